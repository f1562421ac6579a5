/*
 * Builds an app ad's details from a JSON object. The superclass constructor reads its own part
 * first. Then JsonParserUtil reads each field here under its own key, and each object in the
 * permissions array becomes a Permission. Fields are set only in the constructor and read through
 * getters.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;

/** The app that an app ad downloads or opens. */
public class NormalAppInfo extends AppAdInfo {
    private String developer;
    private long size;
    private String versionName;
    private float score;
    private String appointmentPackage;
    private String downloadCount;
    private String downloadUrl;
    private int jumpH5;
    private int direction;
    private String privacyPolicyUrl;
    private boolean toGoogle;
    /**
     * Starts empty, so getPermissionList never returns null, even when the JSON has no permissions
     * array.
     */
    private List<Permission> permissionList = new ArrayList<>();

    public NormalAppInfo(JSONObject json) {
        super(json);
        developer = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 31), json);
        size = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 32), json);
        versionName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 33), json);
        score = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 34), json);
        appointmentPackage = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 35), json);
        downloadCount = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 36), json);
        downloadUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 38), json);
        jumpH5 = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 39), json);
        direction = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 40), json);
        privacyPolicyUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 41), json);
        // Only an int of exactly 1 gives true; 0, 2 or any other value gives false.
        toGoogle = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 42), json) == 1;
        JSONArray permissions = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 43), json);
        // The null check makes a missing permissions array leave the list empty instead of
        // throwing.
        for (int i = 0; permissions != null && i < permissions.length(); i++) {
            JSONObject permission = permissions.optJSONObject(i);
            // Entries that are not objects are skipped: for [{...}, "x", {...}] the list gets two
            // permissions, not three.
            if (permission != null) {
                permissionList.add(new Permission(permission));
            }
        }
    }

    public String getDeveloper() {
        return developer;
    }

    /** Size of the package in bytes. */
    public long getSize() {
        return size;
    }

    public String getVersionName() {
        return versionName;
    }

    public float getScore() {
        return score;
    }

    public String getAppointmentPackage() {
        return appointmentPackage;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getJumpH5() {
        return jumpH5;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Returns the internal list itself, so a caller that adds or removes entries changes this
     * object.
     */
    public List<Permission> getPermissionList() {
        return permissionList;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public boolean is2Google() {
        return toGoogle;
    }
}
