package com.vivo.unionsdk.pay;

/** The account values a web pay page is opened with. */
public class PayConfig {
    private final String uid;
    private final String openId;
    private final String cookie;

    public PayConfig(String uid, String openId, String cookie) {
        this.uid = uid;
        this.openId = openId;
        this.cookie = cookie;
    }

    public String getUid() {
        return uid;
    }

    public String getOpenId() {
        return openId;
    }

    public String getCookie() {
        return cookie;
    }
}
