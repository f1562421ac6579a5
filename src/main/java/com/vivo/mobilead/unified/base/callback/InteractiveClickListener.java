package com.vivo.mobilead.unified.base.callback;

/** The common parts' listener of an interactive (web or outside engine) reward screen. */
public interface InteractiveClickListener extends RewardClickListener {
    void onRenderedFirstFrame();
}
