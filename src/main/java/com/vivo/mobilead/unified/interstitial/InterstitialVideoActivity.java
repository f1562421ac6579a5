/*
 * Hosts the interstitial video in its own activity. onCreate rebuilds the ad view from the intent
 * extras and from the callbacks registered under the request id, sets the ad view's video view as
 * the content and starts playback. The activity's lifecycle and the back key are forwarded to the
 * ad view, which releases its resources on destroy.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.interstitial.video.InterstitalVideoAdView;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.text.StringDecoder;

/**
 * The full-screen interstitial video: started by a loaded video interstitial (BaseInterstitialAdWrap.showVideoAd),
 * it reads the ad from the extras under the keys the wrap writes, takes the wrap's listeners and plays the ad.
 */
public class InterstitialVideoActivity extends Activity {
    private InterstitalVideoAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The ad extra is required: if it is missing, reading its mark info below fails.
        ADItemData adItemData = (ADItemData) intent.getSerializableExtra(EncryptedStrings.decryptString(new byte[]{}, 198));
        String reqId = intent.getStringExtra(EncryptedStrings.decryptString(new byte[]{}, 135));
        // Both callbacks are fetched from the shared callback manager, keyed by the request id
        // read from the extras.
        adView = new InterstitalVideoAdView(this, adItemData,
                intent.getStringExtra(EncryptedStrings.decryptString(new byte[]{}, 129)),
                intent.getStringExtra(StringDecoder.decryptString(new byte[]{}, 233)),
                (BackUrlInfo) intent.getSerializableExtra(EncryptedStrings.decryptString(new byte[]{}, 131)),
                adItemData.getADMarkInfo().getRenderType(),
                RewardVideoCallbackManager.from().removeInterstitialCallBack(reqId),
                RewardVideoCallbackManager.from().removeMediaListener(reqId));
        setContentView(adView.getVideoView());
        adView.startVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.onRelease();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the activity's default handling only when the ad view's onBackPressed
        // returns false.
        if (!adView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
