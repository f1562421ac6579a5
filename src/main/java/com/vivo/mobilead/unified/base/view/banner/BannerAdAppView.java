package com.vivo.mobilead.unified.base.view.banner;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.video.VBannerView;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.BannerClickListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/** The portrait reward video's app banner (layout 1), across the bottom: the SDK's video banner. */
public class BannerAdAppView extends VBannerView {
    private ADItemData adItemData;

    /** style: the caller's banner style; the one style is drawn. */
    public BannerAdAppView(Context context, int style) {
        super(context, false);
    }

    public void renderRewardBanner(ADItemData adItemData, int iconOverlayColor) {
        this.adItemData = adItemData;
        render(adItemData, false, iconOverlayColor);
    }

    public void setBannerClickListener(final BannerClickListener listener) {
        setBtnClick(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                listener.onBtnClick(adItemData, analysis);
            }
        });
        setBgClick(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                listener.onBgClick(adItemData, analysis);
            }
        });
    }

    /** Shows the ad's five elements, whose privacy dialog tells the listener. */
    public void setFiveElementDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {
        renderFiveElement(adItemData, listener, null);
    }
}
