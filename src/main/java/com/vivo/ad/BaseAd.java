/*
 * Base for ads that each make one vivo request. The constructor copies the position id, count,
 * floor price and WxAppId from NativeAdParams, and fetchAd builds and runs the ADRequestTask whose
 * callback routes the answer to the subclass's fetchADSuccess or fetchADFailure. The report
 * helpers send the outcome under the same request id, report type and render type.
 */
package com.vivo.ad;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.ADRequestTask;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An ad of the old API: one vivo request (ADRequestTask) whose answer comes to fetchADSuccess or fetchADFailure. */
public abstract class BaseAd {
    protected final Context mContext;
    protected final String mPosID;
    protected final int adCount;
    protected final int mFloorPrice;
    protected final String mWxAppId;
    /**
     * Made once per object, so every fetch and report from the same ad shares one id.
     */
    protected String mRequestId = MD5Util.createReqId();

    public BaseAd(Context context, NativeAdParams adParams) {
        mContext = context;
        mPosID = adParams.getPositionId();
        adCount = adParams.getAdCount();
        mFloorPrice = adParams.getFloorPrice();
        mWxAppId = adParams.getWxAppId();
    }

    public abstract String getReportAdType();

    public abstract int getAdType();

    public abstract void fetchADSuccess(List<ADItemData> adItemDatas);

    public abstract void fetchADFailure(AdError adError);

    public abstract void onFailed(int code, String message);

    /** 1 the media renders the ad, 2 a bidding round hands it to a source. */
    public int getRenderType() {
        return 1;
    }

    /** Requests the ads, waiting as long as the ad type allows; a bidding request carries the other SDKs' tokens. */
    protected void fetchAd(int timeoutAdType, Map<String, ?> sdkTokens) {
        // Stays null when there are no tokens; each value becomes its String form, so 42 becomes
        // "42" and null becomes "null".
        Map<String, String> tokens = null;
        if (sdkTokens != null && !sdkTokens.isEmpty()) {
            tokens = new HashMap<>();
            for (Map.Entry<String, ?> entry : sdkTokens.entrySet()) {
                tokens.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // At least one ad is asked for even when adCount is 0 or negative; the timeout comes from
        // the type passed in, not from getAdType.
        ADRequestTask.build().setPositionId(mPosID).setPkgName(mContext.getPackageName()).setAdCount(Math.max(1, adCount))
                .setAdType(getAdType()).setRenderType(getRenderType()).setReportAdType(getReportAdType())
                .setReqId(mRequestId).setRequestTimeOut(PositionHelper.getTimeout(timeoutAdType)).setSdkTokens(tokens)
                .setFloorPrice(mFloorPrice).setWxAppid(mWxAppId).setCallback(new ADRequestTask.RequestCallback() {
                    @Override
                    public void onAdSuccess(List<ADItemData> adItemData) {
                        fetchADSuccess(adItemData);
                    }

                    @Override
                    public void onAdError(AdError adError) {
                        fetchADFailure(adError);
                    }
                }).run();
    }

    /** The response's report, as the unified wraps send it (BaseAdWrap.reportResponseSuccess). */
    protected void reportRequestSuccess(List<ADItemData> adItemDatas, boolean isBidding) {
        // Only the ad list, request id, report type and render type vary per ad; the other values
        // are fixed.
        ReportUtil.reportAdRequest(adItemDatas, 1, 0, ParserField.MediaSource.VIVO, mRequestId, "", "", getReportAdType(),
                1, getRenderType(), 1);
    }

    protected void reportAdRequestFailed(AdError adError, int err, int reason, boolean isNewPos) {
        // Reports the same floor of one ad as fetchAd, so the count matches what was requested.
        ReportUtil.reportAdRequestFailed(adError, mPosID, null, getReportAdType(), 0, Math.max(1, adCount), err,
                ParserField.MediaSource.VIVO, reason, -1, isNewPos);
    }
}
