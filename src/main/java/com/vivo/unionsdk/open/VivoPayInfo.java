/*
 * Holds a pay order. The game fills it through Builder, and extUid, uid, token and the two flags
 * are set later through setters. toMapParams flattens it into a string map, with the extra params
 * as the base, so a set field overwrites an extra of the same key.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** A pay order as the game describes it; the SDK adds the account before sending it on. */
public class VivoPayInfo {
    private String appId;
    private String cpOrderNo;
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String vivoSignature;
    private String extUid;
    private String notifyUrl;
    private String expireTime;
    private String extInfo;
    /**
     * LinkedHashMap keeps extras in insertion order, and a repeated key keeps its first place but
     * takes the last value. toMapParams copies the extras into a HashMap, so that order is lost in
     * the output.
     */
    private final Map<String, String> extraMap = new LinkedHashMap<>();
    private String transNo;
    private String accessOpenid;
    private String cpAgreementNo;
    private String secondNum;
    private String uid;
    private String token;
    private boolean withHoldPay;
    private boolean pushBySdk;

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    /** Pay results come back under the game's order number, or under the SDK's when the game gave none. */
    public String getCallbackKey() {
        // An order "A1" comes back under "A1". A null or empty cpOrderNo comes back under transNo
        // instead.
        return TextUtils.isEmpty(cpOrderNo) ? transNo : cpOrderNo;
    }

    public boolean hasSecondNum() {
        // True only for a non-null, non-empty secondNum.
        return !TextUtils.isEmpty(secondNum);
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The amount is given in fen; older game centers take yuan. */
    public void unitConvert() {
        try {
            // "1000" becomes "10.00" and "5" becomes "0.05". Each call moves the point two places,
            // so a second call would turn "10.00" into "0.1000". A null amount throws
            // NullPointerException and text that is not a number throws NumberFormatException;
            // both are caught as RuntimeException.
            orderAmount = new BigDecimal(orderAmount).movePointLeft(2).toPlainString();
        } catch (RuntimeException e) {
            // not a number: left as given
        }
    }

    public Map<String, String> toMapParams() {
        // Extras go in first and unfiltered, so an extra with a null value stays in the map.
        Map<String, String> map = new HashMap<>(extraMap);
        put(map, "appId", appId);
        put(map, "cpOrderNo", cpOrderNo);
        put(map, "productName", productName);
        put(map, "productDesc", productDesc);
        put(map, "orderAmount", orderAmount);
        put(map, "vivoSignature", vivoSignature);
        put(map, "extUid", extUid);
        put(map, "notifyUrl", notifyUrl);
        put(map, "expireTime", expireTime);
        put(map, "extInfo", extInfo);
        put(map, "transNo", transNo);
        put(map, "uid", uid);
        put(map, "token", token);
        // Both flags are always sent, as "true" or "false", even when unset.
        map.put("withHoldPay", String.valueOf(withHoldPay));
        map.put("pushBySdk", String.valueOf(pushBySdk));
        return map;
    }

    /**
     * A null value leaves the key absent rather than mapped to null; an empty string is still put.
     * A null field also leaves an extra of the same key in place.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    public static class Builder {
        /**
         * Each Builder wraps a single instance, and build returns it uncopied, so later setter
         * calls change the order already built.
         */
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            // Writes straight into extraMap; a key such as "appId" is replaced in toMapParams when
            // that field is non-null.
            info.extraMap.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
