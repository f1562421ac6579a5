package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.manager.WeChatUtil;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;

/**
 * Where a click on an ad leads, in this order: a WeChat mini program, a quick app (rpk) by its deeplink, the app's
 * deeplink, the installed app, then for an app not installed the app store (or the ad's web page where the ad's
 * view asks for it), else the ad's web page. The answer is the click response the reports carry: 1 an app opened,
 * 2 the app store, 3 the web page, 4 the mini program, 5 the quick app, -1 nothing.
 */
public class JumpUtil {

    /** The ad's view opens the web page itself (a landing page, a smart H5 overlay). */
    public interface JumpListener {
        /** A global ad's click: the page opens beside the app store's download. */
        void globalJumpWeb(ADItemData adItemData);

        /** Whether the view opened the web page in place of the app store. */
        boolean jumpWeb(ADItemData adItemData, boolean isBtnClick);
    }

    public static int dealClick(Context context, ADItemData adItemData, Analysis analysis) {
        return dealClick(context, adItemData, analysis, null);
    }

    public static int dealClick(Context context, ADItemData adItemData, Analysis analysis, JumpListener listener) {
        if (context == null || adItemData == null) {
            return -1;
        }
        if (analysis == null) {
            analysis = new Analysis();
        }
        if (adItemData.isWeChatProgram() && WeChatUtil.getInstance(context).sendReq(adItemData.getAdMiniProgram())) {
            return 4;
        }
        Deeplink rpk = adItemData.getRpkDeeplink();
        if (adItemData.isRpkAd() && rpk != null && rpk.getStatus() == 1) {
            boolean opened = CommonHelper.startView(context, rpk.getUrl());
            ReportUtil.reportRpkAdDeepLink(adItemData, opened ? 0 : 1, analysis.sourceAppend, -1, -1, "");
            if (opened) {
                return 5;
            }
        }
        if (adItemData.isDeeplink()) {
            DeeplinkBean bean = CommonHelper.toDeeplink(context, adItemData, analysis.backUrlInfo, analysis.interfaceVersion);
            ReportUtil.reportAdDeepLink(adItemData, bean.isSuccess ? 0 : 1, bean.erroCode, bean.reason,
                    analysis.sourceAppend, -1, -1, adItemData.getAdReportType());
            if (bean.isSuccess) {
                return 1;
            }
        }
        NormalAppInfo app = adItemData.getNormalAppInfo();
        if (app != null) {
            if (CommonHelper.isAppInstalled(context, app.getAppPackage())) {
                CommonHelper.openApp(context, app.getAppPackage(), adItemData, analysis.sourceAppend,
                        String.valueOf(analysis.renderType), String.valueOf(analysis.interfaceVersion));
                return 1;
            }
            if (isGlobal(adItemData)) {
                if (listener != null) {
                    listener.globalJumpWeb(adItemData);
                }
                return globalHandler(context, adItemData, 0, analysis);
            }
            if (listener != null && listener.jumpWeb(adItemData, analysis.isBtnClick)) {
                return 3;
            }
            CommonHelper.toAppStore(context, adItemData, analysis);
            return 2;
        }
        if (listener == null || !listener.jumpWeb(adItemData, analysis.isBtnClick)) {
            CommonHelper.openUrlInWebView(context, adItemData, false, false, analysis.backUrlInfo, analysis.sourceAppend,
                    -1, analysis.interfaceVersion, analysis.renderType, false, "", -1, analysis.isBtnClick);
        }
        return 3;
    }

    /**
     * A global ad is a smart H5 app ad whose config follows the app store's states beyond the ad's page: its web
     * page shows while the app store takes the download.
     */
    public static boolean isGlobal(ADItemData adItemData) {
        AdConfig config = adItemData == null ? null : adItemData.getAdConfig();
        return adItemData != null && adItemData.isH5Style() && adItemData.getNormalAppInfo() != null
                && config != null && config.getNotInAdPage() != 0;
    }

    /** A global ad's app part: the app store's states go to the global handler, the app store takes the app. */
    public static int globalHandler(Context context, ADItemData adItemData, int fromWhere, Analysis analysis) {
        PartAppStoreNofityHandler.part2Global(adItemData);
        CommonHelper.toAppStore(context, adItemData, analysis);
        ReportUtil.reportOpenAppStore(adItemData, 2, fromWhere, "", analysis.sourceAppend);
        return 2;
    }
}
