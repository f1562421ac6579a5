package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;

/** The style of the pop-up that keeps a user in a reward ad after a click. */
public class RetentionPopWinStyleConfig implements Serializable {
    private int triggeringBehavior;
    private String awardHintPrefix;
    private int storeCallbackFailSecAward;

    public RetentionPopWinStyleConfig(JSONObject json) {
        triggeringBehavior = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 91), json);
        awardHintPrefix = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 92), json);
        storeCallbackFailSecAward = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 93), json);
    }

    public int getTriggeringBehavior() {
        return triggeringBehavior;
    }

    public void setTriggeringBehavior(int triggeringBehavior) {
        this.triggeringBehavior = triggeringBehavior;
    }

    public String getAwardHintPrefix() {
        return awardHintPrefix;
    }

    public void setAwardHintPrefix(String awardHintPrefix) {
        this.awardHintPrefix = awardHintPrefix;
    }

    /** Seconds of reward granted when the app store does not call back. */
    public int getStoreCallbackFailSecAward() {
        return storeCallbackFailSecAward;
    }
}
