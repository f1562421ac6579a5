package com.vivo.mobilead.util;

public class NumberUtils {

    /** The number in the text, or 0 when it holds none. */
    public static int intValue(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
