package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.extendvideo.IMediaCallback;
import com.vivo.mobilead.model.Analysis;

/**
 * The reward video screen's listener: the common parts' clicks, its player's states and the clicks of its banners
 * and end cards. dfrom tells where a click came from: 3 and 4 the reward banner's button and body, 503 and 505 the
 * retain dialog's button and picture; 0 a plain banner or end card.
 */
public abstract class RewardClickExpandListener implements RewardClickListener, IMediaCallback {
    public abstract void videoClick(Analysis analysis);

    public abstract void endingClick(Analysis analysis, int dfrom);

    public abstract void endingBtnClick(Analysis analysis, int dfrom);

    public abstract void bannerBgClick(Analysis analysis, int dfrom);

    public abstract void bannerBtnClick(Analysis analysis, int dfrom);

    public abstract void bannerShakeClick(Analysis analysis);

    public abstract void endingCloseClick();

    public abstract void oldCloseClick();

    public abstract void oldBottomBtnClick(Analysis analysis);

    public abstract void oldBtnClick(Analysis analysis);

    public void endingClick(Analysis analysis) {
        endingClick(analysis, 0);
    }

    public void endingBtnClick(Analysis analysis) {
        endingBtnClick(analysis, 0);
    }

    public void bannerBgClick(Analysis analysis) {
        bannerBgClick(analysis, 0);
    }

    public void bannerBtnClick(Analysis analysis) {
        bannerBtnClick(analysis, 0);
    }
}
