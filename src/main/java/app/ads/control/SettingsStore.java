/*
 * Holds a string map parsed from one serialized string and answers lookups from it. Any missing
 * key, or any lookup before a load succeeds, gives "". loadValues replaces the map only when the
 * parsed result contains a required marker key; otherwise the previous map is kept and false is
 * returned.
 */
package app.ads.control;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;
import app.config.asset.PrefsHelper;
import java.util.HashMap;

public class SettingsStore {
    public HashMap<String, String> values = null;

    public String getValue(String str) {
        String valueOf = values != null ? values.get(str) : null;
        return valueOf == null ? "" : valueOf;
    }

    public String getPrimaryValue() {
        return getValue(StringDecoder.decode(new byte[]{}, 23));
    }

    public String getSecondaryValue() {
        return getValue(EncryptedStrings.decryptString(new byte[]{}, 23));
    }

    public boolean loadValues(String str) {
        HashMap<String, String> contentMap = PrefsHelper.parseStringMap(str);
        if (contentMap.containsKey(EncryptedStrings.decryptString(new byte[]{}, 154))) {
            this.values = contentMap;
            return true;
        }
        return false;
    }
}
