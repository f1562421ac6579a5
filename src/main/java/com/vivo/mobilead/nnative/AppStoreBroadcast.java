/*
 * Sends one broadcast with a fixed target package and action, using the context held by
 * VivoAdHelper; when no context is available it returns without sending anything.
 */
package com.vivo.mobilead.nnative;

import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.VivoAdHelper;

import obf.strings.runtime.codec.impl.StringCipher;

public class AppStoreBroadcast {

    public static void send() {
        Context context = VivoAdHelper.from().getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setPackage(StringCipher.decryptString(new byte[]{}, 60));
        intent.setAction(StringCipher.decryptString(new byte[]{}, 122));
        context.sendBroadcast(intent);
    }
}
