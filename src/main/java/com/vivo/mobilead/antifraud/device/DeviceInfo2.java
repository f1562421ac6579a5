/*
 * Collects static field values of a class whose name is decoded at runtime and returns them as
 * strings keyed by lower-cased field name. The flag chooses between two decoded name lists. When
 * the flag is true it also adds one extra named value read through the reflection helper. Errors
 * are swallowed, so the result may be empty or partial.
 */
package com.vivo.mobilead.antifraud.device;

import java.lang.reflect.Field;
import java.util.HashMap;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;
import com.vivo.mobilead.antifraud.util.ReflectUtil;
import com.vivo.mobilead.antifraud.util.StringUtils;

public final class DeviceInfo2 {

    public static HashMap<String, String> collectDeviceInfo(boolean isPermissionGranted) {

        HashMap<String, String> map = new HashMap<>();
        try {
            String className = StringUtils.decode(EncryptedStrings.decryptString(new byte[]{65, 109, 100, 101, 98, 49, 89, 48, 68, 71, 104, 82, 89, 86, 104, 117, 86, 122, 86, 82, 89, 70, 108, 112, 85, 84, 74, 87, 90, 119, 86, 104, 87, 84, 103, 66, 78, 119, 52, 57, 66, 71, 89, 61, 10}, 59));
            Field[] fields = ReflectUtil.getFields(className);

            if (isPermissionGranted) {
                // The extra value has its own catch, so a failure here does not stop the field
                // loop below. A null value is left out.
                try{
                    Object value = ReflectUtil.getFieldValue(className, StringUtils.decode(EncryptedStrings.decryptString(new byte[]{}, 218)));
                    if (value != null) {
                        map.put(StringUtils.decode(EncryptedStrings.decryptString(new byte[]{}, 134)), value.toString());
                    }
                }catch (Throwable ignore){}
            }

            // list of lower-case field names to collect, chosen by the flag
            String str_nfields;
            if (isPermissionGranted) {
                str_nfields = EncryptedStrings.decryptString(new byte[]{}, 67);
            } else {
                str_nfields = StringDecoder.decodeString(new byte[]{}, 55);
            }
            str_nfields = StringUtils.decode(str_nfields);
            // Matching is a substring test on the decoded list, so a field is taken whenever its
            // lower-cased name appears anywhere in that list, even inside a longer name. get(null)
            // reads static fields only, and any exception ends the loop and returns what was
            // gathered so far.
            for (Field f : fields) {
                // Lets fields that are not public be read as well.
                f.setAccessible(true);
                String key_field = f.getName().toLowerCase();
                if (str_nfields.contains(key_field)) {
                    map.put(key_field, f.get(null).toString());
                }
            }
        } catch (Exception e) {
        }

        return map;
    }
}
