package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's common configuration (not served; its servers are not rebuilt): the called members,
 * which accept the settings and start nothing.
 */
public class UMConfigure {

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setProcessEvent(boolean enabled) {
    }
}
