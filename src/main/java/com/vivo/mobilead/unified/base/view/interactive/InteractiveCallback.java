package com.vivo.mobilead.unified.base.view.interactive;

import com.vivo.mobilead.unified.base.view.reward.web.RewardWebViewCallback;

/** What an interactive ad's web page (FormWebView) tells its screen. */
public interface InteractiveCallback extends RewardWebViewCallback {
}
