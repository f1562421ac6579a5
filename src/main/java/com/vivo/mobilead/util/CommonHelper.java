package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;

/** App checks the SDK makes on other apps, and the bit switches of the server's settings. */
public class CommonHelper {

    /** The version code of an installed app; -1 when it is not installed. */
    public static int getPackageVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return context != null && !TextUtils.isEmpty(packageName) && getPackageVersionCode(context, packageName) != -1;
    }

    /** Bit n (from 1) of a server switch word. */
    public static int getBit(int value, int n) {
        return (value >> (n - 1)) & 1;
    }

    /** A request runs unless the server's control word sets its bit. */
    public static boolean isNeedRequest(int reqCtl, int n) {
        return getBit(reqCtl, n) == 0;
    }

    /** Opens an installed app at its launcher activity; does nothing for an app that has none. */
    public static void activeOpenApp(String packageName) {
        Context context = VivoAdHelper.from().getContext();
        Intent intent = context == null || TextUtils.isEmpty(packageName) ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Opens a link with the app that takes it; false when none does. */
    public static boolean startView(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens the ad's app through its deeplink: code 1 the ad has none, 2 no app takes it. */
    public static DeeplinkBean toDeeplink(Context context, ADItemData adItemData, BackUrlInfo backUrlInfo, int uiVersion) {
        String url = adItemData.getNormalDeeplink() == null ? null : adItemData.getNormalDeeplink().getUrl();
        if (TextUtils.isEmpty(url)) {
            return new DeeplinkBean(false, 1, "");
        }
        return startView(context, url) ? new DeeplinkBean(true, 0, "") : new DeeplinkBean(false, 2, url);
    }

    /** Hands the ad's app to the app store's page for it (Android's market link). */
    public static void toAppStore(Context context, ADItemData adItemData, Analysis analysis) {
        NormalAppInfo app = adItemData.getNormalAppInfo();
        if (app != null && !TextUtils.isEmpty(app.getAppPackage())) {
            startView(context, "market://details?id=" + app.getAppPackage());
        }
    }

    /** Opens an installed app of an ad at its launcher activity. */
    public static void openApp(Context context, String packageName, ADItemData adItemData, String sourceAppend,
                               String renderType, String uiVersion) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openUrlInWebView(Context context, ADItemData adItemData, boolean isDownload, boolean isRenderHtml,
                                        BackUrlInfo backUrlInfo, String sourceAppend, int position, int uiVersion,
                                        int renderType, boolean nextPage, String btnText, int playPosition,
                                        boolean isClick) {
        openUrlInWebView(context, adItemData, isDownload, isRenderHtml, backUrlInfo, sourceAppend, position, uiVersion,
                renderType, nextPage, btnText, playPosition, isClick, 0);
    }

    /** Opens the ad's landing page in the browser; a page the server renders as HTML has no address to open. */
    public static void openUrlInWebView(Context context, ADItemData adItemData, boolean isDownload, boolean isRenderHtml,
                                        BackUrlInfo backUrlInfo, String sourceAppend, int position, int uiVersion,
                                        int renderType, boolean nextPage, String btnText, int playPosition,
                                        boolean isClick, int closeInfo) {
        if (!isRenderHtml && adItemData != null) {
            startView(context, adItemData.getLinkUrl());
        }
    }
}
