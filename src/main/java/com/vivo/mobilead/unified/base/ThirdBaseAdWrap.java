package com.vivo.mobilead.unified.base;

import android.content.Context;

import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.util.ResponseBean;

/**
 * One source of a union request (vivo or a third-party SDK): it loads its ad, tells the filter, and when the filter
 * picks it, gets the media's listener and tells it that the ad is ready.
 */
public abstract class ThirdBaseAdWrap {
    protected final Context mContext;
    protected final AdParams mAdParams;
    /** The media's listener of the format. */
    protected Object mAdListener;
    protected boolean mIsBidding;
    protected long mAdReadyTime;
    /** The union request's position, request id and token, for the source's reports. */
    protected final UnionReportData mReport = new UnionReportData();
    private IExtendCallback mExtendCallback;

    public ThirdBaseAdWrap(Context context, AdParams adParams) {
        mContext = context;
        mAdParams = adParams;
    }

    public abstract void loadAd();

    /** Tells the media's listener that the source's ad is ready. */
    public abstract void notifyAdReady();

    public void setAdListener(Object adListener) {
        mAdListener = adListener;
    }

    public void setExtendCallback(IExtendCallback extendCallback) {
        mExtendCallback = extendCallback;
    }

    protected void notifyExtend(ResponseBean responseBean) {
        if (mExtendCallback != null) {
            mExtendCallback.onAdLoad(responseBean.setReqId(mReport.reqId));
        }
    }

    public void setPosId(String posId) {
        mReport.posId = posId;
    }

    public void setReqId(String reqId) {
        mReport.reqId = reqId;
    }

    public void setToken(String token) {
        mReport.token = token;
    }

    public void setAdReadyTime(long adReadyTime) {
        mAdReadyTime = adReadyTime;
    }

    public void destroy() {
    }
}
