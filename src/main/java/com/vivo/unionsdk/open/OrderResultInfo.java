/*
 * Carries one order's transaction number, game order number, price and result code. It is filled
 * only through Builder or built from a VivoPayInfo.
 */
package com.vivo.unionsdk.open;

/** The result of a pay order, handed to the game. */
public class OrderResultInfo {
    private String transNo;
    private String cpOrderNumber;
    private String productPrice;
    private int resultCode;

    /**
     * Copies transNo, cpOrderNo and orderAmount only; resultCode stays 0 because no value is given
     * for it here.
     */
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        return new Builder().transNo(payInfo.getTransNo()).cpOrderNumber(payInfo.getCpOrderNo())
                .productPrice(payInfo.getOrderAmount()).build();
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public int getResultCode() {
        return resultCode;
    }

    public static class Builder {
        /**
         * build returns this same instance with no copy, so further Builder calls change an object
         * already handed out.
         */
        private final OrderResultInfo info = new OrderResultInfo();

        public Builder transNo(String transNo) {
            info.transNo = transNo;
            return this;
        }

        public Builder cpOrderNumber(String cpOrderNumber) {
            info.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder productPrice(String productPrice) {
            info.productPrice = productPrice;
            return this;
        }

        public Builder resultCode(int resultCode) {
            info.resultCode = resultCode;
            return this;
        }

        public OrderResultInfo build() {
            return info;
        }
    }
}
