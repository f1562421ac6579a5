package com.vivo.ad.view;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;

/** Clicks on an expanded banner: its button and its background, with where the banner stands. */
public interface OnBannerExpandClickListener {
    void onBtnClick(ADItemData data, Analysis analysis, int position);

    void onBgClick(ADItemData data, Analysis analysis, int position);
}
