/*
 * Holds one ad's display data for the interstitial dialogs: texts, app title and description, icon
 * and ad bitmaps, icon url, style and material codes, and several boolean flags. Each value is
 * written and read through plain accessors with no checks; the only derived value is
 * isGifAppIconUrl.
 */
package com.vivo.ad.interstitial;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.display.cutout.util.EncryptedStrings;

public class SimpleAdInfo {
    private String adLogo;//广告标
    private String adText;//广告文字描述
    private String adTag;//广告标签
    private String appDesc;//应用描述
    private String appTitle;//应用名称
    /**
     * Bitmaps are stored by reference as passed to the setters; the holder neither copies nor
     * recycles them.
     */
    private Bitmap appIconBitmap;//应用图标的位图
    private String appIconUrl;//app图标的url
    private Bitmap adBitmap;//广告的位图
    /**
     * Both ints are stored exactly as given; this class enforces no range or meaning on them.
     */
    private int adStyle;//广告样式
    private int materialType;//素材类型
    private boolean isAppAd;//应用广告
    private boolean isAppointmentAd;//是否是应用预约广告
    /**
     * The two deeplink flags are set independently of each other and of isRpkAd; no setter changes
     * another flag.
     */
    private boolean isDeeplink;
    private boolean isRpkDeeplink;
    private boolean isRpkAd;//是否是快应用
    private boolean hasFeedback;//反馈

    public String getAdText() {
        return adText;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAdTag() {
        return adTag;
    }

    public Bitmap getAppIconBitmap() {
        return appIconBitmap;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public boolean isRpkAd() {
        return isRpkAd;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public void setAppIconBitmap(Bitmap appIconBitmap) {
        this.appIconBitmap = appIconBitmap;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public void setRpkAd(boolean rpkAd) {
        isRpkAd = rpkAd;
    }

    public boolean isAppAd() {
        return isAppAd;
    }

    public void setAppAd(boolean appAd) {
        isAppAd = appAd;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public void setAdLogo(String adLogo) {
        this.adLogo = adLogo;
    }

    public Bitmap getAdBitmap() {
        return adBitmap;
    }

    public void setAdBitmap(Bitmap adBitmap) {
        this.adBitmap = adBitmap;
    }

    public boolean isDeeplink() {
        return isDeeplink;
    }

    public void setDeeplink(boolean deeplink) {
        this.isDeeplink = deeplink;
    }

    public boolean isRpkDeeplink() {
        return isRpkDeeplink;
    }

    public void setRpkDeeplink(boolean rpkDeeplink) {
        this.isRpkDeeplink = rpkDeeplink;
    }

    public boolean hasFeedback() {
        return hasFeedback;
    }

    public void setHasFeedback(boolean hasFeedback) {
        this.hasFeedback = hasFeedback;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }
    /**
     * Returns false for a null or empty url without calling endsWith. Otherwise it returns true
     * only when the url ends with the constant suffix from decryptString. The comparison is
     * case-sensitive, so the same suffix in different letter case gives false.
     */
    public boolean isGifAppIconUrl() {
        return !TextUtils.isEmpty(appIconUrl) && appIconUrl.endsWith(EncryptedStrings.decryptString(new byte[] {}, 24));
    }

    public boolean isAppointmentAd() {
        return isAppointmentAd;
    }

    public void setAppointmentAd(boolean appointmentAd) {
        this.isAppointmentAd = appointmentAd;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }
}
