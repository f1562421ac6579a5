/*
 * Static helpers that read an ADItemData and its attached app info, config and deeplink to work
 * out what an ad's UI shows: the display name and icon, and the call-to-action button's text,
 * status number, code, colour, animation and background. They also give the click trigger action
 * and the bidding source type. The button helpers branch in the same order: web and rpk ads (plus
 * WeChat programs for text) first, then appointment ads keyed on getAppointmentPackage, then
 * installed apps split by deeplink status 1, then not-installed apps. The class keeps no state,
 * and installation is checked live through CommonHelper.isAppInstalled on every such call.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.DownloadUtil;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.parser.ParserField;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class AdItemDataUtil {

    /**
     * True only when isVivoPhone holds and the config, if present, is not flagged isTransDld. A
     * null config falls back to the device check alone, so a phone passing isVivoPhone with
     * isTransDld true gives false.
     */
    public static boolean isVivo(AdConfig adConfig) {
        if (adConfig == null) {
            return SystemUtils.isVivoPhone();
        }
        return !adConfig.isTransDld() && SystemUtils.isVivoPhone();
    }

    /**
     * Picks the name by ad style. Styles 2, 5, 6, appointment ads and any unlisted style use
     * getNormalAppInfo's name, style 8 uses getRpkAppInfo's name, and style 1 uses the material
     * title. A missing source leaves the empty string, and adItemData must not be null. An
     * appointment ad of style 8 takes the first branch, because that test runs first.
     */
    public static String getIconName(ADItemData adItemData) {
        String brand = "";
        String pkgName = "";
        if (adItemData.getAdStyle() == 2 || adItemData.getAdStyle() == 5 || adItemData.getAdStyle() == 6
                || adItemData.isAppointmentAd()) {
            NormalAppInfo appAdInfo = adItemData.getNormalAppInfo();
            if (appAdInfo != null) {
                pkgName = appAdInfo.getName();
            }
            brand = pkgName;
        } else if (adItemData.getAdStyle() == 8) {
            AppAdInfo appInfo = adItemData.getRpkAppInfo();
            if (appInfo != null) {
                pkgName = appInfo.getName();
            }
            brand = pkgName;
        } else if (adItemData.getAdStyle() == 1) {
            AdMaterial adMaterial = adItemData.getAdMaterial();
            if (adMaterial != null) {
                pkgName = adMaterial.getTitle();
            }
            brand = pkgName;
        } else {
            NormalAppInfo appAdInfo = adItemData.getNormalAppInfo();
            if (appAdInfo != null) {
                pkgName = appAdInfo.getName();
            }
            brand = pkgName;
        }
        return brand;
    }

    /**
     * Null data gives the empty string. Styles 2, 5, 6, 12 and appointment ads read
     * getNormalAppInfo's icon URL, and style 8 reads getRpkAppInfo's, each keeping the empty
     * string when the info or its URL is empty. Every other style returns getSourceAvatar
     * unchecked.
     */
    public static String getIconUrl(ADItemData adItemData) {
        String logoUrl = "";
        if (adItemData == null) {
            return logoUrl;
        }

        if (adItemData.getAdStyle() == 2 || adItemData.getAdStyle() == 5 || adItemData.getAdStyle() == 6
                || adItemData.getAdStyle() == 12 || adItemData.isAppointmentAd()) {
            AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
            if (appAdInfo != null && !TextUtils.isEmpty(appAdInfo.getIconUrl())) {
                logoUrl = appAdInfo.getIconUrl();
            }
        } else if (adItemData.getAdStyle() == 8) {
            AppAdInfo appInfo = adItemData.getRpkAppInfo();
            if (appInfo != null && !TextUtils.isEmpty(appInfo.getIconUrl())) {
                logoUrl = appInfo.getIconUrl();
            }
        } else {
            logoUrl = adItemData.getSourceAvatar();
        }
        return logoUrl;
    }

    /**
     * Returns the normal app info's package, or the empty string when there is no app info.
     * adItemData must not be null.
     */
    public static String getPkgName(ADItemData adItemData) {
        String pkgName = "";
        AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
        if (appAdInfo != null) {
            pkgName = appAdInfo.getAppPackage();
        }
        return pkgName;
    }

    /**
     * 获取按钮文案
     */
    public static String getBtnText(Context context, ADItemData adItemData) {
        // Web, rpk and WeChat program ads get one fixed label before app info is read. Appointment
        // ads then test getAppointmentPackage rather than getAppPackage. Installed apps pick a
        // label by deeplink status, and not-installed apps start from a default that the checks
        // below may replace. An ad with no app info gets its own fixed label; null input gives the
        // empty string.
        if (context == null || adItemData == null) {
            return "";
        }
        String text = "";
        if (adItemData.isWebAd() || adItemData.isRpkAd() || adItemData.isWeChatProgram()) {
            text = EncryptedStrings.decryptString(new byte[]{}, 212);
        } else {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                if (adItemData.isAppointmentAd()) {
                    // 预定类型
                    // 已安装
                    if (CommonHelper.isAppInstalled(context, normalAppInfo.getAppointmentPackage())) {
                        text = EncryptedStrings.decryptString(new byte[]{}, 95);

                    } else {
                        text = EncryptedStrings.decryptString(new byte[]{}, 52);
                    }

                } else if (CommonHelper.isAppInstalled(context, normalAppInfo.getAppPackage())) {
                    //已安装
                    Deeplink deeplink = adItemData.getNormalDeeplink();
                    // Only a deeplink with status exactly 1 selects this label; a null deeplink or
                    // any other status takes the else branch.
                    if (null != deeplink && 1 == deeplink.getStatus()) {
                        text = EncryptedStrings.decryptString(new byte[]{}, 219);
                    } else {
                        text = EncryptedStrings.decryptString(new byte[]{}, 248);
                    }

                } else {
                    text = StringDecoder.pageUrl(new byte[]{}, 45);
                    AdConfig adConfig = adItemData.getAdConfig();
                    // Under isVivo, the config's install text replaces the default only when it is
                    // non-empty; a null config or empty text keeps the default.
                    boolean isVivo = isVivo(adConfig);
                    if (isVivo) {
                        if (null != adConfig) {
                            String installText = adConfig.getInstallText();
                            if (!TextUtils.isEmpty(installText)) {
                                text = installText;
                            }
                        }
                    } else {
                        String downloadUrl = normalAppInfo.getDownloadUrl();
                        String pkgName = normalAppInfo.getAppPackage();
                        boolean is2Google = normalAppInfo.is2Google();
                        // Outside isVivo the label changes only when is2Google is false, a
                        // download URL exists, and DownloadUtil.isDownload agrees for this package
                        // and getSize(). That check uses the context from VivoAdHelper, not the
                        // context argument.
                        if (!is2Google && !TextUtils.isEmpty(downloadUrl)
                                && DownloadUtil.isDownload(VivoAdHelper.from().getContext(), pkgName,
                                normalAppInfo.getSize())) {
                            text = EncryptedStrings.decryptString(new byte[]{}, 242);
                        }
                    }
                }
            } else {
                text = StringDecoder.pageUrl(new byte[]{}, 55);
            }
        }
        return text;
    }

    /**
     * 获取按钮状态文案ID
     */
    public static int getBtnTextStatus(Context context, ADItemData adItemData) {
        // Same branch order as getBtnText, but returns a number. It gives -1 for null input or
        // missing app info, and 3 for web or rpk ads and for installed apps with deeplink status
        // 1. It gives 2 for other installed apps and installed appointment packages, 4 for
        // appointment packages not installed, and 1 otherwise. WeChat programs are not tested
        // here, so they go through the app-info branches.
        if (context == null || adItemData == null) {
            return -1;
        }
        int textStatus = -1;
        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            textStatus = 3;
        } else {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                if (adItemData.isAppointmentAd()) {
                    // 预定类型
                    // 已安装
                    if (CommonHelper.isAppInstalled(context, normalAppInfo.getAppointmentPackage())) {
                        textStatus = 2;
                    } else {
                        textStatus = 4;
                    }

                } else if (CommonHelper.isAppInstalled(context, normalAppInfo.getAppPackage())) {
                    //已安装
                    Deeplink deeplink = adItemData.getNormalDeeplink();

                    if (null != deeplink && 1 == deeplink.getStatus()) {
                        textStatus = 3;
                    } else {
                        textStatus = 2;
                    }
                } else {
                    textStatus = 1;
                }
            }
        }
        return textStatus;
    }

    /**
     * 获取按钮状态
     */
    public static int getBtnCode(Context context, ADItemData adItemData) {
        // Returns -1 for null input or missing app info, and 1 for web or rpk ads and for
        // installed apps with deeplink status 1. Other installed apps and installed appointment
        // packages give 2, appointment packages not installed give 4, and not-installed apps give
        // 3, which may become 8 below.
        if (context == null || adItemData == null) {
            return -1;
        }
        int btnCode = -1;
        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            btnCode = 1;
        } else {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                if (adItemData.isAppointmentAd()) {
                    // 预定类型
                    // 已安装
                    if (CommonHelper.isAppInstalled(context, normalAppInfo.getAppointmentPackage())) {
                        btnCode = 2;
                    } else {
                        btnCode = 4;
                    }

                } else if (CommonHelper.isAppInstalled(context, normalAppInfo.getAppPackage())) {
                    //已安装
                    Deeplink deeplink = adItemData.getNormalDeeplink();
                    if (null != deeplink && 1 == deeplink.getStatus()) {
                        btnCode = 1;
                    } else {
                        btnCode = 2;
                    }
                } else {
                    btnCode = 3;
                    // This tests SystemUtils.isVivoPhone directly, not isVivo, so the config's
                    // isTransDld flag has no effect on the code.
                    if (!SystemUtils.isVivoPhone()) {
                        String downloadUrl = normalAppInfo.getDownloadUrl();
                        String pkgName = normalAppInfo.getAppPackage();
                        boolean is2Google = normalAppInfo.is2Google();
                        // For example, a device failing isVivoPhone with is2Google false, a
                        // non-empty download URL and isDownload true gives 8; if any of these
                        // fails, the code stays 3.
                        if (!is2Google && !TextUtils.isEmpty(downloadUrl)
                                && DownloadUtil.isDownload(VivoAdHelper.from().getContext(), pkgName,
                                normalAppInfo.getSize())) {
                            btnCode = 8;
                        }
                    }

                }
            }
        }
        return btnCode;
    }

    /**
     * 获取点击事件对应的触发行为
     */
    public static String getTriggerActionType(ADItemData adItemData, Constants.AdEventType slot, Constants.TriggerAction action) {
        // Only CLICK events look anything up; any other slot, or a null ad, config, map or action,
        // gives the empty string. The map key is action.getType() turned into a string, so type 2
        // reads key "2". A value that is not a String is ignored.
        String triggerAction = "";
        if (slot == Constants.AdEventType.CLICK) {
            if (adItemData == null) {
                return triggerAction;
            }
            AdConfig adConfig = adItemData.getAdConfig();
            if (adConfig != null) {
                Map trigActionMap = adConfig.getTrigActionMap();
                if (trigActionMap != null) {
                    if (action != null) {
                        Object actionTemp = trigActionMap.get(action.getType() + "");
                        if (actionTemp instanceof String) {
                            triggerAction = actionTemp + "";
                        }
                    }
                }
            }
        } else {
            triggerAction = "";
        }
        return triggerAction;
    }

    /**
     * Returns true when there is no video, or when the video title, description, preview image URL
     * or chosen logo URL is empty. It returns false only when all four are present. The logo comes
     * from getNormalAppInfo for style 2, style 12, appointment or H5-style ads, from getRpkAppInfo
     * for style 8, and otherwise from getSourceAvatar. Unlike getIconUrl, styles 5 and 6 use
     * getSourceAvatar here. adItemData must not be null.
     */
    public static boolean isOldOfRewardVideo(ADItemData adItemData) {
        int adStyle = adItemData.getAdStyle();
        Video video = adItemData.getVideo();
        if (video == null) {
            return true;
        }

        String videoTitle = video.getTitle();
        String videoText = video.getDesc();
        String logoUrl = "";
        String previewLink = video.getPreviewImgUrl();
        AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
        AppAdInfo appAdInfo2 = adItemData.getRpkAppInfo();
        if (adStyle == 2 || adItemData.isAppointmentAd() || adItemData.isH5Style() || adStyle == 12) {
            if (appAdInfo != null) {
                logoUrl = appAdInfo.getIconUrl();
            }
        } else if (adStyle == 8) {
            if (appAdInfo2 != null) {
                logoUrl = appAdInfo2.getIconUrl();
            }
        } else {
            logoUrl = adItemData.getSourceAvatar();
        }
        if (TextUtils.isEmpty(videoTitle) || TextUtils.isEmpty(videoText) || TextUtils.isEmpty(logoUrl)
                || TextUtils.isEmpty(previewLink)) {
            return true;
        }
        return false;
    }

    /**
     * 是否使用smartH5广告组件方式
     */
    public static boolean isSmartH5(ADItemData adItemData) {
        // True only for style 12 with a non-empty link URL; null data gives false.
        return adItemData != null && adItemData.getAdStyle() == 12 && !TextUtils.isEmpty(adItemData.getLinkUrl());
    }

    /**
     * 安装文案组装
     */
    public static String getInstallText(Context context, ADItemData adItemData) {
        // adItemData must not be null. Installed state is tested on getNormalAppInfo's package and
        // is false when there is no app info.
        AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
        boolean isInstalled = false;
        if (appAdInfo != null) {
            isInstalled = CommonHelper.isAppInstalled(context, appAdInfo.getAppPackage());
        }
        String installText = "";
        // Styles 2, 5 and 6 choose a label by installed state, and installed 5 and 6 share one
        // label. Style 9 picks between two labels by installed state, styles 1 and 8 get their own
        // fixed labels, and every other style gets a shared fallback.
        if (adItemData.getAdStyle() == 2 || adItemData.getAdStyle() == 5 || adItemData.getAdStyle() == 6) {
            if (isInstalled) {
                if ((adItemData.getAdStyle() == 5 || adItemData.getAdStyle() == 6)) {
                    installText = StringDecoder.pageUrl(new byte[]{}, 166);
                } else {
                    installText = adItemData.getNormalDeeplink() == null ? StringDecoder.pageUrl(new byte[]{}, 10) : StringDecoder.pageUrl(new byte[]{}, 10);
                }
            } else {
                installText = EncryptedStrings.decryptString(new byte[]{}, 178);
                AdConfig adConfig = adItemData.getAdConfig();
                // When not installed, a non-empty config install text replaces the default only
                // under isVivo, the same rule getBtnText follows.
                if (isVivo(adConfig)) {
                    if (null != adConfig) {
                        String iText = adConfig.getInstallText();
                        if (!TextUtils.isEmpty(iText)) {
                            installText = iText;
                        }
                    }
                }
            }
        } else if (adItemData.getAdStyle() == 9) {
            installText = isInstalled ? StringDecoder.pageUrl(new byte[]{}, 43) :
                    StringDecoder.pageUrl(new byte[]{}, 16);
        } else if (adItemData.getAdStyle() == 1) {
            installText = EncryptedStrings.decryptString(new byte[]{}, 191);
        } else if (adItemData.getAdStyle() == 8) {
            installText = StringDecoder.pageUrl(new byte[]{}, 163);
        } else {
            installText = EncryptedStrings.decryptString(new byte[]{}, 47);
        }
        return installText;
    }

    /**
     * Returns the button-style animation value, or -1 when the data, its config or its button
     * style is null.
     */
    public static int getBtnAnim(ADItemData adItemData) {
        if (adItemData == null)
            return -1;

        AdConfig adConfig = adItemData.getAdConfig();
        if (adConfig == null)
            return -1;

        if (adConfig.getButtonStyle() == null)
            return -1;

        return adConfig.getButtonStyle().getBtnAnim();
    }

    /**
     * Returns the configured button colour string, or null when the data, its config or its button
     * style is null.
     */
    public static String getBtnColor(ADItemData adItemData) {
        if (adItemData == null)
            return null;

        AdConfig adConfig = adItemData.getAdConfig();
        if (adConfig == null)
            return null;

        if (adConfig.getButtonStyle() == null)
            return null;

        return adConfig.getButtonStyle().getBtnColor();
    }

    /**
     * A non-empty configured colour wins and builds a one-colour drawable with the given radius.
     * Otherwise btnText is compared with two fixed labels: text matching neither gets one
     * state-list colour pair, and a match with either gets the other.
     */
    public static Drawable getDeployBtnBackground(Context context, ADItemData adItemData, String btnText, int radius) {
        Drawable drawable;
        if (!TextUtils.isEmpty(getBtnColor(adItemData))) {
            drawable = DynamicUtil.createDrawableByColor(context, radius, getBtnColor(adItemData));
        } else if (!StringDecoder.pageUrl(new byte[]{}, 35).equals(btnText)
                && !EncryptedStrings.decryptString(new byte[]{}, 68).equals(btnText)) {
            drawable = DynamicUtil.createStateListDrawable(context, radius, StringDecoder.pageUrl(new byte[]{}, 141),
                    EncryptedStrings.decryptString(new byte[]{}, 53));
        } else {
            drawable = DynamicUtil.createStateListDrawable(context, radius, EncryptedStrings.decryptString(new byte[]{}, 234), StringDecoder.pageUrl(new byte[]{}, 232));
        }
        return drawable;
    }

    /**
     * 获取部署按钮的样式信息
     */
    public static DeployClickBtnInfo.DeployBtnInfo getDeployClickBtnInfo(ADItemData adItemData, HashMap<Integer, DeployClickBtnInfo.DeployBtnInfo> deployBtnInfoHashMap) {
        // Tests the ad kind in order and maps it to a key: web to 2, appointment to 4, rpk to 3,
        // and app ads and anything else to 1. Because of this order, an ad that is both
        // appointment and rpk gets 4. A null ad or map gives null, and so does a key absent from
        // the map.
        if ((adItemData != null) && deployBtnInfoHashMap != null) {
            if (adItemData.isWebAd()) {
                return deployBtnInfoHashMap.get(2);
            } else if (adItemData.isAppointmentAd()) {
                return deployBtnInfoHashMap.get(4);
            } else if (adItemData.isRpkAd()) {
                return deployBtnInfoHashMap.get(3);
            } else if (adItemData.isAppAd()) {
                return deployBtnInfoHashMap.get(1);
            } else {
                return deployBtnInfoHashMap.get(1);
            }
        }
        return null;
    }

    /**
     * Null input gives the empty string. Web, appointment and rpk ads use the plain text. App ads
     * use the installed text when getNormalAppInfo's package is installed. Otherwise they use a
     * non-empty config install text under isVivo, and else the uninstalled text.
     */
    public static String getDeployText(Context context, ADItemData adItemData, DeployClickBtnInfo.DeployBtnInfo deployBtnInfo) {
        String text = "";
        if (context == null || adItemData == null || deployBtnInfo == null) {
            return text;
        }
        // This plain text is kept for ad kinds matched by neither branch below.
        text = deployBtnInfo.getText();
        if (adItemData.isWebAd() || adItemData.isAppointmentAd() || adItemData.isRpkAd()) {
            text = deployBtnInfo.getText();
        } else if (adItemData.isAppAd()) {
            boolean isInstalled = false;
            AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
            if (appAdInfo != null) {
                isInstalled = CommonHelper.isAppInstalled(context, appAdInfo.getAppPackage());
            }
            if (isInstalled || adItemData.isAppointmentAd()) {
                if (isInstalled) {
                    // 已安装
                    text = deployBtnInfo.getInstalledText();
                } else {
                    // 未安装
                    text = deployBtnInfo.getUninstalledText();
                }
            } else {
                // 未安装
                AdConfig adConfig = adItemData.getAdConfig();
                boolean isVivo = isVivo(adConfig);
                if (isVivo) {
                    if (null != adConfig) {
                        String installText = adConfig.getInstallText();
                        if (!TextUtils.isEmpty(installText)) {
                            text = installText;
                        } else {
                            text = deployBtnInfo.getUninstalledText();
                        }
                    } else {
                        text = deployBtnInfo.getUninstalledText();
                    }
                } else {
                    text = deployBtnInfo.getUninstalledText();
                }
            }
        }
        return text;
    }

    /**
     * Null data gives -1. Integration-bidding ads that carry bidding info return that info's
     * source type; every other ad returns ParserField.MediaSource.VIVO's intValue.
     */
    public static int getBiddingResponseSourceType(ADItemData adItemData) {
        if (adItemData == null) return -1;
        return (adItemData.isIntegrationBiddingAd() && adItemData.getIntegrationBiddingInfo() != null) ?
                adItemData.getIntegrationBiddingInfo().getSourceType() : ParserField.MediaSource.VIVO.intValue();
    }
}
