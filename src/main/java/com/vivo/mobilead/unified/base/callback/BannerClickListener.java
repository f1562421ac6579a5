package com.vivo.mobilead.unified.base.callback;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;

/** The clicks on a banner's view (BaseBannerAdView): its body, its button, its close button and its feedback entry. */
public interface BannerClickListener {
    void onBgClick(ADItemData adItemData, Analysis analysis);

    void onBtnClick(ADItemData adItemData, Analysis analysis);

    void onCloseClick();

    /** The feedback entry of the banner (the banners' views open their feedback dialog themselves). */
    default void onFeedbackClick() {
    }
}
