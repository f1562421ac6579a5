/*
 * Parses the per-ad settings object in one constructor pass and then only exposes it through
 * getters. Ints and strings are read by key, and three flags are true only for the value 1. The
 * button style is built only when present, and three collections gather the e-commerce marks, the
 * reward styles and the trigger actions. The collections start empty, so their getters return a
 * non-null collection even when that part of the JSON is missing.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;

/** The server's settings for showing one ad. */
public class AdConfig implements Serializable {

    private int clickableCtl;
    private int activityControl;
    private int spRenderType;
    private int clickRewardStyleType;
    private int incentiveVideoGetRewardSec;
    private int h5CloseBtnDelayShowTime;
    private int playEndInteraction;
    private int playPercentCloseBtn;
    private int showCloseBtnCountDownSec;
    private int showContentIncentiveAdType;
    private int videoLoadCloseBtn;
    private int activeReminderInterval;
    private int showActiveReminder;
    private int adCacheEffectiveTime;
    private int autoSkipShield;
    private int clickRewardChangeClickTime;
    private int departureTopCardTimes;
    private int iconRequestInterval;
    private int inAdPage;
    private int notInAdPage;
    private int interstitialStyle;
    private int monetVideoPlayType;
    private int showTopCardTimes;
    private int videoBtnStyle;
    private String installText;
    private String boxTitle;
    private boolean transDld;
    private boolean triggerClickAfterSlide;
    private boolean showAdTagInteractive;
    private ButtonStyle buttonStyle;
    /**
     * Keyed by ECommerce.getType(); a later entry with the same type replaces an earlier one.
     */
    private HashMap<Integer, ECommerce> eCommerceList = new HashMap<>();
    /**
     * Keeps the JSON array's order, skipping slots that are not objects.
     */
    private List<RetentionPopWinStyleConfig> clickRewardStyleList = new ArrayList<>();
    private Map<String, String> trigActionMap = new HashMap<>();

