package com.qq.e.comm.util;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): an ad error. */
public class AdError {
    private int errorCode;
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
