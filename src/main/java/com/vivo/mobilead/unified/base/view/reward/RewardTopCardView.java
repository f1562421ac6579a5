package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;

import com.vivo.ad.model.ADItemData;

/** The app card a reward video slides in at its top at the ad's time: the reward banner, side by side. */
public class RewardTopCardView extends BannerRewardView {
    public RewardTopCardView(Context context) {
        super(context);
        setLayoutOrientation(1);
    }

    public static RewardTopCardView inflate(Context context) {
        return new RewardTopCardView(context);
    }

    public void render(ADItemData adItemData) {
        setAdData(adItemData);
    }
}
