package com.vivo.unionsdk.client;

import android.app.Activity;

import com.vivo.unionsdk.account.CookieSyncManager;
import com.vivo.unionsdk.utils.SafetyTask;

/** The web client's login, off the main thread: puts the stored account cookies back, then opens the login page. */
public class LoginWorker extends SafetyTask {
    public final Activity activity;

    public LoginWorker(VivoSdkProvider client, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void doTask() {
        CookieSyncManager.getInstance(activity).syncCookies(new LoginUiRunnable(this));
    }
}
