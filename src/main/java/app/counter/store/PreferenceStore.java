/*
 * Reads typed values from Prefs under keys made by prefixing a decoded constant to the caller's
 * key, and passes events, event key lists and a listener on to the AdSlot2 singleton. Each getter
 * supplies its own default when the key is absent.
 */
package app.counter.store;

import java.util.ArrayList;
import java.util.HashMap;

import app.config.asset.Prefs;
import app.display.cutout.util.EncryptedStrings;
import app.text.cipher.codec.core.StringDecoder;

public class PreferenceStore {
    public static PreferenceStore instance;
    /**
     * Callbacks of this type are handed to AdSlot2 by setEventListener and receive an object id
     * together with its attribute map.
     */
    public interface EventListener {
        void onEvent(String objectId, HashMap<String, String> attributes);
    }

    public static PreferenceStore getInstance() {
        // Created on the first call; the field is public and non-final, so other code can also
        // assign it directly.
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public boolean getBooleanValue(String value) {
        // Yields false when no value is stored under the prefixed key.
        return Prefs.getBoolean(EncryptedStrings.decryptString(new byte[]{}, 125) + value, false);
    }

    public int getIntValue(String value) {
        return Prefs.getInt(EncryptedStrings.decryptString(new byte[]{}, 139) + value, 0);
    }

    public void forwardEvent(String id, HashMap<String, String> data) {
        AdSlot2.getInstance().handleEvent(id, data);
    }

    public int getCount(String key) {
        // Builds its prefix with StringDecoder and a different constant than getIntValue does, so
        // the same argument can address a different stored key.
        return Prefs.getInt(StringDecoder.decryptString(new byte[]{}, 48) + key, 0);
    }

    public void forwardEvents(ArrayList<String> events) {
        AdSlot2.getInstance().setKeys(events);
    }

    public long getLongValue(String value) {
        // Defaults to -1 instead of 0, letting callers tell an absent value from a stored zero.
        return Prefs.getLong(StringDecoder.decryptString(new byte[]{}, 74) + value, -1);
    }

    public void setEventListener(EventListener listener) {
        AdSlot2.getInstance().setListener(listener);
    }
}
