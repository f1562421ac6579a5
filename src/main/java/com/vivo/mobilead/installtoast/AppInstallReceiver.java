/*
 * Broadcast receiver that passes the scheme-specific part of the intent's data URI to the shared
 * InstallToastHelper.show(). It does this only when the action matches the decoded action string
 * and data is present.
 */
package com.vivo.mobilead.installtoast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.display.cutout.util.StringDecoder;

public class AppInstallReceiver extends BroadcastReceiver {
    @Override
    // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals(StringDecoder.pageUrl(new byte[]{} ,66)) && intent.getData() != null) {
            InstallToastHelper.from().show(intent.getData().getSchemeSpecificPart());
        }
    }
}
