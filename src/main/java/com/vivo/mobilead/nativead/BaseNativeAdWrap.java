/*
 * The common base of the old-API native ad wrappers. Each subclass supplies loadAd. The notify
 * methods pass results to the media's listener and skip the call when that listener is null. reqId
 * and token get fresh values when the object is built, and their setters let a caller replace
 * them.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.PositionHelper;

import java.util.HashMap;
import java.util.List;

/** A native ad of the old API, as one source or a union of sources; it answers the media's listener. */
public abstract class BaseNativeAdWrap {
    protected final Activity mActivity;
    protected final NativeAdParams mNativeAdParams;
    protected final NativeAdListener mAdListener;
    /**
     * Each instance makes its own request id and token when it is built. setReqId and setToken
     * overwrite these values.
     */
    protected String reqId = MD5Util.createReqId();
    protected String token = MD5Util.getRandowID15();
    protected String puuid;
    protected long adReadyTime;
    /**
     * The map is read once, when the object is built, from PositionHelper.getToast.
     */
    protected HashMap<Integer, String> testMap = PositionHelper.getToast();
    protected IExtendCallback extendCallback;

    public BaseNativeAdWrap(Activity activity, NativeAdParams adParams, NativeAdListener adListener) {
        mActivity = activity;
        mNativeAdParams = adParams;
        mAdListener = adListener;
    }

    /**
     * Each subclass starts its own request here and reports through the notify methods or its own
     * callbacks.
     */
    public abstract void loadAd();

    public void onFailed(int errorCode, String msg) {
        // The code and message are wrapped in an AdError, with null in its last two arguments.
        notifyAdFailure(new AdError(errorCode, msg, null, null));
    }

    public void notifyAdSuccess(List<NativeResponse> ads) {
        // With no listener, the event is dropped without any error. The same holds for each notify
        // method below.
        if (mAdListener != null) {
            mAdListener.onADLoaded(ads);
        }
    }

    public void notifyAdFailure(AdError error) {
        if (mAdListener != null) {
            mAdListener.onNoAD(error);
        }
    }

    public void notifyAdClick(NativeResponse nativeResponse) {
        if (mAdListener != null) {
            mAdListener.onClick(nativeResponse);
        }
    }

    public void notifyAdShow(NativeResponse nativeResponse) {
        if (mAdListener != null) {
            mAdListener.onAdShow(nativeResponse);
        }
    }

    /** Where a source of a union request sends its answer. */
    public void setExtendCallback(IExtendCallback extendCallback) {
        this.extendCallback = extendCallback;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPuuid(String puuid) {
        this.puuid = puuid;
    }

    /**
     * The value is only stored here, and this class never reads it.
     */
    public void setAdReadyTime(long adReadyTime) {
        this.adReadyTime = adReadyTime;
    }
}
