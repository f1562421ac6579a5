package com.vivo.mobilead.unified.base.view.reward.web;

import com.vivo.mobilead.model.Constants;

/** What a reward screen's web page tells its screen. */
public interface RewardWebViewCallback {
    /** Once a second while an interactive page shows. */
    void onProgress();

    void onFinish(String url);

    void onError();

    /** The page started the ad's app (area, whether its download starts at once). */
    void onClick(int area, boolean isAutoDownload, Constants.TriggerAction triggerAction);
}
