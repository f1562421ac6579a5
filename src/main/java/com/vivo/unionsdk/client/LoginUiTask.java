/*
 * Runs as a SafetyTask. Its doTask asks the AccountManager singleton to open a web page for the
 * activity held by the wrapped LoginUiRunnable's worker. It then reports an event through
 * PayReporter for that same activity.
 */
package com.vivo.unionsdk.client;

import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.SafetyTask;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.strings.StringDecoder2;

public class LoginUiTask extends SafetyTask {

    public final LoginUiRunnable runnable;

    public LoginUiTask(LoginUiRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void doTask() {
        AccountManager.getInstance().openWebPage(runnable.worker.activity, StringDecoder2.decode(new byte[]{}, 196), 0);

        PayReporter.reportEvent(runnable.worker.activity, StringDecoder2.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{-83}, 156));
    }
}
