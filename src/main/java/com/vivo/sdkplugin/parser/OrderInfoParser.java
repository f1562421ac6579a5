/*
 * Turns a server response into an OrderInfo by reading status, order number, pay type, product id,
 * cp order number, count and channel from one nested object. If that object is absent, an
 * OrderInfo with no fields set is returned, so the result is never null.
 */
package com.vivo.sdkplugin.parser;

import com.vivo.sdkplugin.model.OrderInfo;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResponse;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class OrderInfoParser extends DataParser {
    @Override
    public DataResponse parseData(JSONObject obj) {
        OrderInfo orderInfo = new OrderInfo();
        // Every field is read from this nested object, not from the top-level response.
        JSONObject jsonObj = JsonParser.getJSONObject(obj, StringDecoder.decode(new byte[0], 6));
        if (jsonObj != null) {
            orderInfo.setOrderStatus(JsonParser.getInt(jsonObj, EncryptedStrings.decryptString(new byte[0], 187)));
            orderInfo.setOrderNo(JsonParser.getString(jsonObj, EncryptedStrings.decryptString(new byte[0], 7)));
            orderInfo.setPayType(JsonParser.getInt(jsonObj, EncryptedStrings.decryptString(new byte[0], 37)));
            orderInfo.setProductId(JsonParser.getString(jsonObj, StringDecoder.decode(new byte[0], 207)));
            orderInfo.setCpOrderNo(JsonParser.getString(jsonObj, EncryptedStrings.decryptString(new byte[0], 248)));
            orderInfo.setCount(JsonParser.getInt(jsonObj, StringDecoder.decode(new byte[0], 151)));
            orderInfo.setChannel(JsonParser.getInt(jsonObj, StringDecoder.decode(new byte[0], 180)));
        }

        return orderInfo;
    }
}
