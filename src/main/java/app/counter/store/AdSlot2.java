package app.counter.store;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.config.asset.Logger;
import app.config.asset.Prefs;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class AdSlot2 {
    public static AdSlot2 instance;
    public PreferenceStore.EventListener listener;
    public ArrayList<String> keys;

    public static AdSlot2 getInstance() {
        if (instance == null) {
            instance = new AdSlot2();
        }
        return instance;
    }

    public final void incrementCount(HashMap<String, String> map) {
        Logger.i(StringDecoder.decode(new byte[] {}, 92), StringDecoder.decode(new byte[] {}, 54)
                + map);
        String str = map.get(StringDecoder.decode(new byte[]{},
                197));
        Prefs.putInt(StringDecoder.decode(new byte[]{},
                177) + str, Prefs.getInt(EncryptedStrings.decryptString(new byte[] {}, 68) + str, 0) + 1);
    }

    public void setKeys(ArrayList<String> arrayList) {
        Logger.i(EncryptedStrings.decryptString(new byte[] {}, 110),
                StringDecoder.decode(new byte[] {}, 182) +
                        arrayList);
        if (arrayList != null && arrayList.size() > 0) {
            this.keys = arrayList;
        }
    }

    public void handleEvent(String str, HashMap<String, String> map) {
        Logger.i(EncryptedStrings.decryptString(new byte[] {}, 104),
                StringDecoder.decode(new byte[] {}, 16) + str + EncryptedStrings.decryptString(new byte[] {}, 235) + map);
        PreferenceStore.EventListener eventListener;
        if (StringDecoder.decode(new byte[] {},
                238).equals(str) && map != null) {
            incrementCount(map);
            updateCount(map);
            ArrayList<String> arrayList = this.keys;
            if (arrayList != null && arrayList.contains(str) && (eventListener =
                    this.listener) != null) {
                eventListener.onEvent(str, map);
            }
        }
    }

    public final void updateCount(HashMap<String, String> map) {
        Logger.i(EncryptedStrings.decryptString(new byte[] {}, 129),
                StringDecoder.decode(new byte[] {}, 255) + map);
        String str = map.get(EncryptedStrings.decryptString(new byte[] {}, 122));
        String str2 = map.get(StringDecoder.decode(new byte[]{},
                93));
        if (!TextUtils.isEmpty(str2) && !
                StringDecoder.decode(new byte[]{},
                        88).equals(str2)) {
            Prefs.putInt(StringDecoder.decode(new byte[]{},
                    118) + str, Prefs.getInt(StringDecoder.decode(new byte[]{},
                    129) + str, 0) + 1);
        }
    }

    public void setListener(PreferenceStore.EventListener eventListener) {
        Logger.i(EncryptedStrings.decryptString(new byte[] {}, 98),
                StringDecoder.decode(new byte[] {}, 117) +
                        eventListener);
        if (eventListener != null) {
            this.listener = eventListener;
        }
    }
}
