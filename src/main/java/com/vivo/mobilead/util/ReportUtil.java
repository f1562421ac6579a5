package com.vivo.mobilead.util;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.ECommerce;
import com.vivo.ad.model.StyleData;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.parser.ParserField;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class ReportUtil {

    public static void dynamicReportAdShow(ADItemData adItemData, String backUrl, String sourceAppend, String area, int showTpye, String providerInfo) {
        if (adItemData == null) return;
        adItemData.setAdExposureTime(System.currentTimeMillis());
        Map map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 242), EncryptedStrings.decode(new byte[]{}, 142));
        map.put(StringDecoder.decode(new byte[]{}, 212), sourceAppend);
        map.put(EncryptedStrings.decode(new byte[]{}, 114), adItemData.getAdId());
        map.put(StringDecoder.decode(new byte[]{}, 132), adItemData.getToken());
        map.put(EncryptedStrings.decode(new byte[]{}, 48), showTpye + "");
        if (adItemData.getVideo() != null) {
            map.put(EncryptedStrings.decode(new byte[]{}, 44), adItemData.getVideo().getVideoId());
            map.put(EncryptedStrings.decode(new byte[]{}, 149), String.valueOf(1));
        } else if (adItemData.getAdMaterial() != null) {
            map.put(StringDecoder.decode(new byte[]{}, 241), adItemData.getAdMaterial().getUuid());
        }
        map.put(StringDecoder.decode(new byte[]{}, 188), area);
        int renderType = -1;
        if (adItemData.getADMarkInfo() != null) {
            renderType = adItemData.getADMarkInfo().getRenderType();
        }
        map.put(StringDecoder.decode(new byte[]{}, 58), String.valueOf(renderType));
        map.put(EncryptedStrings.decode(new byte[]{}, 211), String.valueOf(adItemData.getDspId()));
        if (adItemData.getAdType() == 9) {
            map.put(EncryptedStrings.decode(new byte[]{}, 122), String.valueOf(adItemData.getMaterialType()));
        }

        if (!TextUtils.isEmpty(providerInfo)) {
            map.put(EncryptedStrings.decode(new byte[]{}, 16), android.util.Base64.encodeToString(providerInfo.getBytes(), android.util.Base64.NO_WRAP));
        }

        if (adItemData.getAdType() == 9) {
            StyleData styleData = adItemData.getStyleData();
            if (styleData != null) {
                if (styleData.isDirectionMatch()) {
                    map.put(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 127));
                } else {
                    map.put(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 141));
                }
            }
        }

        map.put(StringDecoder.decode(new byte[]{}, 209), String.valueOf(System.currentTimeMillis() - adItemData.getAdReadyTime()));
        map.put(StringDecoder.decode(new byte[]{}, 178), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));
        //添加电商卡片信息
        ADECommerceMarkUtils.putReportECommercel(adItemData, map);
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), backUrl, null, map);
    }

    // 兼容渲染方式
    public static int getCompatibleType(ADItemData adItemData) {
        int type = 1;
        if (adItemData == null) {
            return type;
        }
        AdConfig config = adItemData.getAdConfig();
        if (config != null) {
            int spRenderType = config.getSpRenderType();
            if (spRenderType == 0) {
                type = 1;
            } else if (spRenderType == 1) {
                type = 2;
            } else if (spRenderType == 2) {
                type = 3;
            }
        }

        return type;
    }

    private static String[] getECommercel(ADItemData adItemData) {
        StringBuilder targetTypes = new StringBuilder();
        StringBuilder adStyle = new StringBuilder();
        if (adItemData != null) {
            if (adItemData.getAdConfig() != null && adItemData.getAdConfig().getECommerceList() != null) {
                for (ECommerce eCommerce : adItemData.getAdConfig().getECommerceList().values()) {
                    if (eCommerce == null) {
                        continue;
                    }
                    targetTypes.append(eCommerce.getTargetType()).append(StringDecoder.decode(new byte[]{}, 146));
                    if (adStyle.length() == 0) {
                        adStyle.append(eCommerce.getType());
                    }
                }
                if (targetTypes.length() != 0) {
                    targetTypes.deleteCharAt(targetTypes.length() - 1);
                }
            }
        }

        if (targetTypes.length() != 0) {
            return new String[]{targetTypes.toString(), adStyle.toString()};
        }
        return null;
    }

    public static long getTimeoutByReportType(String dynamicReportSplashShow) {
        if (null == dynamicReportSplashShow) return -1;
        int typeIndex = -1;
        int hashCode = dynamicReportSplashShow.hashCode();
        if (hashCode != 57) {
            switch (hashCode) {
                case 49:
                    if (dynamicReportSplashShow.equals(StringDecoder.decode(new byte[]{}, 5))) {
                        typeIndex = 0;
                    }
                    break;
                case 50:
                    if (dynamicReportSplashShow.equals(EncryptedStrings.decode(new byte[]{}, 89))) {
                        typeIndex = 1;
                    }
                    break;
                case 51:
                    if (dynamicReportSplashShow.equals(EncryptedStrings.decode(new byte[]{}, 164))) {
                        typeIndex = 2;
                    }
                    break;
                case 52:
                    if (dynamicReportSplashShow.equals(EncryptedStrings.decode(new byte[]{}, 205))) {
                        typeIndex = 3;
                    }
                    break;
                default:
                    break;
            }
        } else if (dynamicReportSplashShow.equals(StringDecoder.decode(new byte[]{}, 168))) {
            typeIndex = 4;
        }
        switch (typeIndex) {
            case 0:
                return PositionHelper.getTimeout(4);
            case 1:
                return PositionHelper.getTimeout(3);
            case 2:
                return PositionHelper.getTimeout(2);
            case 3:
                return PositionHelper.getTimeout(5);
            case 4:
                return PositionHelper.getTimeout(9);
            default:
                return -1;
        }
    }

    public static void materialExpired(ADItemData adItemData, String source, String backUrl) {
        if (adItemData == null) return;
        Map<String, String> map = new HashMap<>();
        map.put(EncryptedStrings.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 93));
        map.put(StringDecoder.decode(new byte[]{}, 7), source);
        map.put(EncryptedStrings.decode(new byte[]{}, 84), adItemData.getAdId());
        map.put(EncryptedStrings.decode(new byte[]{}, 6), adItemData.getToken());
        if (adItemData.getVideo() != null) {
            map.put(EncryptedStrings.decode(new byte[]{}, 160), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            map.put(EncryptedStrings.decode(new byte[]{}, 191), adItemData.getAdMaterial().getUuid());
        }

        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), backUrl, null, map);
    }

    /**
     * 点击上报
     */
    public static void reportAdClick(ADItemData adItemData, Analysis analysis) {
        if (adItemData == null) return;
        Map map = new HashMap<>();
        map.put(EncryptedStrings.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 44));
        map.put(StringDecoder.decode(new byte[]{}, 160), adItemData.getAdId());
        if (adItemData.getVideo() != null) {
            map.put(StringDecoder.decode(new byte[]{}, 93), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            map.put(StringDecoder.decode(new byte[]{}, 189), adItemData.getAdMaterial().getUuid());
        }
        map.put(EncryptedStrings.decode(new byte[]{}, 167), adItemData.getToken());
        int renderType = -1;
        if (adItemData.getADMarkInfo() != null) {
            renderType = adItemData.getADMarkInfo().getRenderType();
        }
        map.put(StringDecoder.decode(new byte[]{}, 227), String.valueOf(renderType));
        map.put(StringDecoder.decode(new byte[]{}, 7), String.valueOf(adItemData.getDspId()));
        String apkSource = "";
        if (analysis != null) {
            map.put(EncryptedStrings.decode(new byte[]{}, 64), String.valueOf(analysis.rawX));
            map.put(StringDecoder.decode(new byte[]{}, 20), String.valueOf(analysis.rawY));
            map.put(StringDecoder.decode(new byte[]{}, 11), String.valueOf(analysis.x));
            map.put(StringDecoder.decode(new byte[]{}, 213), String.valueOf(analysis.y));
            map.put(EncryptedStrings.decode(new byte[]{}, 28), String.valueOf(analysis.area));
            map.put(StringDecoder.decode(new byte[]{}, 138), analysis.isBtnClick ? String.valueOf(2) : String.valueOf(1));
            map.put(EncryptedStrings.decode(new byte[]{}, 109), "" + analysis.interfaceVersion);
            map.put(EncryptedStrings.decode(new byte[]{}, 148), String.valueOf(analysis.clickResponse));
            map.put(StringDecoder.decode(new byte[]{}, 149), analysis.adType);
            apkSource = analysis.sourceAppend;
        }
        if (adItemData.getNormalAppInfo() != null) {
            map.put(EncryptedStrings.decode(new byte[]{}, 38), adItemData.getNormalAppInfo().getEncryptParam());
        }

        map.put(StringDecoder.decode(new byte[]{}, 19), "" + ParserField.MediaSource.VIVO);
        map.put(StringDecoder.decode(new byte[]{}, 103), String.valueOf(adItemData.getRenderStyle()));
        if (adItemData.getAdType() == 2) {
            map.put(EncryptedStrings.decode(new byte[]{}, 137), adItemData.isNewActiveButton() ? String.valueOf(2) : String.valueOf(1));
            if (adItemData.isNewActiveButton()) {
                ActiveButton activeButton = adItemData.getActiveButton();
                if (activeButton != null) {
                    if (activeButton.isUsable()) {
                        map.put(EncryptedStrings.decode(new byte[]{}, 91), android.util.Base64.encodeToString(activeButton.getUrl().getBytes(), android.util.Base64.NO_WRAP));
                    }
                }
            }
        }

        if (adItemData.getNormalAppInfo() != null) {
            String appPackage = adItemData.getNormalAppInfo().getAppPackage();
            if(!TextUtils.isEmpty(appPackage)){
                map.put(EncryptedStrings.decode(new byte[]{}, 201), String.valueOf(AdDownloadManager.from().getDownloadStatus(appPackage)));// 应用状态
            }
        }

        // 点击按钮状态
        int status = 1;
        if (adItemData.getAdConfig() != null && adItemData.getAdConfig().getButtonStyle() != null) {
            int btnAnim = adItemData.getAdConfig().getButtonStyle().getBtnAnim();
            if (btnAnim == 1 || btnAnim == 2) {
                status = btnAnim + 1;
            }
        }
        map.put(StringDecoder.decode(new byte[]{}, 213), String.valueOf(status));

        map.put(EncryptedStrings.decode(new byte[]{}, 219), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));

        //添加电商卡片信息
        ADECommerceMarkUtils.putReportECommercel(adItemData, map);

        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), apkSource, null, map);
    }

}
