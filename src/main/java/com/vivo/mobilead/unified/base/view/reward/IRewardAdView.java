package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * A reward ad's screen in the reward activity: the activity builds it (initView), hands it the ad (setData) and
 * forwards its lifecycle and the back key.
 */
public abstract class IRewardAdView extends RelativeLayout {
    protected Context context;

    public IRewardAdView(Context context) {
        this(context, null, 0);
    }

    public IRewardAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public abstract void initView();

    public abstract void setData(ADItemData adItemData, BackUrlInfo backUrlInfo, String sourceAppend, int renderType, int interfaceVersion);

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    public void onBackPressed() {
    }

    public void setMediaListener(MediaListener mediaListener) {
    }

    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
    }
}
