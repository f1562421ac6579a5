/*
 * Parses one ad's JSON into typed fields in a single constructor pass, then exposes them through
 * getters and ad-style tests. Plain strings and ints are read first, then the priority array, the
 * flags that mean true only for 1, and the nested objects, which stay null when absent, and last
 * the feedbacks and monitor URLs. Some fields do not come from the JSON: loadTimestamp is fixed
 * when the object is built, adMarkInfo starts empty, and the timing, cache and button fields
 * change only through their setters. Each JSON key comes from a StringDecoder.decode call, one per
 * field.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;

/**
 * One ad as the ad server sends it. Ad styles: 1 web page, 2 app download, 5 and 6 app (with deeplink), 8 quick app
 * (rpk), 9 app appointment, 12 smart H5 (app with a web page).
 */
public class ADItemData implements Serializable {

    private String adId;
    private String token;
    private String positionId;
    private String adReportType;
    private String adLogo;
    private String adText;
    private String tag;
    private String linkUrl;
    private String renderHtml;
    private String sourceAvatar;
    private String noticeUrl;
    private String dealId;
    private int adType;
    private int adStyle;
    private int materialType;
    private int dspId;
    private int renderStyle;
    private int subCode;
    private int bidMode;
    private int price;
    private int biddingPrice;
    private int landscapeLayout;
    private int portraitScreenLayout;
    private int showTime;
    /**
     * Null when the ad has no priority array; otherwise one entry per array slot, in the array's
     * order.
     */
    private int[] showPriority;
    private boolean imageLoaderSwitch;
    private boolean integrationBiddingAd;
    private NormalAppInfo normalAppInfo;
    private AppAdInfo rpkAppInfo;
    private NormalDeeplink normalDeeplink;
    private RpkDeeplink rpkDeeplink;
    private Video video;
    private AdMaterial adMaterial;
    private AdConfig adConfig;
    private StyleData styleData;
    private InteractInfo interactInfo;
    private IntegrationBiddingInfo integrationBiddingInfo;
    private ActiveButton activeButton;
    private DeployClickBtnInfo.DeployBtnInfo deployClickBtn;
    private DeployClickBtnInfo.DeployBtnInfo deployCloseBtnInfo;
    private AdMiniProgram miniProgram;
    /**
     * Never null after construction, since ADFeedback.list returns an empty list for a missing
     * array.
     */
    private ArrayList<ADFeedback> feedbacks;
    /**
     * Filled and sorted once in the constructor; it is final, so getMonitorUrls always hands out
     * this same list.
     */
    private final ArrayList<AdMonitorUrl> monitorUrls = new ArrayList<>();
    /**
     * One per ad, created empty; the render type, request id and report flags for this ad live
     * here rather than in fields of this class.
     */
    private final ADMarkInfo adMarkInfo = new ADMarkInfo();
    /**
     * Wall-clock millis taken when this object is built, which is when the JSON is parsed, not
     * when the ad is shown.
     */
    private final long loadTimestamp = System.currentTimeMillis();
    private long adReadyTime;
    private long adExposureTime;
    private long materialSize;
    private boolean fromCache;
    private boolean newActiveButton;
    private String appStoreStatusCallbackId;

