package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.Map;

/** A page of the SDK shown in its {@link ClientActivity}: it gets the activity's lifecycle and the params it was opened with. */
public class BasePage {
    protected final Activity activity;
    protected final Map<String, String> params;
    /** The game's package: what the pages register a logged-in account under. */
    protected final String appId;

    public BasePage(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        this.appId = activity.getPackageName();
    }

    public void onCreate() {
        enforcePortrait();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** True when the page has handled the back key itself. */
    public boolean onBackPressed() {
        return false;
    }

    /** A page that must be shown upright sets the orientation here. */
    public void enforcePortrait() {
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void dismiss() {
        activity.finish();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
