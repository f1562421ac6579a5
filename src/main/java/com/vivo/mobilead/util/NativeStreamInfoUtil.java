package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Video;

import app.display.cutout.util.EncryptedStrings;
import encoded.runtime.strings.text.decoder.StringDecoder;

public class NativeStreamInfoUtil {
    private NativeStreamInfoUtil() {
    }

    /**
     * 获取穿山甲的素材信息
     */
    public static int getMaterialModeByTT(TTNativeAd ad){
        int result = -1;
        if (ad == null)
            return result;
        switch (ad.getImageMode()) {
            case 2:
                result = 3;
                break;
            case 3:
                result = 2;
                break;
            case 4:
                result = 1;
                break;
            case 15:
                result = 5;
                break;
            case 16:
                result = 6;
                break;
        }

        return result;
    }

    /**
     * 获取vivo的素材信息
     */
    @SuppressWarnings("ConstantConditions")
    public static int getMaterialModeByVivo(ADItemData data){
        if (data == null)
            return -1;
        int result = -1;
        Video video = data.getVideo();
        if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
            result = video.getWidth() < video.getHeight() ? 5 : 4;
        }
        else {//非视频
            if (data.getAdMaterial() != null && data.getAdMaterial().getFileUrls() != null
                    && data.getAdMaterial().getFileUrls().size() > 0) {
                int imageUrlSize = data.getAdMaterial().getFileUrls().size();
                if (imageUrlSize > 2)//图片集
                    result = 1;
                else if(!TextUtils.isEmpty(data.getAdMaterial().getDimensions())
                        && data.getAdMaterial().getDimensions().contains(EncryptedStrings.decryptString(new byte[]{}, 121))){ //一般广告数据
                    String[] wh = data.getAdMaterial().getDimensions().split(StringDecoder.decode(new byte[]{}, 43));
                    if (NumberUtils.intValue(wh[0]) > 240) {
                        result = NumberUtils.intValue(wh[0]) < NumberUtils.intValue(wh[1]) ?
                                6 : 2;
                    }
                    else { //看样子是组图
                        result = 3;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取gdt的素材信息
     */
    public static int getMaterialModeByGDT(NativeUnifiedADData data) {
        if (data == null)
            return -1;
        int result = -1;
        switch (data.getAdPatternType()) {
            case 1:
                result = data.getPictureWidth() < data.getPictureHeight() ? 6 : 2;
                break;
            case 2:
                result = data.getPictureWidth() < data.getPictureHeight() ? 5 : 4;
                break;
            case 3:
                result = 1;
                break;
            case 4:
                result = 3;
                break;
        }
        return result;
    }

    /**
     * 获取ks的素材信息
     */
    public static int getMaterialModeByKs(KsNativeAd ad) {
        if (ad == null)
            return -1;
        int result = -1;
        switch (ad.getMaterialType()) {
            case 1:
                result = ad.getVideoWidth() < ad.getVideoHeight() ? 6 : 2;
                break;
            case 2:
                KsImage image = ad.getImageList().get(0);
                result = image.getWidth() < image.getHeight() ? 6 : 2;
                break;
            case 3:
                result = 1;
                break;
            default: break;
        }
        return result;
    }
}
