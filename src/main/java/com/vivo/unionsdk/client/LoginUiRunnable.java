package com.vivo.unionsdk.client;

import com.vivo.unionsdk.account.SyncCallback;
import com.vivo.unionsdk.utils.ThreadUtils;

/** Once the cookies are synced, opens the login page on the main thread. */
public class LoginUiRunnable implements SyncCallback {
    public final LoginWorker worker;

    public LoginUiRunnable(LoginWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onComplete() {
        ThreadUtils.runOnUiThread(new LoginUiTask(this));
    }
}
