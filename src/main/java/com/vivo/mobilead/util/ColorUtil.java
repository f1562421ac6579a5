/*
 * Turns a color string into an ARGB int through Android's Color.parseColor.
 */
package com.vivo.mobilead.util;

import android.graphics.Color;

public class ColorUtil {

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
