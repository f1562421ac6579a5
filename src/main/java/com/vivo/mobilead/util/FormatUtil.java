/*
 * Formats a duration in seconds as a clock-style string, padding each part below ten with a
 * decoded prefix and joining parts with decoded separators. Hours appear only when at least one,
 * while minutes and seconds are always written. Non-positive input or any exception gives "".
 */
package com.vivo.mobilead.util;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public final class FormatUtil {
    private FormatUtil() {
    }

    /**
     * 根据时长返回格式化后的字符串
     *
     * @param duration 时长 单位：秒
     * @return 指定格式的时长
     */
    public static String getFormatVideoDuration(long duration) {
        if (duration <= 0) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            int hour = (int) duration / 3600;
            if (hour >= 1) {
                if (hour < 10) {
                    sb.append(EncryptedStrings.decryptString(new byte[]{}, 243));
                }
                sb.append(hour);
                sb.append(StringDecoder.decryptString(new byte[]{89}, 99));
            }

            // Example: 3725 s gives hour 1, leaving 125, then minute 2 and second 5.
            duration = duration - hour * 3600;
            int minute = (int) duration / 60;
            if (minute >= 1) {
                if (minute < 10) {
                    sb.append(EncryptedStrings.decryptString(new byte[]{}, 171));
                }
                sb.append(minute);
                sb.append(StringDecoder.decryptString(new byte[]{47}, 21));
            } else {
                // A decoded placeholder stands in for zero minutes, so the minute field is never
                // omitted.
                sb.append(EncryptedStrings.decryptString(new byte[]{}, 132));
            }

            // The remainder after hours and minutes, always 0 to 59.
            int second = (int) (duration - minute * 60);
            if (second >= 1) {
                if (second < 10) {
                    sb.append(StringDecoder.decryptString(new byte[]{36}, 20));
                }
                sb.append(second);
            } else {
                // Zero seconds, as for 120, get a decoded placeholder instead of the number.
                sb.append(EncryptedStrings.decryptString(new byte[]{}, 162));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
