package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;

/** Whether an ad shows the five elements of a downloadable app (name, version, developer, privacy, permissions). */
public class FiveElementCheckUtil {
    public static boolean shouldShowElement(ADItemData data) {
        if (data == null || !data.isAppAd()) {
            return false;
        }
        NormalAppInfo info = data.getNormalAppInfo();
        return info != null && !TextUtils.isEmpty(info.getName()) && !TextUtils.isEmpty(info.getVersionName())
                && !TextUtils.isEmpty(info.getDeveloper());
    }
}
