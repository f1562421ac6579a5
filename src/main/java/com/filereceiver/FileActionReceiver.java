package com.filereceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.config.asset.FileOpener;
import app.display.cutout.util.EncryptedStrings;
import app.notify.NotificationHelper;

/**
 * Takes the click on a download notification (NotificationHelper): opens the downloaded file of the
 * notification's key, if it is there. The extra is read under the name the notification puts it.
 */
public class FileActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String key = intent.getStringExtra(EncryptedStrings.decryptString(new byte[]{}, 144));
        File file = key == null ? null : NotificationHelper.getInstance(context).getFile(key);
        if (file != null) {
            FileOpener.openFile(context, file);
        }
    }
}
