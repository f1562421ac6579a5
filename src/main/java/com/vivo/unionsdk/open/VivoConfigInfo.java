/*
 * Holds the game's init options and moves them through a string map. appendToMap writes them out
 * and fromMap reads them back into the fields. initCallback is never written to the map, so it
 * does not survive that round trip.
 */
package com.vivo.unionsdk.open;

import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

/** The game's init options; they travel to the client inside its config map. */
public class VivoConfigInfo {
    private static final String KEY_APP_TYPE = "appType";
    private static final String KEY_PROCESS = "processName";
    private static final String KEY_PASS_PRIVACY = "passPrivacy";
    private static final String KEY_SELF_CHECK = "selfCheck";

    /**
     * -1 stands for no type set. fromMap keeps the current value when the key is missing or not a
     * number, because that value is the fallback passed to stringToInt.
     */
    private int appType = -1;
    private String processName;
    private boolean passPrivacy;
    private boolean selfCheck;
    private InitCallback initCallback;

    public void appendToMap(Map<String, String> map) {
        map.put(KEY_APP_TYPE, String.valueOf(appType));
        // A null processName leaves the key out, and fromMap then reads processName back as null.
        if (processName != null) {
            map.put(KEY_PROCESS, processName);
        }
        map.put(KEY_PASS_PRIVACY, String.valueOf(passPrivacy));
        map.put(KEY_SELF_CHECK, String.valueOf(selfCheck));
    }

    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        appType = Helpers.stringToInt(map.get(KEY_APP_TYPE), appType);
        processName = map.get(KEY_PROCESS);
        // A missing key or any text other than "true" reads as false, so a map without these keys
        // clears both flags.
        passPrivacy = Boolean.parseBoolean(map.get(KEY_PASS_PRIVACY));
        selfCheck = Boolean.parseBoolean(map.get(KEY_SELF_CHECK));
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }
}
