package com.zf.mrzl.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.base.IBase;
import com.talmetec.sdk.AnalyticsManager;

import app.ads.control.ViewHost;

/**
 * Stand-in for the game engine's activity (the engine and its native library are not in the tree): a plain
 * screen, one solid colour where the game would draw, that hosts the views the app hands it (ViewHost).
 * The engine's start-up calls and lifecycle forwarding join here as their classes come into the build.
 */
public class GameActivity extends Activity implements ViewHost, IBase {

    private FrameLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        root.setBackgroundColor(0xFF1B3A5C);
        setContentView(root);
        AnalyticsManager.getInstance().activityOnCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().activityOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().activityOnPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsManager.getInstance().activityOnDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AnalyticsManager.getInstance().activityOnActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onViewAction(View view, String action) {
        root.addView(view);
    }
}
