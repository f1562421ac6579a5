/*
 * Describes one monitoring URL with an integer type and level, parsed from a JSONObject. Instances
 * are ordered by level through compareTo, so a sorted collection runs from the lowest level to the
 * highest.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class AdMonitorUrl implements Comparable<AdMonitorUrl>, Serializable {
    private int    type;

    private int    level;

    /** 上报地址 */
    private String url;

    public AdMonitorUrl(JSONObject jsonObject) {
        type = JsonParserUtil.getInt(EncryptedStrings.decrypt(new byte[]{}, 224), jsonObject);
        level = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 238), jsonObject);
        url = JsonParserUtil.getString(EncryptedStrings.decrypt(new byte[]{}, 187), jsonObject);
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public String toString() {
        return EncryptedStrings.decrypt(new byte[]{}, 56) + type + EncryptedStrings.decrypt(new byte[]{}, 98) + level
               + '\'' + StringDecoder.decode(new byte[]{}, 139) + url + '\'' + '}';
    }

    @Override
    public int compareTo(AdMonitorUrl adMonitorUrl) {
        // Returns the level difference. A level 1 URL compared with a level 3 URL gives -2 and
        // sorts first, and equal levels give 0.
        return getLevel() - adMonitorUrl.getLevel();
    }
}
