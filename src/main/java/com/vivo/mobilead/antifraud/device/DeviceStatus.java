package com.vivo.mobilead.antifraud.device;

import android.content.Context;

import com.vivo.mobilead.antifraud.app.AppContextHolder;

/** Whether the app runs in a restricted context, where the device information is not gathered. */
public final class DeviceStatus {

    private DeviceStatus() {
    }

    public static boolean isRestricted() {
        Context context = AppContextHolder.context;
        return context != null && context.isRestricted();
    }
}
