package com.vivo.unionsdk.ui;

import android.app.Activity;

import java.util.Map;

/** A page that shows a dialog over the game; its type tells which kind of page it is. */
public abstract class ActivityPage extends BasePage {

    public ActivityPage(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    public abstract int getType();

    public void finish() {
        dismiss();
    }
}
