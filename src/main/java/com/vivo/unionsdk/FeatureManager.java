package com.vivo.unionsdk;

import android.content.Context;

/**
 * The game-center client's own float assist feature: whether it shows. The game center draws the assist view
 * itself (ShowAssitViewCommand), so here only its state is kept.
 */
public class FeatureManager {
    private boolean showing;

    public FeatureManager(Context context, int appType) {
    }

    public void show() {
        showing = true;
    }

    public void hide() {
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    public void onLaunch() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
