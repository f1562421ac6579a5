/*
 * Shows a rewarded video ad through the base wrapper and turns any exception from that call into a
 * failure callback, after clearing the shared playing flag in RequestLimit so the flag does not
 * stay set after a failed show.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import app.display.cutout.util.EncryptedStrings;

public class RewardVideoAdWrap extends BaseRewardVideoAdWrap {
    public RewardVideoAdWrap(Context context, AdParams adParams, final UnifiedVivoRewardVideoAdListener listener) {
        super(context, adParams);

        this.rewardVideoAdListener = listener;
    }


    @Override
    public void showAd(Activity activity) {
        try {
            super.showAd(activity);
        } catch (Exception e) {
            // Showing failed: release the playing flag and report the error
            RequestLimit.from().setPlaying(false);
            // A null listener is allowed here; the failure is then not reported, and only the flag
            // is reset.
            if(rewardVideoAdListener != null){
                rewardVideoAdListener.onAdFailed(new VivoAdError(402129, EncryptedStrings.decryptString(new byte[]{}, 35)));
            }
        }
    }

}
