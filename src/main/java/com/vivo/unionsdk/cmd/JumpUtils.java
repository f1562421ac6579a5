package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/** Opens pages: the game center's (by jump type or address) and the SDK's own in the game. */
public final class JumpUtils {

    private JumpUtils() {
    }

    public static void jumpTo(Activity activity, int jumpType, String packageName, HashMap<String, String> params) {
        CommandClient.getInstance().sendCommandToServer(packageName, new JumpCommand(activity, jumpType, params));
    }

    public static void jumpTo(Activity activity, String uri, String packageName, HashMap<String, String> params) {
        jumpToGameCenter(activity, uri, packageName, params);
    }

    public static void jumpToGameCenter(Activity activity, String uri, String packageName, HashMap<String, String> params) {
        start(activity, uri, null, params);
    }

    /** Opens the SDK page at {@code uri} inside the game {@code packageName}. */
    public static void jumpToClientActivity(Activity activity, String uri, String packageName, HashMap<String, String> params) {
        start(activity, uri, packageName, params);
    }

    private static void start(Activity activity, String uri, String packageName, HashMap<String, String> params) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("JumpUtils", "cannot open " + uri, e);
        }
    }
}
