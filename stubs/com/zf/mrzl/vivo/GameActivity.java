/*
 * Forwards the activity lifecycle to the analytics and social singletons: each callback runs the
 * framework's super method first, then passes this activity on, analytics before social wherever
 * both are called, and onCreate builds the coloured root frame and starts the ad facade before
 * either manager sees the activity.
 */
package com.zf.mrzl.vivo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.control.ViewHost;
import com.almenix.AdFacade;
import com.soltefen.social.SocialManager;
import com.qq.e.base.IBase;
import com.talmetec.sdk.AnalyticsManager;

/**
 * Stand-in for the game engine's activity (the engine and its native library are not in the tree): a plain
 * screen, one solid colour where the game would draw, that hosts the views the app hands it (ViewHost).
 * It makes the engine's start-up call (AdFacade.initialize(): the ad core and the ads SDK) and forwards its lifecycle.
 */
public class GameActivity extends Activity implements ViewHost, IBase {

    private FrameLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        root.setBackgroundColor(0xFF1B3A5C);
        setContentView(root);
        AdFacade.initialize();
        AnalyticsManager.getInstance().activityOnCreate(this);
        SocialManager.getInstance().activityOnCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SocialManager.getInstance().activityonStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SocialManager.getInstance().activityOnRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().activityOnResume(this);
        SocialManager.getInstance().activityOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().activityOnPause(this);
        SocialManager.getInstance().activityOnPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SocialManager.getInstance().activityOnStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsManager.getInstance().activityOnDestroy(this);
        SocialManager.getInstance().activityOnDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SocialManager.getInstance().activityOnNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AnalyticsManager.getInstance().activityOnActivityResult(this, requestCode, resultCode, data);
        SocialManager.getInstance().activityOnActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SocialManager.getInstance().activityOnConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SocialManager.getInstance().activityOnSaveInstanceState(this, outState);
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
