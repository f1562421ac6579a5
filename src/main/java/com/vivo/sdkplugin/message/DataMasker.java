/*
 * Masks a string for display by keeping a few characters at its ends and inserting decoded filler
 * text. Which characters are kept depends on which of two validation checks the value passes
 * first.
 */
package com.vivo.sdkplugin.message;

import android.text.TextUtils;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

import com.vivo.sdkplugin.validation.ValidationUtils;

public class DataMasker {
    // Hides the middle of the value, keeping only a few leading and trailing characters
    public static String maskValue(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return "";
        }

        // Values passing this check are split on a decoded separator. Only the first piece is
        // masked and the second is appended unchanged, so the split must yield at least two
        // pieces.
        if (ValidationUtils.isValidInput(raw)) {
            String[] split = raw.split(StringDecoder.decodeString(new byte[]{}, 202));
            int len = split[0].length();
            if (len > 3) {
                int n = len - 3;
                // Keeps at most four leading characters and always three fewer than the length,
                // plus the last character: length 10 keeps 4, length 5 keeps 2.
                int index = n > 4 ? 4 : n;
                return split[0].substring(0, index) + EncryptedStrings.decryptString(new byte[]{}, 21)
                        + split[0].substring(split[0].length() - 1) + StringDecoder.decodeString(new byte[]{}, 170)
                        + split[1];
            }
        } else if (ValidationUtils.isValidFormat(raw)) {
            // Keeps the first three characters and everything from index 7, replacing indexes 3 to
            // 6, so the value needs at least seven characters.
            return raw.substring(0, 3) + StringDecoder.decodeString(new byte[]{}, 23) + raw.substring(7);
        } else {
            int length = raw.length();
            if (length > 3) {
                int n = length - 3;
                int index = n > 4 ? 4 : n;
                return raw.substring(0, index) + StringDecoder.decodeString(new byte[]{}, 7)
                        + raw.substring(raw.length() - 1);
            } else if(length == 3) {
                return raw.substring(0, 1) + EncryptedStrings.decryptString(new byte[]{}, 171)
                        + raw.substring(raw.length() - 1);
            } else if(length == 2) {
                return raw.substring(0, 1) + StringDecoder.decodeString(new byte[]{}, 46);
            }
        }
        // Reached for one-character values, and for split values whose first piece has three or
        // fewer characters, which are returned unmasked.
        return raw;
    }
}
