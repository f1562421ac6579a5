/*
 * Base for the SDK's HTTP requests. It holds the method, URL, listener, connect timeout and cipher
 * flags, and leaves parameters and response parsing to subclasses. performRequest hands the
 * request and a Handler to a new HttpExecutor. Results come back through deliveryResponse or
 * deliveryError, which forward to the listener only while one is set. cancel marks the request and
 * drops the listener, so later deliveries do nothing.
 */
package com.vivo.mobilead.net;

import android.os.Handler;

import java.util.Map;

import app.display.cutout.util.StringDecoder;

public abstract class Request<T> extends RequestConstants {

    private static final String DEFAULT_PARAMS_ENCODING = null;

    private final int mMethod;
    private final String mUrl;
    public DataLoadListener mListener;

    private boolean mIsCancel = false;
    private int mConnectTimeout = 10 * 1000;
    /**
     * These flags are volatile, so a write on one thread is visible to readers on another.
     */
    private volatile boolean needCiper = false;
    private volatile boolean ciperSuccess = false;


    public Request(int method, String url, DataLoadListener listener) {
        this.mMethod = method;
        this.mUrl = url;
        this.mListener = listener;
    }


    public void cancel(){
        this.mIsCancel = true;
        this.mListener = null;
    }

    public abstract Map<String, String> getParams();

    public abstract T parseNetworkResponse(DataLoadResponse response) throws DataLoadError;

    public void deliveryError(DataLoadError dataLoadError) {

        // Reading mListener into a local first means a concurrent cancel() cannot null it between
        // the check and the call.
        DataLoadListener listener = mListener;
        if (listener != null) {
            listener.onDataLoadFailed(dataLoadError);
        }

    }

    public void deliveryResponse(T response) {

        DataLoadListener listener = mListener;
        if (listener != null) {
            listener.onDataLoadSucceeded(response);
        }

    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getParamsEncoding() {
        return StringDecoder.pageUrl(new byte[]{}, 231);
    }

    public void setConnectTimeout(int connectTimeout) {
        this.mConnectTimeout = connectTimeout;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public void setNeedCiper(boolean needCiper){
        this.needCiper = needCiper;
    }

    public boolean isNeedCiper(){
        return needCiper;
    }

    public void setCiperSuccess(boolean success){
        this.ciperSuccess = success;
    }

    public boolean isCiperSuccess(){
        return ciperSuccess;
    }

    public void performRequest(Handler handler , boolean newCipher) {

        // A cancelled request reports error 40215 through deliveryError. Because cancel() also
        // cleared the listener, that report reaches no one unless the public mListener field was
        // set again.
        if (mIsCancel){
            deliveryError(new DataLoadError(40215, StringDecoder.pageUrl(new byte[]{}, 37)));
            return;
        }

        // A fresh HttpExecutor is built on every call, and newCipher is passed through unchanged.
        HttpExecutor httpExecutor = new HttpExecutor(this, handler);
        httpExecutor.performRequest(newCipher);
    }

    /**
     * This overload sets newCipher to false.
     */
    public void performRequest(Handler handler) {
        performRequest(handler , false);
    }

}
