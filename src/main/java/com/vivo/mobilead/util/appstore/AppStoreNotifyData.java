/*
 * Carries one app-store status notification: an integer status and the callback ID that routes it
 * to observers.
 */
package com.vivo.mobilead.util.appstore;

import android.content.Intent;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * @description 应用商店广播数据
 */
public class AppStoreNotifyData {

    //应用商店广播状态码
    public int status;
    //状态回调id
    public String statusCallbackID;

    public AppStoreNotifyData(int status, String statusCallbackID) {
        this.status = status;
        this.statusCallbackID = statusCallbackID;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusCallbackID() {
        return statusCallbackID;
    }

    /**
     * Reads both fields from intent extras. A null intent or absent extras leave status 0 and a
     * null ID, which the dispatcher drops.
     */
    public AppStoreNotifyData(Intent intent) {
        if (intent != null) {
            status = intent.getIntExtra(EncryptedStrings.decryptString(new byte[]{}, 146), 0);
            statusCallbackID = intent.getStringExtra(StringDecoder.pageUrl(new byte[]{}, 209));
        }
    }
}
