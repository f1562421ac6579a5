/*
 * An order record as a DataResponse subtype. It has public fields and matching setters for status,
 * order numbers, pay type, product, count and channel. Fields not set stay 0 or null.
 */
package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.network.DataResponse;

/** An order as the order server describes it. */
public class OrderInfo extends DataResponse {
    /**
     * Public fields let callers read values directly; the setters only assign.
     */
    public int orderStatus;
    public String orderNo;
    public int payType;
    public String productId;
    public String cpOrderNo;
    public int count;
    public int channel;

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCpOrderNo(String cpOrderNo) {
        this.cpOrderNo = cpOrderNo;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
