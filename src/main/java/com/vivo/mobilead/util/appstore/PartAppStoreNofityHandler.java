package com.vivo.mobilead.util.appstore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.Deeplink;
import com.vivo.mobilead.installtoast.InstallToastHelper;

/**
 * Hands the app store's states of an ad's app (by its status callback id) to the ad's page, and once the page is
 * gone to a global handler. When the app store reports the app installed, the app is opened (its deeplink, else its
 * launcher) if the ad's config asks for it: AdConfig.getInAdPage() on the ad's page, getNotInAdPage() after it.
 */
public class PartAppStoreNofityHandler {
    /** The app store's state for an installed app. */
    private static final int STATUS_INSTALLED = 3;

    public static void register(ADItemData item, AppStoreNotifyCallback callback) {
        String id = item == null ? null : item.getAppStoreStatusCallbackId();
        if (TextUtils.isEmpty(id) || callback == null) {
            return;
        }
        AppStoreNotifyUtil util = AppStoreNotifyUtil.getInstance();
        if (!util.isObserve(id, callback)) {
            util.observeAppStoreNotify(id, callback);
        }
        util.bindAppStoreNotify(id);
    }

    /** The ad's page is gone: its callbacks go, a global one follows the app for the not-in-page config. */
    public static void part2Global(final ADItemData item) {
        String id = item == null ? null : item.getAppStoreStatusCallbackId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        AppStoreNotifyUtil.getInstance().unBindAppStoreNotify(id);
        register(item, new AppStoreNotifyCallback() {
            @Override
            public void onAppStoreNotifyData(AppStoreNotifyData data) {
                AdConfig config = item.getAdConfig();
                jump(data, item, InstallToastHelper.from().getActivity(), config != null && config.getNotInAdPage() != 0);
            }
        });
    }

    public static void handlerJump(AppStoreNotifyData data, ADItemData item, Activity activity) {
        AdConfig config = item == null ? null : item.getAdConfig();
        jump(data, item, activity, config != null && config.getInAdPage() != 0);
    }

    private static void jump(AppStoreNotifyData data, ADItemData item, Activity activity, boolean open) {
        if (!open || data == null || data.getStatus() != STATUS_INSTALLED || activity == null
                || item.getNormalAppInfo() == null) {
            return;
        }
        Deeplink deeplink = item.getNormalDeeplink();
        Intent intent = deeplink != null && deeplink.getStatus() == 1 && !TextUtils.isEmpty(deeplink.getUrl())
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink.getUrl()))
                : activity.getPackageManager().getLaunchIntentForPackage(item.getNormalAppInfo().getAppPackage());
        if (intent != null) {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // no app takes the link
            }
        }
        AppStoreNotifyUtil.getInstance().unBindAppStoreNotify(item.getAppStoreStatusCallbackId());
    }
}
