package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.view.reward.DynamicRewardAdView;
import com.vivo.mobilead.unified.base.view.reward.FormH5AdView;
import com.vivo.mobilead.unified.base.view.reward.IRewardAdView;
import com.vivo.mobilead.unified.base.view.reward.RewardInteractHalfBannerView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoAdView;
import com.vivo.mobilead.unified.base.view.reward.ZkInteractiveAdView;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import app.display.cutout.util.EncryptedStrings;

/**
 * The reward video screen: started by a loaded vivo reward ad (BaseRewardVideoAdWrap.showAd), it reads the ad from
 * the extras under the keys the wrap writes, takes the wrap's listeners and shows the ad's screen for its material:
 * an interactive ad (44) in the outside engine or as a web page, an ad with a server-made style in its template, a
 * half-screen banner layout beside its video, else the video with its banner.
 */
public class RewardVideoActivity extends Activity {
    private IRewardAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ADItemData adItemData = (ADItemData) intent.getSerializableExtra(EncryptedStrings.decode(new byte[]{}, 34));
        String reqId = intent.getStringExtra(EncryptedStrings.decode(new byte[]{}, 144));
        RewardVideoCallbackManager manager = RewardVideoCallbackManager.from();
        adView = createAdView(adItemData, manager.removeDynamicInfo(reqId));
        adView.setRewardVideoAdListener(manager.removeRewardVideoCallBack(reqId));
        adView.setMediaListener(manager.removeMediaListener(reqId));
        setContentView(adView);
        adView.initView();
        adView.setData(adItemData, (BackUrlInfo) intent.getSerializableExtra(EncryptedStrings.decode(new byte[]{}, 117)),
                intent.getStringExtra(EncryptedStrings.decode(new byte[]{}, 56)), adItemData.getADMarkInfo().getRenderType(), 1);
    }

    private IRewardAdView createAdView(ADItemData adItemData, DynamicInfo dynamicInfo) {
        if (adItemData.getMaterialType() == 44) {
            boolean zk = adItemData.getInteractInfo() != null && adItemData.getInteractInfo().isZkUrl;
            return zk ? new ZkInteractiveAdView(this) : new FormH5AdView(this);
        }
        if (dynamicInfo != null) {
            return new DynamicRewardAdView(this, dynamicInfo, adItemData.getMaterialType());
        }
        if (adItemData.getLandscapeLayout() == 103 || adItemData.getPortraitScreenLayout() == 2
                || adItemData.getPortraitScreenLayout() == 3) {
            return new RewardInteractHalfBannerView(this);
        }
        return new RewardVideoAdView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    /** The screen decides: it closes through its own close button. */
    @Override
    public void onBackPressed() {
        adView.onBackPressed();
    }
}
