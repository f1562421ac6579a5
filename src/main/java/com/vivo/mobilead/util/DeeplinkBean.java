package com.vivo.mobilead.util;

/** The outcome of opening an ad's deeplink: whether an app took it, else the error code and its reason. */
public class DeeplinkBean {
    public boolean isSuccess;
    public int erroCode;
    public String reason;

    public DeeplinkBean(boolean isSuccess, int erroCode, String reason) {
        this.isSuccess = isSuccess;
        this.erroCode = erroCode;
        this.reason = reason;
    }
}
