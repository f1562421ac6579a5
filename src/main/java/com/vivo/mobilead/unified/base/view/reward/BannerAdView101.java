package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.video.VBannerView;
import com.vivo.ad.view.PrivacyPermissionDialog;

/** The landscape reward video's app banner of layout 101, at the bottom right: the SDK's video banner. */
public class BannerAdView101 extends VBannerView {
    private ADItemData adItemData;
    private String sourceAppend;

    public BannerAdView101(Context context) {
        super(context, true);
    }

    public void renderRewardBanner(ADItemData adItemData, String sourceAppend) {
        this.adItemData = adItemData;
        this.sourceAppend = sourceAppend;
        render(adItemData, true, -1);
    }

    /** Shows the ad's five elements, whose privacy dialog tells the listener. */
    public void setFiveElementDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {
        renderFiveElement(adItemData, listener, sourceAppend);
    }
}
