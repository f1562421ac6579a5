package com.vivo.mobilead.net;

/** A failed request or response: the SDK's error code and its message. */
public class DataLoadError extends Exception {
    private final int mErrorCode;
    private final String mErrorMsg;

    public DataLoadError(int errorCode, String errorMsg) {
        super(errorMsg);
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    @Override
    public String toString() {
        return mErrorCode + " " + mErrorMsg;
    }
}
