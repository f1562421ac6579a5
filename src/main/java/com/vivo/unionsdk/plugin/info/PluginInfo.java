/*
 * Holds one plugin's record and converts it to and from a JSON string with one key per field.
 * fromJson can read back what toJson wrote only while each field's key strings in the two methods
 * match. compareTo orders records by versionCode.
 */
package com.vivo.unionsdk.plugin.info;

import org.json.JSONObject;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class PluginInfo implements Comparable<PluginInfo> {

    /**
     * Set by PluginLoader.installPlugin once the libraries are extracted, and saved with the
     * record.
     */
    public boolean loaded;
    /**
     * verifyPlugin accepts only the value 1.
     */
    public int checkMode;
    public String name;
    public String path;
    public String digest;
    /**
     * Used for ordering, and it must exceed 4771 to pass verifyPlugin.
     */
    public int versionCode;
    public int state;

    public static String toJson(PluginInfo pluginInfo) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(StringDecoder.decode(new byte[0], 17), pluginInfo.name);
            jsonObj.put(EncryptedStrings.decryptString(new byte[0], 84), pluginInfo.versionCode);
            jsonObj.put(StringDecoder.decode(new byte[0], 141), pluginInfo.checkMode);
            jsonObj.put(EncryptedStrings.decryptString(new byte[0], 239), pluginInfo.path);
            jsonObj.put(EncryptedStrings.decryptString(new byte[0], 208), pluginInfo.digest);
            jsonObj.put(StringDecoder.decode(new byte[0], 18), pluginInfo.state);
            jsonObj.put(StringDecoder.decode(new byte[0], 240), pluginInfo.loaded);
            return jsonObj.toString();
        } catch (Exception e) {
            // Any failure yields an empty string rather than null.
            return "";
        }
    }

    public static PluginInfo fromJson(String jsonStr) {
        try {
            PluginInfo pluginInfo = new PluginInfo();
            JSONObject json = new JSONObject(jsonStr);
            pluginInfo.name = json.getString(EncryptedStrings.decryptString(new byte[0], 71));
            pluginInfo.versionCode = json.getInt(StringDecoder.decode(new byte[0], 42));
            pluginInfo.checkMode = json.getInt(StringDecoder.decode(new byte[0], 182));
            pluginInfo.path = json.getString(EncryptedStrings.decryptString(new byte[0], 59));
            pluginInfo.digest = json.getString(StringDecoder.decode(new byte[0], 97));
            pluginInfo.state = json.getInt(StringDecoder.decode(new byte[0], 47));
            pluginInfo.loaded = json.getBoolean(EncryptedStrings.decryptString(new byte[0], 229));
            return pluginInfo;
        } catch (Exception e) {
            // A missing key or a value of the wrong type makes a getter throw, so the result is
            // null rather than a partly filled record.
            return null;
        }
    }

    @Override
    public int compareTo(PluginInfo another) {
        if (null == another) {
            // A null argument sorts before this record.
            return 1;
        }
        // The result is the version difference. For example, 5000 against 4800 gives 200, so this
        // record sorts after the other.
        return this.versionCode - another.versionCode;
    }

    @Override
    public String toString() {
        // The JSON is wrapped between two fixed strings. If toJson fails, only those two strings
        // remain.
        return EncryptedStrings.decryptString(new byte[0], 0) + toJson(this) + EncryptedStrings.decryptString(new byte[0], 65);
    }
}