    public AdConfig(JSONObject json) {
        clickableCtl = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 101), json);
        activityControl = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 102), json);
        spRenderType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 103), json);
        clickRewardStyleType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 104), json);
        incentiveVideoGetRewardSec = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 105), json);
        h5CloseBtnDelayShowTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 106), json);
        playEndInteraction = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 107), json);
        playPercentCloseBtn = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 108), json);
        showCloseBtnCountDownSec = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 109), json);
        showContentIncentiveAdType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 110), json);
        videoLoadCloseBtn = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 111), json);
        activeReminderInterval = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 112), json);
        showActiveReminder = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 113), json);
        adCacheEffectiveTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 114), json);
        autoSkipShield = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 115), json);
        clickRewardChangeClickTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 116), json);
        departureTopCardTimes = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 117), json);
        iconRequestInterval = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 118), json);
        inAdPage = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 119), json);
        notInAdPage = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 120), json);
        interstitialStyle = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 121), json);
        monetVideoPlayType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 122), json);
        showTopCardTimes = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 123), json);
        videoBtnStyle = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 124), json);
        installText = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 125), json);
        boxTitle = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 126), json);
        // Only 1 means true; any other value, including 2, leaves the flag false.
        transDld = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 127), json) == 1;
        triggerClickAfterSlide = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 128), json) == 1;
        showAdTagInteractive = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 129), json) == 1;
        JSONObject style = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 130), json);
        // Null when the style object is absent, so callers must check getButtonStyle before use.
        buttonStyle = style == null ? null : new ButtonStyle(style);
        JSONArray eCommerces = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 131), json);
        // The null check in the loop condition covers a missing array; slots that are not objects
        // are skipped.
        for (int i = 0; eCommerces != null && i < eCommerces.length(); i++) {
            JSONObject item = eCommerces.optJSONObject(i);
            if (item != null) {
                ECommerce eCommerce = new ECommerce(item);
                // Entries of types 1, 2 and 1 leave two map entries, and the second type-1 entry
                // is the one kept.
                eCommerceList.put(eCommerce.getType(), eCommerce);
            }
        }
        JSONArray styles = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 132), json);
        for (int i = 0; styles != null && i < styles.length(); i++) {
            JSONObject item = styles.optJSONObject(i);
            if (item != null) {
                // Each object slot becomes one config, appended in array order to the list that
                // started empty.
                clickRewardStyleList.add(new RetentionPopWinStyleConfig(item));
            }
        }
        JSONObject actions = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 133), json);
        if (actions != null) {
            // Every key of the actions object is copied. optString turns a non-string value into
            // text, so a value of 3 is stored as "3".
            for (Iterator<String> it = actions.keys(); it.hasNext(); ) {
                String action = it.next();
                trigActionMap.put(action, actions.optString(action));
            }
        }
    }

    public int getClickableCtl() {
        return clickableCtl;
    }

    public int getActivityControl() {
        return activityControl;
    }

    public int getSpRenderType() {
        return spRenderType;
    }

    public int getClickRewardStyleType() {
        return clickRewardStyleType;
    }

    public int getIncentiveVideoGetRewardSec() {
        return incentiveVideoGetRewardSec;
    }

    public int getH5CloseBtnDelayShowTime() {
        return h5CloseBtnDelayShowTime;
    }

    public int getPlayEndInteraction() {
        return playEndInteraction;
    }

    public int getPlayPercentCloseBtn() {
        return playPercentCloseBtn;
    }

    public int getShowCloseBtnCountDownSec() {
        return showCloseBtnCountDownSec;
    }

    public int getShowContentIncentiveAdType() {
        return showContentIncentiveAdType;
    }

    public int getVideoLoadCloseBtn() {
        return videoLoadCloseBtn;
    }

    public int getActiveReminderInterval() {
        return activeReminderInterval;
    }

    public int getShowActiveReminder() {
        return showActiveReminder;
    }

    public int getAdCacheEffectiveTime() {
        return adCacheEffectiveTime;
    }

    public int getAutoSkipShield() {
        return autoSkipShield;
    }

    public int getClickRewardChangeClickTime() {
        return clickRewardChangeClickTime;
    }

    public int getDepartureTopCardTimes() {
        return departureTopCardTimes;
    }

    public int getIconRequestInterval() {
        return iconRequestInterval;
    }

    public int getInAdPage() {
        return inAdPage;
    }

    public int getNotInAdPage() {
        return notInAdPage;
    }

    public int getInterstitialStyle() {
        return interstitialStyle;
    }

    public int getMonetVideoPlayType() {
        return monetVideoPlayType;
    }

    public int getShowTopCardTimes() {
        return showTopCardTimes;
    }

    public int getVideoBtnStyle() {
        return videoBtnStyle;
    }

    public String getInstallText() {
        return installText;
    }

    public String getBoxTitle() {
        return boxTitle;
    }

    public boolean isTransDld() {
        return transDld;
    }

    public boolean isTriggerClickAfterSlide() {
        return triggerClickAfterSlide;
    }

    public boolean isShowAdTagInteractive() {
        return showAdTagInteractive;
    }

    public ButtonStyle getButtonStyle() {
        return buttonStyle;
    }

    /** The e-commerce marks by their type. */
    public HashMap<Integer, ECommerce> getECommerceList() {
        // Returns the live map, not a copy, so a caller's changes show in this config.
        return eCommerceList;
    }

    public List<RetentionPopWinStyleConfig> getClickRewardStyleList() {
        // Returns the live list; it is empty, never null, when the JSON had no style array.
        return clickRewardStyleList;
    }

    /** The trigger action reported for each TriggerAction type. */
    public Map<String, String> getTrigActionMap() {
        // Returns the live map keyed by the actions object's keys; it is empty, never null, when
        // that object was absent.
        return trigActionMap;
    }
}
