package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

/** What the common parts of a reward screen (close, mute, feedback, five elements, retain dialog) tell the screen. */
public interface RewardClickListener {
    void muteClick();

    void feedbackClick();

    void bannerFiveClick(Analysis analysis);

    void playCloseClick();

    void dialogShow();

    void dialogHide();

    /** The retain dialog's "close" (501). */
    void interuptCloseClick();

    /** The retain dialog's "continue" (502). */
    void interuptResumeClick();
}
