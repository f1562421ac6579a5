/*
 * Gives an ad a fresh random app-store status callback ID when its config calls for one.
 */
package com.vivo.mobilead.util.appstore;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.RetentionPopWinStyleConfig;

import java.util.List;
import java.util.UUID;

import app.display.cutout.util.StringDecoder;

public class AppStoreUtil {

    /**
     * 获取随机全局唯一ID
     */
    public static String getRandomGenerationId() {
        // Returns the text of a random UUID with every occurrence of a fixed string removed.
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replace(StringDecoder.pageUrl(new byte[]{-119}, 164), "");
    }

    /**
     * 为广告设置唯一的应用商店状态回调ID
     */
    public static void setAppStoreCallBackId(ADItemData itemData) {
        if (itemData == null || itemData.getAdConfig() == null) {
            return;
        }
        AdConfig adConfig = itemData.getAdConfig();
        int inAdPage = adConfig.getInAdPage();
        int notInAdPage = adConfig.getNotInAdPage();
        // A non-zero value in either config flag replaces any existing ID with a new one, on every
        // call.
        if ((inAdPage != 0) || (notInAdPage != 0)) {
            itemData.setAppStoreStatusCallbackId(getRandomGenerationId());
        }
        // Reached without an ID, for example when both flags are 0. Then the first click-reward
        // style decides alone: a triggering behavior of 12 gets an ID and 10 does not. An empty or
        // null list leaves the ID unset.
        if (TextUtils.isEmpty(itemData.getAppStoreStatusCallbackId())) {
            List<RetentionPopWinStyleConfig> clickRewardStyleList = itemData.getAdConfig().getClickRewardStyleList();
            if (clickRewardStyleList != null && clickRewardStyleList.size() > 0) {
                RetentionPopWinStyleConfig retentionPopWinStyleConfig = clickRewardStyleList.get(0);
                if (retentionPopWinStyleConfig != null) {
                    int triggeringBehavior = retentionPopWinStyleConfig.getTriggeringBehavior();
                    if (triggeringBehavior > 10) {
                        //触发行为值大于10时设置随机回调ID
                        itemData.setAppStoreStatusCallbackId(getRandomGenerationId());
                    }
                }
            }
        }
    }
}