    /**
     * No read depends on an earlier one, so the reads can be reordered, but the monitor list must
     * be complete before the sort at the end.
     */
    public ADItemData(JSONObject json) {
        adId = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 151), json);
        token = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 152), json);
        positionId = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 153), json);
        adReportType = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 154), json);
        adLogo = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 155), json);
        adText = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 156), json);
        tag = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 157), json);
        linkUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 158), json);
        renderHtml = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 159), json);
        sourceAvatar = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 160), json);
        noticeUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 161), json);
        dealId = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 162), json);
        adType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 163), json);
        adStyle = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 164), json);
        materialType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 165), json);
        dspId = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 166), json);
        renderStyle = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 167), json);
        subCode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 168), json);
        bidMode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 169), json);
        price = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 170), json);
        biddingPrice = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 171), json);
        landscapeLayout = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 172), json);
        portraitScreenLayout = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 173), json);
        showTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 174), json);
        JSONArray priority = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 175), json);
        // An absent array leaves showPriority null, so callers must check before reading it; an
        // empty array gives a zero-length array.
        if (priority != null) {
            showPriority = new int[priority.length()];
            for (int i = 0; i < showPriority.length; i++) {
                // optInt yields 0 for a slot that is not a number, so [3, "x", 1] becomes {3, 0,
                // 1}.
                showPriority[i] = priority.optInt(i);
            }
        }
        // Only the value 1 turns a flag on; 0, 2 or any other number leaves it false.
        imageLoaderSwitch = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 176), json) == 1;
        integrationBiddingAd = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 177), json) == 1;
        JSONObject o;
        // The one local o is reused for each nested object. Each field is built only when its
        // object is present and is null otherwise.
        o = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 178), json);
        normalAppInfo = o == null ? null : new NormalAppInfo(o);
        o = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 179), json);
        rpkAppInfo = o == null ? null : new AppAdInfo(o);
        o = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 180), json);
        normalDeeplink = o == null ? null : new NormalDeeplink(o);
        o = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 181), json);
        rpkDeeplink = o == null ? null : new RpkDeeplink(o);
        o = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 182), json);
        video = o == null ? null : new Video(o);
        o = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 183), json);
        adMaterial = o == null ? null : new AdMaterial(o);
        o = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 184), json);
        adConfig = o == null ? null : new AdConfig(o);
        o = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 185), json);
        styleData = o == null ? null : new StyleData(o);
        o = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 186), json);
        interactInfo = o == null ? null : new InteractInfo(o);
        o = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 187), json);
        integrationBiddingInfo = o == null ? null : new IntegrationBiddingInfo(o);
        o = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 188), json);
        activeButton = o == null ? null : new ActiveButton(o);
        o = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 189), json);
        deployClickBtn = o == null ? null : new DeployClickBtnInfo.DeployBtnInfo(o);
        o = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 190), json);
        deployCloseBtnInfo = o == null ? null : new DeployClickBtnInfo.DeployBtnInfo(o);
        o = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 191), json);
        miniProgram = o == null ? null : new AdMiniProgram(o);
        feedbacks = ADFeedback.list(JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 192), json));
        JSONArray monitors = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 193), json);
        // The null check in the loop condition covers a missing array; slots that are not objects
        // are skipped.
        for (int i = 0; monitors != null && i < monitors.length(); i++) {
            if (monitors.optJSONObject(i) != null) {
                monitorUrls.add(new AdMonitorUrl(monitors.optJSONObject(i)));
            }
        }
        // Sorted by AdMonitorUrl's own compareTo, so readers see the URLs in that order rather
        // than in the order sent.
        Collections.sort(monitorUrls);
    }

    public String getAdId() {
        return adId;
    }

    public String getToken() {
        return token;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getAdReportType() {
        return adReportType;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public String getAdText() {
        return adText;
    }

    public String getTag() {
        return tag;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getRenderHtml() {
        return renderHtml;
    }

    public String getSourceAvatar() {
        return sourceAvatar;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getDealId() {
        return dealId;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getMaterialType() {
        return materialType;
    }

    /**
     * The only setter among the parsed fields, so materialType can change after parsing.
     */
    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public int getDspId() {
        return dspId;
    }

    public int getRenderStyle() {
        return renderStyle;
    }

    public int getSubCode() {
        return subCode;
    }

    public int getBidMode() {
        return bidMode;
    }

    public int getPrice() {
        return price;
    }

    public int getBiddingPrice() {
        return biddingPrice;
    }

    public int getLandscapeLayout() {
        return landscapeLayout;
    }

    public int getPortraitScreenLayout() {
        return portraitScreenLayout;
    }

    public int getShowTime() {
        return showTime;
    }

    /** Set on the ad's mark info by the request that fetched it. */
    public String getRequestID() {
        // Reads through to adMarkInfo, so the value is null until that info's request id is set.
        return adMarkInfo.getRequestID();
    }

    public int[] getShowPriority() {
        // Returns the array itself, not a copy, so writes by a caller change this ad's priorities.
        return showPriority;
    }

    public boolean getImageLoaderSwitch() {
        return imageLoaderSwitch;
    }

    public boolean isIntegrationBiddingAd() {
        return integrationBiddingAd;
    }

    public NormalAppInfo getNormalAppInfo() {
        return normalAppInfo;
    }

    public AppAdInfo getRpkAppInfo() {
        return rpkAppInfo;
    }

    public NormalDeeplink getNormalDeeplink() {
        return normalDeeplink;
    }

    public RpkDeeplink getRpkDeeplink() {
        return rpkDeeplink;
    }

    public Video getVideo() {
        return video;
    }

    public AdMaterial getAdMaterial() {
        return adMaterial;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public StyleData getStyleData() {
        return styleData;
    }

    public InteractInfo getInteractInfo() {
        return interactInfo;
    }

    public IntegrationBiddingInfo getIntegrationBiddingInfo() {
        return integrationBiddingInfo;
    }

    public ActiveButton getActiveButton() {
        return activeButton;
    }

    public DeployClickBtnInfo.DeployBtnInfo getDeployClickBtn() {
        return deployClickBtn;
    }

    public DeployClickBtnInfo.DeployBtnInfo getDeployCloseBtnInfo() {
        return deployCloseBtnInfo;
    }

    public ArrayList<ADFeedback> getFeedbacks() {
        // Returns the live list; it is empty rather than null when the JSON had no feedbacks.
        return feedbacks;
    }

    /** The third parties' monitor addresses of the ad's events, by level. */
    public List<AdMonitorUrl> getMonitorUrls() {
        // Returns the sorted field itself, so a caller's add or re-sort changes this ad's list.
        return monitorUrls;
    }

    public ADMarkInfo getADMarkInfo() {
        return adMarkInfo;
    }

    public boolean isWebAd() {
        return adStyle == 1;
    }

    public boolean isAppAd() {
        // Styles 2, 5 and 6 all count as app ads; 8, 9 and 12 have their own tests and are not app
        // ads here.
        return adStyle == 2 || adStyle == 5 || adStyle == 6;
    }

    public boolean isRpkAd() {
        return adStyle == 8;
    }

    public boolean isAppointmentAd() {
        return adStyle == 9;
    }

    public boolean isH5Style() {
        return adStyle == 12;
    }

    /** The ad opens its app through a usable deeplink. */
    public boolean isDeeplink() {
        // Only a deeplink whose status is 1 counts; a present deeplink with any other status gives
        // false.
        return normalDeeplink != null && normalDeeplink.getStatus() == 1;
    }

    /** The ad opens a WeChat mini program. */
    public boolean isWeChatProgram() {
        // Only the presence of the mini program object is checked, not its contents.
        return miniProgram != null;
    }

    public AdMiniProgram getAdMiniProgram() {
        return miniProgram;
    }

    /** The ad has no image material: its app icon stands in. */
    public boolean isNoImage() {
        // True when the material, its URL list or its first URL is missing or empty. A list ["",
        // "b.jpg"] still counts as no image because only the first entry is checked.
        return adMaterial == null || adMaterial.getImageUrls() == null || adMaterial.getImageUrls().isEmpty()
                || TextUtils.isEmpty(adMaterial.getImageUrls().get(0));
    }

    public long getLoadTimestamp() {
        return loadTimestamp;
    }

    public long getAdReadyTime() {
        return adReadyTime;
    }

    public void setAdReadyTime(long adReadyTime) {
        // Not read from the JSON; it stays 0 until this setter runs.
        this.adReadyTime = adReadyTime;
    }

    public long getAdExposureTime() {
        return adExposureTime;
    }

    public void setAdExposureTime(long adExposureTime) {
        this.adExposureTime = adExposureTime;
    }

    public long getMaterialSize() {
        return materialSize;
    }

    public void setMaterialSize(long materialSize) {
        this.materialSize = materialSize;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        // Not read from the JSON; it stays false until set here.
        this.fromCache = fromCache;
    }

    public boolean isNewActiveButton() {
        return newActiveButton;
    }

    public void setNewActiveButton(boolean newActiveButton) {
        this.newActiveButton = newActiveButton;
    }

    public String getAppStoreStatusCallbackId() {
        return appStoreStatusCallbackId;
    }

    public void setAppStoreStatusCallbackId(String appStoreStatusCallbackId) {
        this.appStoreStatusCallbackId = appStoreStatusCallbackId;
    }
}
