package com.vivo.ad.video.config;

import com.vivo.mobilead.util.ColorUtil;

/** The colours of the video ad views, given as "#RRGGBB" or "#AARRGGBB". */
public class ColorConstant {
    public static int getColor(String color) {
        return ColorUtil.parseColor(color);
    }
}
