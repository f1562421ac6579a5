/*
 * Carries an advertised app's id, name, package, icon URL, version code, description and an
 * encrypted parameter string, parsed once from a JSONObject. Only getters exist, so the values
 * stay fixed after construction, and toString gives a readable summary.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class AppAdInfo implements Serializable {
    private long   id;
    private String name;
    private String appPackage;
    private String iconUrl;
    private int    versionCode;
    private String description;
    /**
     * Returned by its getter but left out of toString, unlike the other six fields.
     */
    private String encryptParam;


    public AppAdInfo(JSONObject appJson) {
        // id is read as a long and versionCode as an int; every other field is a string, each
        // taken from its own key decoded at call time.
        id = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 187), appJson);
        name = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 151), appJson);
        appPackage = JsonParserUtil.getString(EncryptedStrings.decrypt(new byte[]{}, 148), appJson);
        iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 181), appJson);
        versionCode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 128), appJson);
        description = JsonParserUtil.getString(EncryptedStrings.decrypt(new byte[]{}, 90), appJson);
        encryptParam = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 37), appJson);
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getDescription() {
        return description;
    }

    public String getEncryptParam() {
        return encryptParam;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String toString() {
        // Name, appPackage and iconUrl are each followed by a single quote, while id, versionCode
        // and description are not. The string ends with a brace after description.
        return EncryptedStrings.decrypt(new byte[]{}, 200) + id + StringDecoder.decode(new byte[]{}, 171) + name + '\'' + StringDecoder.decode(new byte[]{}, 151)
               + appPackage + '\'' + EncryptedStrings.decrypt(new byte[]{}, 2) + iconUrl + '\'' + EncryptedStrings.decrypt(new byte[]{}, 162) + versionCode + StringDecoder.decode(new byte[]{}, 184)
               + description + '}';
    }

}
