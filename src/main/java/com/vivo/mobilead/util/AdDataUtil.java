/*
 * Extracts display fields from an ADItemData for native and native-express rendering, falling back
 * to an empty string, false or -1 when the ad or a needed part is null. Video content takes
 * precedence over static ad material for titles, subtitles and preview images. The material mode
 * classifies an ad by whether it has a video, how many image URLs it carries and its image
 * dimensions. Button text and icon URL are delegated to AdItemDataUtil.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;

import protect.runtime.strings.codec.decoders.StringDecoder;
import protect.runtime.strings.codec.decoders.TextDecoder;

public class AdDataUtil {

    /**
     * True only when a deeplink object exists and its status is non-zero.
     */
    public static boolean deeplinkEnable(ADItemData data) {
        return (data == null || data.getNormalDeeplink() == null || data.getNormalDeeplink().getStatus() == 0) ? false : true;
    }

    public static String getAppPackage(ADItemData data) {
        NormalAppInfo appInfo;
        // Appointment ads report the appointment package instead of the regular app package; a
        // null ad or null app info yields an empty string.
        return (data == null || data.getNormalAppInfo() == null) ? "" : (appInfo = data.getNormalAppInfo()) != null && data.isAppointmentAd() ? appInfo.getAppointmentPackage() : appInfo.getAppPackage();
    }

    public static String getButtonText(Context context, ADItemData data) {
        return AdItemDataUtil.getBtnText(context, data);
    }

    public static String getIconUrl(ADItemData data) {
        return AdItemDataUtil.getIconUrl(data);
    }

    public static String getNativeExpressTitle(ADItemData data) {
        String str = "";
        if (data != null) {
            if (data.getVideo() != null) {
                str = data.getVideo().getTitle();
            } else if (data.getAdMaterial() != null) {
                str = data.getAdMaterial().getTitle();
            }
            // Titles longer than 10 characters are cut to their first 10 and given a suffix; for
            // example, a 14-character title becomes 10 characters plus the suffix, while a
            // 10-character title is returned unchanged.
            if (!TextUtils.isEmpty(str) && str.length() > 10) {
                StringBuilder sb = new StringBuilder();
                sb.append(str.substring(0, 10));
                sb.append(StringDecoder.decode(new byte[0], 215));
                return sb.toString();
            }
        }
        return str;
    }

    public static String getNativeMaterial(ADItemData data) {
        // Only the first file URL is used.
        return (data == null || data.getAdMaterial() == null || data.getAdMaterial().getFileUrls() == null || data.getAdMaterial().getFileUrls().isEmpty()) ? "" : (String) data.getAdMaterial().getFileUrls().get(0);
    }

    /**
     * Mode codes are 4 for a video with a URL, 1 for more than two image URLs, and otherwise 2 or
     * 3 from the leading dimension value. The result is -1 when nothing matches, including one or
     * two images without usable dimensions.
     */
    public static int getNativeMaterialMode(ADItemData data) {
        if (data != null) {
            Video video = data.getVideo();
            if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
                return 4;
            }
            if (data.getAdMaterial() != null && data.getAdMaterial().getFileUrls() != null && data.getAdMaterial().getFileUrls().size() > 0) {
                if (data.getAdMaterial().getFileUrls().size() > 2) {
                    return 1;
                }
                if (!TextUtils.isEmpty(data.getAdMaterial().getDimensions()) && data.getAdMaterial().getDimensions().contains(TextDecoder.decode(new byte[0], 67))) {
                    // The part before the separator is parsed as a number: above 240 gives 2,
                    // otherwise 3. For example, a leading value of 720 gives 2 and 180 gives 3.
                    return NumberUtils.intValue(data.getAdMaterial().getDimensions().split(StringDecoder.decode(new byte[0], 103))[0]) > 240 ? 2 : 3;
                }
            }
        }
        return -1;
    }

    public static String getNativePreviewImg(ADItemData data) {
        if (data == null) {
            return "";
        }
        Video video = data.getVideo();
        // A video with a URL uses its preview image; otherwise the first material URL is used.
        if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
            return video.getPreviewImgUrl();
        }
        if (data.getAdMaterial() != null && data.getAdMaterial().getFileUrls() != null && !data.getAdMaterial().getFileUrls().isEmpty()) {
            return (String) data.getAdMaterial().getFileUrls().get(0);
        }
        return "";
    }

    public static String getNativeSubTitle(ADItemData data) {
        if (data != null) {
            // Any video object takes precedence here, even one without a URL, unlike
            // getNativeMaterialMode, which checks the video URL.
            if (data.getVideo() != null) {
                return data.getVideo().getDesc();
            }
            if (data.getAdMaterial() != null) {
                return data.getAdMaterial().getSummary();
            }
        }
        return "";
    }

    public static String getNativeTitle(ADItemData data) {
        if (data != null) {
            if (data.getVideo() != null) {
                return data.getVideo().getTitle();
            }
            if (data.getAdMaterial() != null) {
                return data.getAdMaterial().getTitle();
            }
        }
        return "";
    }

    /**
     * Render styles 2, 3 and 4 hide the video controls; every other style, including unknown ones,
     * shows them.
     */
    public static boolean isNeedShowVideoControlView(ADItemData data) {
        if (data == null) {
            return false;
        }
        int renderStyle = data.getRenderStyle();
        return (renderStyle == 2 || renderStyle == 3 || renderStyle == 4) ? false : true;
    }

    public static boolean nativeExpressInvalide(ADItemData addata) {
        // Valid native-express render styles are 1 through 7 inclusive; a null ad or any style
        // outside that range is invalid.
        return addata == null || addata.getRenderStyle() < 1 || addata.getRenderStyle() > 7;
    }
}
