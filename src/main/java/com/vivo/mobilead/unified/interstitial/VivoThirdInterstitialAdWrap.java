/*
 * Reports the result of a vivo ad load for a won bid to the extend callback, as a ResponseBean
 * tagged with the vivo media source. handleBidResponse stores the material type and starts the
 * inherited load, whose result arrives at notifySuccess or notifyFailed.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/** The vivo source of a union interstitial request: its answer goes to the filter. */
public class VivoThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    public VivoThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(int materialType, ADItemData adItemData, long adReadyTime) {
        loadType = materialType;
        doVivoAdLoad(adItemData, adReadyTime);
    }

    @Override
    public void notifySuccess() {
        // Reads the loaded adItemData, so it must be set by now or this throws. Only the success
        // answer carries the request id.
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(true)
                .setId(adItemData.getAdId()).setToken(adItemData.getToken())
                .setShowPriority(adItemData.getShowPriority()).setReqId(adItemData.getRequestID()));
    }

    @Override
    public void notifyFailed(AdError adError) {
        // The failure answer takes its id, token and show priority from the error itself, and adds
        // the error's code and message.
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(false)
                .setId(adError.getADID()).setToken(adError.getToken()).setShowPriority(adError.getShowPriority())
                .setCode(adError.getErrorCode()).setError(adError.getErrorMsg()));
    }
}
