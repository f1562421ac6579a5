package com.vivo.mobilead.unified.base.callback;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;

/** The clicks on a banner's view (BaseBannerAdView): its body, its button and its close button. */
public interface BannerClickListener {
    void onBgClick(ADItemData adItemData, Analysis analysis);

    void onBtnClick(ADItemData adItemData, Analysis analysis);

    void onCloseClick();
}
