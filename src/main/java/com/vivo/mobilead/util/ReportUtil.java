/*
 * Turns ad lifecycle events into maps of string parameters and passes them to the reporting
 * pipeline. The events are requests and responses, shows, clicks, closes, deeplinks, downloads and
 * installs, video playback, bidding results, third-party SDK activity and errors. Most public
 * methods fill a HashMap and pass it to the private reportEvent(reqID, positionId, source,
 * details, map), which builds a ReportData URL, stores the record through DBManager and then sends
 * it through ReportManager; others build the ReportData themselves and use
 * reportEvent(ReportData), which does the same store-then-send. Elapsed-time fields come from
 * splitReqTime, timeout fields from getTimeoutByReportType, and derived fields from
 * getCompatibleType and getECommercel. Several show reports stamp the ad's exposure time, and the
 * close and skip reports later subtract it, so a show report has to come before them. A few
 * reports run on WorkerThread or ThreadUtils executors instead of the caller's thread.
 */
package com.vivo.mobilead.util;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.ECommerce;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.model.Video;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.db.ReportParam;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.sp.CrashSpManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItemInfo;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;
import com.vivo.mobilead.video.VideoProxyManager;
import com.vivo.mobilead.videoproxy.SourceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.StringDecoder2;
import app.thirdsdk.config.info.AppInfoProvider;

/**
 * Has no fields. All state lives in the ADItemData passed in or in the DBManager and ReportManager
 * singletons. Keys and constant values come from decoder calls that differ from method to method,
 * so two reports can use different keys for what looks like the same field. Every parameter map is
 * a HashMap: a later put with an equal key replaces the earlier value, and the order of entries in
 * the built URL is left to ReportData.buildUrl.
 */
public class ReportUtil {

    /**
     * Exposure report for dynamically rendered ads. A null ad returns at once, with no exposure
     * stamp and no report. Besides the ad, token and material ids, it sends the show type, render
     * type, DSP id, the Base64 form of providerInfo when present, the type-9 material type and
     * style-direction fields, and two elapsed times. It then adds the e-commerce fields and sends
     * the map with backUrl as the record's source append. area and sourceAppend go in exactly as
     * given.
     */
    public static void dynamicReportAdShow(ADItemData adItemData, String backUrl, String sourceAppend, String area, int showTpye, String providerInfo) {
        if (adItemData == null) return;
        // The exposure time is stamped before anything else. reportAdClosed and reportAdSkip
        // subtract getAdExposureTime from the current time, so their time-on-screen values count
        // from this show.
        adItemData.setAdExposureTime(System.currentTimeMillis());
        Map map = new HashMap<>();
        map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 242), EncryptedStrings.decode(new byte[]{}, 142));
        map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 212), sourceAppend);
        map.put(EncryptedStrings.decode(new byte[]{}, 114), adItemData.getAdId());
        map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 132), adItemData.getToken());
        // The show type is turned into text with + "", so a showTpye of 3 is sent as "3".
        map.put(EncryptedStrings.decode(new byte[]{}, 48), showTpye + "");
        // A video ad sends its video id plus a fixed flag of 1. The material uuid goes out only
        // when there is no video, so at most one of the two ids is present. An ad with neither
        // sends no material field at all.
        if (adItemData.getVideo() != null) {
            map.put(EncryptedStrings.decode(new byte[]{}, 44), adItemData.getVideo().getVideoId());
            map.put(EncryptedStrings.decode(new byte[]{}, 149), String.valueOf(1));
        } else if (adItemData.getAdMaterial() != null) {
            map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 241), adItemData.getAdMaterial().getUuid());
        }
        map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 188), area);
        // -1 stands for a missing mark info, so the render-type field is always present, even when
        // getADMarkInfo() returns null.
        int renderType = -1;
        if (adItemData.getADMarkInfo() != null) {
            renderType = adItemData.getADMarkInfo().getRenderType();
        }
        map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 58), String.valueOf(renderType));
        map.put(EncryptedStrings.decode(new byte[]{}, 211), String.valueOf(adItemData.getDspId()));
        // The material type is sent only for ad type 9; for other types the field is left out, not
        // sent as zero.
        if (adItemData.getAdType() == 9) {
            map.put(EncryptedStrings.decode(new byte[]{}, 122), String.valueOf(adItemData.getMaterialType()));
        }

        // providerInfo is Base64-encoded with NO_WRAP, so the value has no line breaks when it
        // becomes a URL parameter. getBytes() uses the platform default charset. An empty or null
        // providerInfo leaves the field out.
        if (!TextUtils.isEmpty(providerInfo)) {
            map.put(EncryptedStrings.decode(new byte[]{}, 16), android.util.Base64.encodeToString(providerInfo.getBytes(), android.util.Base64.NO_WRAP));
        }

        // For a type-9 ad that has StyleData, one of two different key/value pairs is written,
        // depending on isDirectionMatch(). Without StyleData neither pair is sent, and no
        // load-success check is made here.
        if (adItemData.getAdType() == 9) {
            StyleData styleData = adItemData.getStyleData();
            if (styleData != null) {
                if (styleData.isDirectionMatch()) {
                    map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 196), app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 127));
                } else {
                    map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 227), app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 141));
                }
            }
        }

        // Time from the ad becoming ready to this show. With a ready time of 1000 and now at 1500
        // the value is "500".
        map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 209), String.valueOf(System.currentTimeMillis() - adItemData.getAdReadyTime()));
        // Time since the request, counted from the leading timestamp of the request id through
        // splitReqTime. If the id has no numeric lead, splitReqTime returns -1 and the value
        // becomes now + 1 instead of an elapsed time.
        map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 178), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));
        //添加电商卡片信息
        ADECommerceMarkUtils.putReportECommercel(adItemData, map);
        // backUrl becomes the record's source append. details is null, so no result JSON is
        // attached to the record.
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), backUrl, null, map);
    }

    // 兼容渲染方式
    public static int getCompatibleType(ADItemData adItemData) {
        // Maps AdConfig's spRenderType 0, 1 and 2 to 1, 2 and 3. Any other value, a missing config
        // or a null ad gives the default 1. For example, spRenderType 2 yields 3 and spRenderType
        // 7 yields 1. The show, click and request-success reports send this value as the
        // compatible render type.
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

    /**
     * Collects e-commerce info from the ad config's ECommerce map. Every non-null entry's target
     * type is appended with a separator after it, and the type of the first non-null entry becomes
     * the ad style. Returns null when nothing was appended, otherwise {joined target types, ad
     * style}. Entries are read in the map's values() order, so that order decides both the join
     * order and which entry counts as first. Null entries are skipped without affecting either
     * value.
     */
    private static String[] getECommercel(ADItemData adItemData) {
        StringBuilder targetTypes = new StringBuilder();
        StringBuilder adStyle = new StringBuilder();
        if (adItemData != null) {
            if (adItemData.getAdConfig() != null && adItemData.getAdConfig().getECommerceList() != null) {
                for (ECommerce eCommerce : adItemData.getAdConfig().getECommerceList().values()) {
                    if (eCommerce == null) {
                        continue;
                    }
                    // The separator is appended after every entry, including the last; the surplus
                    // at the end is trimmed below.
                    targetTypes.append(eCommerce.getTargetType()).append(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 146));
                    if (adStyle.length() == 0) {
                        adStyle.append(eCommerce.getType());
                    }
                }
                // Removes the last character, the end of the separator appended after the final
                // entry. The length guard keeps deleteCharAt from being called with -1 on an empty
                // builder, which would throw.
                if (targetTypes.length() != 0) {
                    targetTypes.deleteCharAt(targetTypes.length() - 1);
                }
            }
        }

        // A null result tells callers to leave the two e-commerce fields out. They read index 0
        // and index 1 only after checking for null.
        if (targetTypes.length() != 0) {
            return new String[]{targetTypes.toString(), adStyle.toString()};
        }
        return null;
    }

    /**
     * Looks up the position timeout for a report-type string. The string's hashCode picks a
     * candidate, equals() confirms it, and a match becomes typeIndex 0 to 4. Those map to
     * PositionHelper.getTimeout with 4, 3, 2, 5 and 9. A null or unmatched string returns -1,
     * which callers send as it is. For example, a string whose hash is 51 and that equals the
     * third constant gets typeIndex 2 and so getTimeout(2).
     */
    public static long getTimeoutByReportType(String dynamicReportSplashShow) {
        if (null == dynamicReportSplashShow) return -1;
        int typeIndex = -1;
        int hashCode = dynamicReportSplashShow.hashCode();
        // Hash 57 is tested apart from the 49 to 52 switch. A different string that happens to
        // share one of these hashes still fails the equals() check and leaves typeIndex at -1.
        if (hashCode != 57) {
            switch (hashCode) {
                case 49:
                    if (dynamicReportSplashShow.equals(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 5))) {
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
        } else if (dynamicReportSplashShow.equals(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 168))) {
            typeIndex = 4;
        }
        // typeIndex is only a label between the two stages. The order of the timeout arguments (4,
        // 3, 2, 5, 9) is what ties each report type to a position type, so changing one case means
        // changing its argument here.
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

    /**
     * Reports that an ad's material expired. A null ad returns with nothing sent. The map holds
     * the leading constant pair, the source, the ad id, the token, and either the video id or the
     * material uuid. backUrl becomes the record's source append.
     */
    public static void materialExpired(ADItemData adItemData, String source, String backUrl) {
        if (adItemData == null) return;
        Map<String, String> map = new HashMap<>();
        map.put(EncryptedStrings.decode(new byte[]{}, 241), app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 93));
        map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 7), source);
        map.put(EncryptedStrings.decode(new byte[]{}, 84), adItemData.getAdId());
        map.put(EncryptedStrings.decode(new byte[]{}, 6), adItemData.getToken());
        // The video id wins over the material uuid, as in the other per-ad reports; an ad with
        // neither sends no material field.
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
        // Click report built from an Analysis. A null ad returns at once. A null Analysis only
        // drops the touch fields and leaves the source append empty, so a record is still sent.
        // Touch data (raw and view coordinates, area, button flag, interface version, click
        // response, ad type) is followed by app, download, button, animation and timing fields.
        // The Analysis source append becomes the record's source append.
        if (adItemData == null) return;
        Map map = new HashMap<>();
        map.put(EncryptedStrings.decode(new byte[]{}, 39), app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 44));
        map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 160), adItemData.getAdId());
        // The video id wins over the material uuid; an ad with neither sends no material field.
        if (adItemData.getVideo() != null) {
            map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 93), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 189), adItemData.getAdMaterial().getUuid());
        }
        map.put(EncryptedStrings.decode(new byte[]{}, 167), adItemData.getToken());
        // -1 marks a missing mark info, so the render-type field is always sent.
        int renderType = -1;
        if (adItemData.getADMarkInfo() != null) {
            renderType = adItemData.getADMarkInfo().getRenderType();
        }
        map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 227), String.valueOf(renderType));
        map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 7), String.valueOf(adItemData.getDspId()));
        // Starts empty so that a null Analysis still produces a record, with an empty source
        // append.
        String apkSource = "";
        if (analysis != null) {
            map.put(EncryptedStrings.decode(new byte[]{}, 64), String.valueOf(analysis.rawX));
            map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 20), String.valueOf(analysis.rawY));
            map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 11), String.valueOf(analysis.x));
            map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 213), String.valueOf(analysis.y));
            map.put(EncryptedStrings.decode(new byte[]{}, 28), String.valueOf(analysis.area));
            // A button click is sent as 2 and any other click as 1.
            map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 138), analysis.isBtnClick ? String.valueOf(2) : String.valueOf(1));
            map.put(EncryptedStrings.decode(new byte[]{}, 109), "" + analysis.interfaceVersion);
            map.put(EncryptedStrings.decode(new byte[]{}, 148), String.valueOf(analysis.clickResponse));
            map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 149), analysis.adType);
            apkSource = analysis.sourceAppend;
        }
        // The app's encrypted parameter is passed through as stored, with no further encoding
        // here.
        if (adItemData.getNormalAppInfo() != null) {
            map.put(EncryptedStrings.decode(new byte[]{}, 38), adItemData.getNormalAppInfo().getEncryptParam());
        }

        map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 19), "" + ParserField.MediaSource.VIVO);
        map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 103), String.valueOf(adItemData.getRenderStyle()));
        // Ad type 2 sends whether the new active button is in use, as 2 or 1. When the new button
        // is in use and usable, it also sends the Base64 NO_WRAP form of the button's URL.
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
                // The download status is looked up live in AdDownloadManager by package name, so
                // it reflects the state at the moment of the click. An empty package name skips
                // the field.
                map.put(EncryptedStrings.decode(new byte[]{}, 201), String.valueOf(AdDownloadManager.from().getDownloadStatus(appPackage)));// 应用状态
            }
        }

        // 点击按钮状态
        int status = 1;
        // btnAnim 1 or 2 becomes 2 or 3; any other value, or a missing button style, keeps 1. For
        // example, btnAnim 2 sends "3" and btnAnim 0 sends "1".
        if (adItemData.getAdConfig() != null && adItemData.getAdConfig().getButtonStyle() != null) {
            int btnAnim = adItemData.getAdConfig().getButtonStyle().getBtnAnim();
            if (btnAnim == 1 || btnAnim == 2) {
                status = btnAnim + 1;
            }
        }
        map.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 213), String.valueOf(status));

        // Elapsed time since the request timestamp; an id without one gives now + 1.
        map.put(EncryptedStrings.decode(new byte[]{}, 219), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));

        //添加电商卡片信息
        ADECommerceMarkUtils.putReportECommercel(adItemData, map);

        // apkSource is the Analysis source append, or the empty string when Analysis was null.
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), apkSource, null, map);
    }

    /**
     * 广告关闭
     *
     * @param adItemData      广告数据
     * @param adPlayEndType   视频播放完成的方式，仅对视频广告
     * @param currentPlayTime 视频播放的时间点，仅对视频广告
     * @param adClickType     界面点击类型
     * @param adType          广告类型
     * @param sourceAppend
     */
    public static void reportAdClosed(ADItemData adItemData, int adPlayEndType, int currentPlayTime, int adClickType, String adType, String sourceAppend) {
        // Close report that carries the video's end state. A null ad returns. For a video ad,
        // adPlayEndType 1 adds the current play time and one constant, and any other value adds a
        // different constant; both cases add the end type and the video id. Non-video ads send the
        // material uuid instead. Every close also carries the DSP id, the click type, the time
        // since exposure and the time since the request.
        if (adItemData == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(EncryptedStrings.decode(new byte[]{}, 45), EncryptedStrings.decode(new byte[]{}, 195));
        params.put(EncryptedStrings.decode(new byte[]{}, 85), adType);
        params.put(EncryptedStrings.decode(new byte[]{}, 170), adItemData.getAdId());
        params.put(StringDecoder.decode(new byte[]{}, 8), adItemData.getToken());
        params.put(EncryptedStrings.decode(new byte[]{}, 128), String.valueOf(adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType()));

        if (adItemData.getVideo() != null) {
            // adPlayEndType 1 is the only value that sends currentPlayTime; for any other value
            // the play time is left out.
            if (adPlayEndType == 1) {
                params.put(StringDecoder.decode(new byte[]{}, 167), String.valueOf(currentPlayTime));
                params.put(StringDecoder.decode(new byte[]{}, 60), EncryptedStrings.decode(new byte[]{}, 229));
            } else {
                params.put(EncryptedStrings.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 97));
            }

            params.put(StringDecoder.decode(new byte[]{}, 42), String.valueOf(adPlayEndType));
            params.put(StringDecoder.decode(new byte[]{}, 131), adItemData.getVideo().getVideoId());

        } else if (adItemData.getAdMaterial() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 88), adItemData.getAdMaterial().getUuid());
        }
        // These fields are sent for video and non-video ads alike.
        params.put(StringDecoder.decode(new byte[]{}, 15), String.valueOf(adItemData.getDspId()));
        params.put(StringDecoder.decode(new byte[]{}, 223), String.valueOf(adClickType));
        // Time on screen: exposure stamped at 2000 and now at 9000 gives "7000". The exposure time
        // is the one set by the latest show report on this ADItemData.
        params.put(StringDecoder.decode(new byte[]{}, 229), String.valueOf(System.currentTimeMillis() - adItemData.getAdExposureTime()));
        // Elapsed time since the request timestamp from splitReqTime.
        params.put(EncryptedStrings.decode(new byte[]{}, 176), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));

        new ReportData(ReportData.buildUrl(EncryptedStrings.decode(new byte[]{}, 122), params), StringDecoder.decode(new byte[]{}, 99));

        // sourceAppend becomes the record's source append; no result details are attached.
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), sourceAppend, null, params);
    }

    /**
     * deep link后上报
     *
     * @param adItemData
     * @param deepStatus
     * @param deepLinkResult
     * @param deepLinkResultMsg
     * @param sourceAppend
     * @param triggerScene
     * @param deepLinkType
     * @param adsType
     */
    public static void reportAdDeepLink(final ADItemData adItemData, final int deepStatus, final int deepLinkResult, final String deepLinkResultMsg,
                                        final String sourceAppend, final int triggerScene,
                                        final int deepLinkType, final String adsType) {

        // Deeplink result report, built on the worker thread so the caller does not wait. All
        // arguments are final so the anonymous Runnable can read them. The null check runs inside
        // the task, so a null ad still queues a task, which then ends at once.
        WorkerThread.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (adItemData == null) {
                    return;
                }

                Map<String, String> inParams = new HashMap<String, String>();
                // The leading constant pair; adsType follows as given.
                inParams.put(EncryptedStrings.decode(new byte[]{}, 18), EncryptedStrings.decode(new byte[]{}, 169));
                //广告类型
                inParams.put(EncryptedStrings.decode(new byte[]{}, 193), adsType);
                inParams.put(EncryptedStrings.decode(new byte[]{}, 107), adItemData.getAdId());
                inParams.put(EncryptedStrings.decode(new byte[]{}, 205), adItemData.getToken());
                // -1 when the ad has no mark info.
                inParams.put(StringDecoder.decode(new byte[]{}, 183), String.valueOf(adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType()));

                if (adItemData.getVideo() != null) {
                    inParams.put(StringDecoder.decode(new byte[]{}, 241), adItemData.getVideo().getVideoId());
                    inParams.put(StringDecoder.decode(new byte[]{}, 241), String.valueOf(triggerScene));
                    inParams.put(EncryptedStrings.decode(new byte[]{}, 203), String.valueOf(deepLinkType));
                } else if (adItemData.getAdMaterial() != null) {
                    inParams.put(StringDecoder.decode(new byte[]{}, 180), adItemData.getAdMaterial().getUuid());
                }

                // The install status is read only when the SystemUtils device check is false and
                // the ad has a non-empty package name. It is looked up through PkgUtil with the
                // helper's Context.
                if (!SystemUtils.isVivoPhone() && adItemData.getNormalAppInfo() != null
                        && !TextUtils.isEmpty(adItemData.getNormalAppInfo().getAppPackage())) {
                    inParams.put(EncryptedStrings.decode(new byte[]{}, 177),
                            String.valueOf(PkgUtil.getInstallStatus(VivoAdHelper.from().getContext(),
                            adItemData.getNormalAppInfo().getAppPackage())));
                }
                // deepStatus is always sent; the fields below depend on it.
                inParams.put(EncryptedStrings.decode(new byte[]{}, 43), String.valueOf(deepStatus));
                inParams.put(StringDecoder.decode(new byte[]{}, 191), String.valueOf(adItemData.getDspId()));

                Deeplink deeplink = adItemData.getNormalDeeplink();
                // deepStatus 1 adds the deeplink URL (empty when the ad has no Deeplink), the
                // result message and the result code. Other statuses send only the status.
                if (1 == deepStatus) {
                    String deepLink = deeplink != null ? deeplink.getUrl() : "";
                    inParams.put(EncryptedStrings.decode(new byte[]{}, 15), deepLink);
                    inParams.put(EncryptedStrings.decode(new byte[]{}, 79), deepLinkResultMsg);
                    inParams.put(StringDecoder.decode(new byte[]{}, 193), String.valueOf(deepLinkResult));
                }

                // sourceAppend becomes the record's source append; no result details are attached.
                ReportUtil.reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), sourceAppend, null, inParams);
            }
        });
    }

    /**
     * 上报视频播放完成事件
     *
     * @param mAdItemData
     * @param mSourceAppend
     * @param mute
     * @param duration
     * @param currentPosition
     */
    public static void reportAdOver(ADItemData mAdItemData, String mSourceAppend, double mute, double duration, double currentPosition) {
        // Video-complete report. A null ad returns. It sends the ids, DSP id, render type, media
        // source and new-button flag. Position, mute and duration are added only when the new
        // active button is in use. It builds its own ReportData with request id, source append and
        // position id, then stores and sends it in the same order reportEvent uses.
        if (mAdItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();

        params.put(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 224));
        // The ad's own report type is sent, not a caller value.
        params.put(StringDecoder.decode(new byte[]{}, 248), mAdItemData.getAdReportType());
        params.put(EncryptedStrings.decode(new byte[]{}, 107), mAdItemData.getToken());
        params.put(EncryptedStrings.decode(new byte[]{}, 219), mAdItemData.getAdId());
        params.put(EncryptedStrings.decode(new byte[]{}, 77), String.valueOf(mAdItemData.getDspId()));
        // The video id wins over the material uuid.
        if (mAdItemData.getVideo() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 79), mAdItemData.getVideo().getVideoId());
        } else if (mAdItemData.getAdMaterial() != null) {
            params.put(EncryptedStrings.decode(new byte[]{}, 70), mAdItemData.getAdMaterial().getUuid());
        }
        params.put(StringDecoder.decode(new byte[]{}, 102), String.valueOf(mAdItemData.getADMarkInfo().getRenderType()));

        params.put(StringDecoder.decode(new byte[]{}, 84), "" + ParserField.MediaSource.VIVO);
        // 2 when the ad uses the new active button, 1 otherwise.
        params.put(StringDecoder.decode(new byte[]{}, 192), mAdItemData.isNewActiveButton() ? String.valueOf(2) : String.valueOf(1));
        // The three playback numbers sit inside this branch, so an ad without the new button never
        // sends them, even though the caller passes them.
        if (mAdItemData.isNewActiveButton()) {
            ActiveButton button = mAdItemData.getActiveButton();
            if (button != null && button.isUsable()) {
                String encodeUrl = Base64.encodeToString(button.getUrl().getBytes(), Base64.NO_WRAP);
                params.put(StringDecoder.decode(new byte[]{}, 164), encodeUrl);
            }
            // The doubles are turned into text with "" +, so 12 is sent as "12.0".
            params.put(StringDecoder.decode(new byte[]{}, 12), "" + currentPosition);
            params.put(StringDecoder.decode(new byte[]{}, 116), "" + mute);
            params.put(StringDecoder.decode(new byte[]{}, 2), "" + duration);
        }

        // DBManager.insertReportData comes before ReportManager.sendRequest, the same order as in
        // reportEvent. Request id, source append and position id are set before the insert, so the
        // stored record already carries them.
        ReportData reportData = new ReportData(ReportData.buildUrl(EncryptedStrings.decode(new byte[]{}, 132), params), StringDecoder.decode(new byte[]{}, 197));
        reportData.setReqID(mAdItemData.getRequestID());
        reportData.setSourceAppend(mSourceAppend);
        reportData.setPosID(mAdItemData.getPositionId());
        DBManager.getInstance().insertReportData(reportData);
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 广告请求上报
     *
     * @param adReportType
     * @param requestID
     * @param positionId
     * @param sourceAppend
     * @param orientation
     * @param materialType
     * @param reqType
     * @param interfaceVersion
     * @param renderType
     * @param renderStyle
     * @param floorPrice
     * @param adSdk
     * @param isBidding
     */
    public static void reportAdRequest(final String adReportType, final String requestID, final String positionId,
                                       final String sourceAppend, final int orientation,
                                       final int materialType, final int reqType, final int interfaceVersion,
                                       final int renderType, final int renderStyle, final int floorPrice,
                                       final int adSdk, final boolean isBidding) {

        // Request report, run through WorkerThread.runExecute so the caller returns at once. The
        // task reads the privacy default config and the current time on the worker thread. The
        // elapsed-time value is therefore measured when the task runs, not when it was queued.
        WorkerThread.runExecute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> inParams = new HashMap<String, String>();
                inParams.put(StringDecoder.decode(new byte[]{}, 230), EncryptedStrings.decode(new byte[]{}, 86));
                //广告类型
                inParams.put(StringDecoder.decode(new byte[]{}, 194), adReportType);
                // The interface version, request type, material type and render type are all sent
                // as text.
                inParams.put(EncryptedStrings.decode(new byte[]{}, 231), "" + interfaceVersion);
                inParams.put(EncryptedStrings.decode(new byte[]{}, 142), String.valueOf(reqType));
                inParams.put(StringDecoder.decode(new byte[]{}, 204), String.valueOf(materialType));
                inParams.put(EncryptedStrings.decode(new byte[]{}, 183), String.valueOf(renderType));
                //  privacy config
                inParams.put(EncryptedStrings.decode(new byte[]{}, 141), String.valueOf(PrivacyHelper.from().getDefaultConfig()));
                // The SDK id goes under one of two keys depending on isBidding, never under both.
                if (isBidding) {
                    inParams.put(EncryptedStrings.decode(new byte[]{}, 27), String.valueOf(adSdk));
                } else {
                    inParams.put(EncryptedStrings.decode(new byte[]{}, 85), String.valueOf(adSdk));
                }
                inParams.put(EncryptedStrings.decode(new byte[]{}, 89), String.valueOf(renderStyle));

                // -1 means "not set". floorPrice and orientation are sent only when they differ
                // from -1, so a value of 0 is still sent.
                if (floorPrice != -1) {
                    inParams.put(StringDecoder.decode(new byte[]{}, 133), String.valueOf(floorPrice));
                }
                if (orientation != -1) {
                    inParams.put(StringDecoder.decode(new byte[]{}, 118), String.valueOf(orientation));
                }
                // Elapsed time since the timestamp at the head of requestID; an id without a
                // numeric lead gives now + 1.
                inParams.put(StringDecoder.decode(new byte[]{}, 113), String.valueOf(System.currentTimeMillis() - ReportUtil.splitReqTime(requestID)));

                // sourceAppend becomes the record's source append.
                ReportUtil.reportEvent(requestID, positionId, sourceAppend, null, inParams);
            }
        });
    }

    public static void reportAdRequestFailed(AdError adError, String posId, String sourceAppend, String reportType, int token,
                                             int count, int err, int sdkVer, int reason, int renderStyle, boolean isNewPos) {
        // Failure report for a request. It sends the error's ad id, token, material ids and error
        // code together with count, err, sdkVer, reason and renderStyle. It attaches a ReportParam
        // (code -99, the error message as reason) as result-details JSON. adError must be
        // non-null, since its getters are called with no check.
        Map<String, String> params = new HashMap<>();
        params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 221), EncryptedStrings.decryptString(new byte[]{}, 45));
        params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 66), reportType);
        params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 30), "" + err);
        params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 241), String.valueOf(2));
        params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 153), adError.getADID());
        params.put(EncryptedStrings.decryptString(new byte[]{}, 135), adError.getToken());
        params.put(EncryptedStrings.decryptString(new byte[]{}, 145), adError.getMaterialsIDs());
        params.put(EncryptedStrings.decryptString(new byte[]{}, 97), String.valueOf(count));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 153), adError.getErrorCode() + "");
        params.put(EncryptedStrings.decryptString(new byte[]{}, 22), String.valueOf(sdkVer));

        // reason goes under one of two keys, chosen by isNewPos.
        if (isNewPos) {
            params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 231), String.valueOf(reason));
        } else {
            params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 47), String.valueOf(reason));
        }
        params.put(EncryptedStrings.decryptString(new byte[]{}, 231), String.valueOf(renderStyle));

        // The token is sent only for two specific report types. The comparison is written
        // constant.equals(reportType), so a null reportType is simply no match.
        if (EncryptedStrings.decryptString(new byte[]{}, 242).equals(reportType) || EncryptedStrings.decryptString(new byte[]{}, 130).equals(reportType)) {
            params.put(EncryptedStrings.decryptString(new byte[]{}, 232), String.valueOf(token));
        }

        // Elapsed time since the timestamp in the error's request id.
        params.put(EncryptedStrings.decryptString(new byte[]{}, 173), String.valueOf(System.currentTimeMillis() - splitReqTime(adError.getRequestId())));
        // Timeout for this report type, or -1 when the type is null or unknown.
        params.put(EncryptedStrings.decryptString(new byte[]{}, 213), String.valueOf(getTimeoutByReportType(reportType)));

        // The ReportParam carries a fixed code of -99, a status constant and the error message.
        // reportEvent stores its JSON string as the record's result details.
        ReportParam reportParam = new ReportParam();
        reportParam.setSource(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 209));
        reportParam.setCode(String.valueOf(-99));
        reportParam.setStatus(EncryptedStrings.decryptString(new byte[]{}, 114));
        reportParam.setReason(adError.getErrorMsg());
        reportEvent(adError.getRequestId(), posId, sourceAppend, reportParam.toJsonObject(), params);
    }

    public static void reportAdRequestSuccess(List<ADItemData> arrays,String reportType, String sourceAppend, int token,
                                              int count, int err, int sdkVer, int reason, boolean isNewPos) {
        // Success report describing only the first ad in the list. A null or empty list, or a null
        // first element, sends nothing, and later elements are never read. The record carries a
        // ReportParam with code -99, status "1" and an empty reason as result details.
        if (arrays == null || arrays.isEmpty()) {
            return;
        }
        ADItemData adItemData = arrays.get(0);
        if (adItemData == null) {
            return;
        }
        String adID = "";
        String uuID = "";
        int dspId = 0;
        String requestID = "";
        String token2 = "";
        if (adItemData != null) {
            adID = adItemData.getAdId();
            AdMaterial adMaterial = adItemData.getAdMaterial();
            Video video = adItemData.getVideo();
            // The material id falls back in three steps: the video id if there is a video, else
            // the material uuid, else the ad id. An ad with only an AdMaterial whose uuid is "u1"
            // sends "u1"; an ad with neither sends its ad id.
            uuID = adMaterial != null ? adMaterial.getUuid() : adID;
            if (video != null) {
                uuID = video.getVideoId();
            }
            dspId = adItemData.getDspId();
            token2 = adItemData.getToken();
            requestID = adItemData.getRequestID();
        }

        // Debug log of the ad id through VADLog before the map is built.
        VADLog.d(EncryptedStrings.decryptString(new byte[]{}, 127), EncryptedStrings.decryptString(new byte[]{}, 68) + adID);
        Map<String, String> params = new HashMap();
        params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 51), encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 77));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 3), "" + err);
        params.put(EncryptedStrings.decryptString(new byte[]{}, 45), reportType);
        params.put(EncryptedStrings.decryptString(new byte[]{}, 82), String.valueOf(1));
        params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 24), adID);
        params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 91), uuID);
        params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 54), token2);
        params.put(EncryptedStrings.decryptString(new byte[]{}, 175), String.valueOf(count));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 50), String.valueOf(adItemData.getRenderStyle()));

        // sdkVer goes under one of two keys, chosen by isNewPos.
        if (isNewPos) {
            params.put(EncryptedStrings.decryptString(new byte[]{}, 192), String.valueOf(sdkVer));
        } else {
            params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 183), String.valueOf(sdkVer));
        }
        params.put(EncryptedStrings.decryptString(new byte[]{}, 13), String.valueOf(reason));
        // For ad type 4, 2 is sent when the ad has a video and 1 when it does not.
        if (adItemData.getAdType() == 4) {
            params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 144), String.valueOf(adItemData.getVideo() != null ? 2 : 1));
        }
        // -1 when the ad has no mark info.
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(EncryptedStrings.decryptString(new byte[]{}, 99), String.valueOf(renderType));

        // For two specific report types, the caller's token and the compatible render type from
        // getCompatibleType are added.
        if (EncryptedStrings.decryptString(new byte[]{}, 245).equals(reportType) || EncryptedStrings.decryptString(new byte[]{}, 170).equals(reportType)) {
            params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 35), String.valueOf(token));
            int compatibleType = getCompatibleType(adItemData);
            params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 113), String.valueOf(compatibleType));
        }
        if (adItemData != null) {
            params.put(EncryptedStrings.decryptString(new byte[]{}, 101), String.valueOf(dspId));
        }

        if (9 == adItemData.getAdType()) {
            params.put(EncryptedStrings.decryptString(new byte[]{}, 106), String.valueOf(adItemData.getMaterialType()));
        }
        // Only isUsable() is checked here, not isNewActiveButton(), before the Base64 button URL
        // is sent. The flag 2 passed to encodeToString is Base64.NO_WRAP.
        ActiveButton activeButton = adItemData.getActiveButton();
        if (activeButton != null && activeButton.isUsable()) {
            params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 162), Base64.encodeToString(activeButton.getUrl().getBytes(), 2));
        }
        // The same button-animation rule as the click reports: btnAnim 1 or 2 becomes 2 or 3,
        // anything else becomes 1, and a missing button style stays 1.
        int type = 1;
        if (adItemData.getAdConfig() != null && adItemData.getAdConfig().getButtonStyle() != null) {
            type = adItemData.getAdConfig().getButtonStyle().getBtnAnim();
            if (type == 1 || type == 2) type = type + 1;
            else type = 1;
        }

        params.put(EncryptedStrings.decryptString(new byte[]{}, 217), String.valueOf(type));
        // Elapsed time since the request, then the timeout for this report type.
        params.put(EncryptedStrings.decryptString(new byte[]{}, 234), String.valueOf(System.currentTimeMillis() - splitReqTime(requestID)));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 152), String.valueOf(getTimeoutByReportType(reportType)));

        // ADECommerceMarkUtils writes its fields straight into params, so anything it puts under
        // an existing key replaces that value.
        ADECommerceMarkUtils.putReportECommercel(adItemData,params);
        // Result details for a success: code -99, status "1", empty reason.
        ReportParam reportParam = new ReportParam();
        reportParam.setSource(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 230));
        reportParam.setCode(String.valueOf(-99));
        reportParam.setStatus(String.valueOf(1));
        reportParam.setReason("");
        reportEvent(requestID, adItemData.getPositionId(), sourceAppend, reportParam.toJsonObject(), params);
    }

    /**
     * Exposure report that stamps the ad's exposure time. It sends the show type, scene, trigger,
     * status, realtime status, source, button and style fields, and two elapsed times. It builds
     * the ReportData itself so it can also set the bidding price, then sends it through
     * reportEvent(ReportData). A null ad returns with no stamp and no report.
     */
    public static void reportAdShow(ADItemData adItemData, int showType, int showScene, int showTrigger, int showStatus, String showSource, String sourceAppend, int realtimeStatus) {
        if (adItemData == null) {
            return;
        }
        // Stamped first, so later close and skip reports measure the time on screen from this
        // call.
        adItemData.setAdExposureTime(System.currentTimeMillis());
        Map<String, String> params = new HashMap();
        params.put(EncryptedStrings.decryptString(new byte[]{}, 214), EncryptedStrings.decryptString(new byte[]{}, 154));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 140), showSource);
        params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 70), adItemData.getAdId());
        params.put(EncryptedStrings.decryptString(new byte[]{}, 140), adItemData.getToken());

        // The video id plus a fixed 1 for video ads, otherwise the material uuid.
        if (adItemData.getVideo() != null) {
            params.put(EncryptedStrings.decryptString(new byte[]{}, 15), adItemData.getVideo().getVideoId());
            params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 218), String.valueOf(1));
        } else if (adItemData.getAdMaterial() != null) {
            params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 81), adItemData.getAdMaterial().getUuid());
        }

        params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 10), String.valueOf(adItemData.getDspId()));
        params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 239), String.valueOf(showType));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 225), String.valueOf(showScene));
        params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 122), String.valueOf(showTrigger));
        params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 55), String.valueOf(showStatus));
        params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 185), "" + realtimeStatus);
        params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 8), "" + ParserField.MediaSource.VIVO);
        // The button URL is sent only when the ad uses the new active button and that button is
        // usable.
        boolean isNeedActiveButton = adItemData.isNewActiveButton();
        if (isNeedActiveButton) {
            ActiveButton activeButton = adItemData.getActiveButton();
            if (activeButton != null && activeButton.isUsable()) {
                params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 63), Base64.encodeToString(activeButton.getUrl().getBytes(), 2));
            }
        }

        // btnAnim 1 or 2 becomes 2 or 3; anything else, or no button style, keeps 1.
        int type = 1;
        if (adItemData.getAdConfig() != null && adItemData.getAdConfig().getButtonStyle() != null) {
            int btnAnim = adItemData.getAdConfig().getButtonStyle().getBtnAnim();
            if (btnAnim == 1 || btnAnim == 2) {
                type = btnAnim + 1;
            }

        }
        params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 255), String.valueOf(type));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 25), String.valueOf(adItemData.getRenderStyle()));
        // -1 when the ad has no mark info.
        int renderType = -1;
        if (adItemData.getADMarkInfo() != null) {
            renderType = adItemData.getADMarkInfo().getRenderType();
        }

        params.put(EncryptedStrings.decryptString(new byte[]{}, 40), String.valueOf(renderType));
        StyleData styleData = adItemData.getStyleData();
        // The style id, template id and direction are sent only when the style loaded and its
        // direction matches; otherwise none of the three fields appear.
        if (styleData != null && styleData.isLoadSuccess() && styleData.isDirectionMatch()) {
            params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 127), styleData.getStyleId());
            params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 82), styleData.getTemplateId());
            params.put(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 48), String.valueOf(styleData.getStyleDirection()));
        }

        // A single now value feeds both elapsed times, so they are measured from the same instant.
        // For example, request time 1000, ready time 1500 and now 2000 give 1000 and 500.
        long now = System.currentTimeMillis();
        params.put(EncryptedStrings.decryptString(new byte[]{}, 85), String.valueOf(now - splitReqTime(adItemData.getRequestID())));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 249), String.valueOf(now - adItemData.getAdReadyTime()));
        ADECommerceMarkUtils.putReportECommercel(adItemData, params);
        // The URL is built here rather than in reportEvent, so the record can carry extra setters
        // below.
        String url = ReportData.buildUrl(encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 65), params);

        ReportData data = new ReportData(url, encoded.strings.runtime.codec.support.StringDecoder.decode(new byte[]{}, 52));
        data.setPosID(adItemData.getPositionId());
        data.setReqID(adItemData.getRequestID());
        data.setSourceAppend(sourceAppend);
        // The bidding price is set on the ReportData itself, not among the URL parameters.
        data.setBiddingPrice(adItemData.getBiddingPrice());
        reportEvent(data);
    }

    public static void reportAdShowFailed(ADItemData adItemData, int sceratctorStatus, String reason, String sourceAppend) {
        // Passes a null retry list to the five-argument form, whose parameters are (item, netType,
        // errorCode, position, retryResIdTimeList). So sceratctorStatus is sent as the
        // network-type field, reason becomes the record's source append, and sourceAppend goes
        // into the position field of the map.
        reportAdShowFailed(adItemData, sceratctorStatus, reason, sourceAppend, null);
    }

    public static void reportAdSkip(ADItemData item, long playTime, int createType, String errorMsg, String sourceAppend) {
        // Skip report. A null ad returns. errorMsg is passed through String.valueOf, so null is
        // sent as "null". The map also carries the ad id, the material uuid (no video id is looked
        // at), load timestamp, play time, DSP id, token, create type and elapsed times. The record
        // has a request id and source append but no position id.
        if (item == null) {
            return;
        }
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 100), strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 118));
        reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 230), String.valueOf(errorMsg));
        reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 102), item.getAdId());
        if (item.getAdMaterial() != null) {
            reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 118), item.getAdMaterial().getUuid());
        }
        // The load timestamp is sent raw, not as an elapsed time.
        reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 88), String.valueOf(item.getLoadTimestamp()));
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 5), String.valueOf(playTime));
        reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 245), String.valueOf(item.getDspId()));
        reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 182), item.getToken());
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 20), String.valueOf(createType));
        // Time since the exposure stamped by the latest show report on this ad.
        reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 112), String.valueOf(System.currentTimeMillis() - item.getAdExposureTime()));
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 20), String.valueOf(System.currentTimeMillis() - splitReqTime(item.getRequestID())));

        // The URL is built here and the record sent through reportEvent(ReportData), which stores
        // it before sending.
        String reportUrl = ReportData.buildUrl(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 68), reportParams);
        ReportData reportData = new ReportData(reportUrl, EncryptedStrings.decryptString(new byte[]{}, 249));
        reportData.setReqID(item.getRequestID());
        reportData.setSourceAppend(sourceAppend);
        reportEvent(reportData);
    }

    public static void reportAdThirdPartyEvent(ADItemData item, Constants.AdEventType adEventType, String errMsg) {
        // Passes -999 for each of the eight numeric arguments of ThirdReportUtil's event report
        // and null as the last argument. Only the ad, the event type and errMsg carry data.
        ThirdReportUtil.reportAdThirdPartyEvent(item, adEventType, -999, -999, -999, -999, -999, -999, -999, -999, errMsg, null);
    }

    public static void reportAppHome(ADItemData item, String sourceAppend, String reportSourceType, String ssp, String clickArea) {

        // Report tied to the ad's deeplink state. isHome is 1 only when the ad has a Deeplink
        // whose status is 1, else 0. The material id is the material uuid, replaced by the video
        // id when there is a video, and empty when there is neither. ssp and clickArea go in
        // unchanged, and sourceAppend becomes the record's source append. A null ad returns.
        if (item == null) {
            return;
        }
        Deeplink deeplink = item.getNormalDeeplink();
        // For example, a Deeplink with status 0, or no Deeplink at all, gives 0.
        int isHome = (deeplink != null && 1 == deeplink.getStatus()) ? 1 : 0;
        boolean isVideo;
        AdMaterial adMaterial = item.getAdMaterial();
        Video video = item.getVideo();
        String videoId = adMaterial == null ? "" : adMaterial.getUuid();
        isVideo = video != null;
        if (isVideo) {
            videoId = video.getVideoId();
        }

        Map<String, String> reportParams = new HashMap<>();
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 58), strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 198));
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 120), item.getAdReportType());
        reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 234), reportSourceType);
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 104), item.getToken());
        reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 101), item.getAdId());
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 172), videoId);
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 174), String.valueOf(item.getAdStyle()));
        reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 233), String.valueOf(isHome));
        reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 49), ssp);
        reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 211), clickArea);

        reportEvent(item.getRequestID(), item.getPositionId(), sourceAppend, null, reportParams);
    }

    public static void reportApplist() {

        // Sends the list of installed packages. It does nothing when the SystemUtils device check
        // is true, when PkgUtil says the interval has not passed, or when PkgUtil does not allow
        // app-list use.
        if (SystemUtils.isVivoPhone()) {
            return;
        }

        // The current time is saved on the caller's thread before the task is queued. It stays
        // saved even if the task later returns early because the Context is missing.
        if (PkgUtil.isTimeout() && PkgUtil.isCanUseAppList()) {
            PkgUtil.saveAppListTime(System.currentTimeMillis());

            WorkerThread.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    // The Context is checked on the worker thread; without it the task ends and
                    // nothing is sent.
                    if (VivoAdHelper.from().getContext() == null) {
                        return;
                    }
                    Map<String, String> reportParams = new HashMap<>();
                    reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 121), EncryptedStrings.decryptString(new byte[]{}, 128));
                    // PkgUtil builds the package list from the Context; it is sent as a single
                    // value.
                    reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 76), PkgUtil.getPkgs(VivoAdHelper.from().getContext()));

                    // No request, position or source: the record carries only the app-list
                    // parameters.
                    reportEvent(null, null, null, null, reportParams);
                }
            });

        }

    }

    public static void reportBidResult(ADItemData item, int result, int clearPrice, int rank, String auctionId) {

        // Bid outcome report. It is sent only when the ad has a non-empty notice URL; that URL is
        // not used here, only its presence. auctionId becomes the record's source append, and the
        // ad's own price is always sent in a separate field. A null ad returns.
        if (item == null) {
            return;
        }

        String noticeURL = item.getNoticeUrl();
        if (!TextUtils.isEmpty(noticeURL)) {

            Map<String, String> reportParams = new HashMap<>();
            reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 100), strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 239));
            reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 136), item.getAdReportType());
            reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 178), item.getToken());
            reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 255), item.getAdId());
            reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 168), String.valueOf(item.getDspId()));

            // The deal id is sent only when non-empty.
            if (!TextUtils.isEmpty(item.getDealId())) {
                reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 72), String.valueOf(item.getDealId()));
            }

            // -1 when the ad has no mark info; then the video id or material uuid.
            int renderType = item.getADMarkInfo() == null ? -1 : item.getADMarkInfo().getRenderType();
            reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 79), String.valueOf(renderType));
            if (item.getVideo() != null) {
                reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 92), item.getVideo().getVideoId());
            } else if (item.getAdMaterial() != null) {
                reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 145), item.getAdMaterial().getUuid());
            }

            // Win (result 1): in bid mode 2 the clearing price is sent, otherwise the ad's own
            // price.
            if (result == 1) {
                reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 205), strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 63));

                if (item.getBidMode() == 2) {
                    reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 232), String.valueOf(clearPrice));
                } else {
                    reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 160), String.valueOf(item.getPrice()));
                }

                // In bid mode 2, a clearing price of zero or less, or above the ad's price, adds a
                // 10001 marker. With a price of 500, clearPrice 600 or 0 adds it and clearPrice
                // 450 does not.
                if (item.getBidMode() == 2 && (clearPrice <= 0 || clearPrice > item.getPrice())) {
                    reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 46), String.valueOf(10001));
                }

            } else {
                reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 134), EncryptedStrings.decryptString(new byte[]{}, 147));
                // Loss: a rank outside 1 to 3 is replaced by 10001. Rank 2 is sent as 2, and rank
                // 5 or 0 as 10001. The clearing price is sent as given.
                reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 217), String.valueOf(rank < 1 || rank > 3 ? 10001 : rank));
                reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 143), String.valueOf(clearPrice));
            }

            reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 166), String.valueOf(item.getPrice()));
            reportEvent(item.getRequestID(), item.getPositionId(), auctionId, null, reportParams);
        }
    }

    public static void reportBidResultForServer(ADItemData item, int result, int clearPrice, int rank, String auctionId) {

        // Sends the ad's notice URL itself, after filling tokens inside it. It goes out as a
        // third-party record (level 1, third-report flag 1, event type SHOW) with auctionId as the
        // source append. Nothing happens for a null ad or an empty notice URL. Each inserted value
        // passes through HttpUtils.paramsEncode, and String.replace swaps every occurrence of the
        // token.
        if (item == null) {
            return;
        }

        String noticeURL = item.getNoticeUrl();
        if (TextUtils.isEmpty(noticeURL)) {
            return;
        }

        String url = noticeURL;

        // Loss: when the URL contains the rank marker, the rank is written in, clamped so that
        // anything outside 1 to 3 becomes 10001. The contains check and the replace use separate
        // decoder calls; the token replaced is the one passed to replace.
        if (result != 1) {

            if (url.contains(EncryptedStrings.decryptString(new byte[]{}, 160))) {

                // For example, rank 4 becomes 10001 and rank 3 stays 3.
                rank = rank < 1 || rank > 3 ? 10001 : rank;
                url = url.replace(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 20), HttpUtils.paramsEncode(String.valueOf(rank)));
            }
        } else {

            // Win in bid mode 2 with a clearing price outside 1 to price: 10001 is written in.
            // With a price of 500, clearPrice 0 takes this branch and clearPrice 300 does not.
            if (item.getBidMode() == 2 && (clearPrice <= 0 || clearPrice > item.getPrice())) {

                if (url.contains(EncryptedStrings.decryptString(new byte[]{}, 152))) {

                    url = url.replace(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 80), HttpUtils.paramsEncode(String.valueOf(10001)));

                }
            }
        }

        // For wins and losses alike, the clearing price is written in wherever its token appears,
        // after any rank or marker replacement above.
        if (url.contains(EncryptedStrings.decryptString(new byte[]{}, 210))) {

            url = url.replace(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 93), HttpUtils.paramsEncode(String.valueOf(clearPrice)));
        }

        // The record is neither given a request id nor a position id; the filled notice URL is the
        // whole request.
        ReportData reportData = new ReportData(url, strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 100));
        reportData.setLevel(1);
        reportData.setIsThirdReport(1);
        reportData.setSourceAppend(auctionId);
        reportData.setReportType(Constants.AdEventType.SHOW);
        reportEvent(reportData);
    }

    public static void reportCompleteDownload(ADItemData item, int downloadResult, int errorCode, String clickArea) {

        // Download-finished report. The material id is the material uuid, overridden by the video
        // id, and empty when the ad has neither. The package name is sent only when non-empty, and
        // the app id whenever app info exists. errorCode is sent only for a downloadResult of 0,
        // so a result of 1 never carries a code. A null ad returns.
        if (item == null) {
            return;
        }

        Map<String, String> reportParams = new HashMap<>();
        reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 25), EncryptedStrings.decryptString(new byte[]{}, 233));
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 187), item.getAdReportType());
        reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 121), item.getToken());
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 108), item.getAdId());
        reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 152), String.valueOf(item.getDspId()));

        AdMaterial adMaterial = item.getAdMaterial();
        Video video = item.getVideo();
        String videoId;

        boolean isVideo = video != null;
        if (adMaterial != null) {
            videoId = adMaterial.getUuid();
        } else {
            videoId = "";
        }

        // The video id replaces the material uuid when there is a video, so a video ad with both
        // sends the video id.
        if (isVideo) {
            videoId = video.getVideoId();
        }

        reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 125), videoId);
        AppAdInfo appAdInfo = item.getNormalAppInfo();
        if (appAdInfo != null) {
            if (!TextUtils.isEmpty(appAdInfo.getAppPackage())) {
                reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 118), appAdInfo.getAppPackage());
            }
            reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 69), String.valueOf(appAdInfo.getId()));
        }

        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 101), String.valueOf(downloadResult));
        // Only a result of 0 carries the error code.
        if (downloadResult == 0) {
            reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 141), String.valueOf(errorCode));
        }
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 89), clickArea);
        // No source append or details; clickArea goes in the map.
        reportEvent(item.getRequestID(), item.getPositionId(), null, null, reportParams);
    }

    public static void reportCompleteInstall(ADItemData item, int installResult) {

        // Install-finished report with the same id fields as reportCompleteDownload plus the
        // install result; it has no error code and no click area. A null ad returns.
        if (item == null) {
            return;
        }

        Map<String, String> reportParams = new HashMap<>();
        reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 9), EncryptedStrings.decryptString(new byte[]{}, 97));
        reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 112), item.getAdReportType());
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 175), item.getToken());
        reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 94), item.getAdId());
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 76), String.valueOf(item.getDspId()));

        AdMaterial adMaterial = item.getAdMaterial();
        Video video = item.getVideo();
        String videoId;

        boolean isVideo = video != null;
        if (adMaterial != null) {
            videoId = adMaterial.getUuid();
        } else {
            videoId = "";
        }

        // The video id overrides the material uuid, and the field is empty when the ad has
        // neither.
        if (isVideo) {
            videoId = video.getVideoId();
        }

        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 158), videoId);
        AppAdInfo appAdInfo = item.getNormalAppInfo();
        if (appAdInfo != null) {
            if (!TextUtils.isEmpty(appAdInfo.getAppPackage())) {
                reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 35), appAdInfo.getAppPackage());
            }
            reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 3), String.valueOf(appAdInfo.getId()));
        }

        reportParams.put(strings.strings.strings.cipher.cipher.StringDecoder.decryptString(new byte[]{}, 43), String.valueOf(installResult));
        reportEvent(item.getRequestID(), item.getPositionId(), null, null, reportParams);
    }

   public static void reportContainerError(ADItemData itemData, int code, String sourceAppend) {
      // Container error report with the code, token, report type, render type (-1 without mark
      // info), and the video id or material uuid. It builds its own ReportData with request id,
      // position id and sourceAppend, then uses the store-then-send in reportEvent(ReportData). A
      // null ad returns.
      if (itemData == null)
         return;
      Map<String, String> params = new HashMap<String, String>();
      params.put(
              app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 140),
              app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 211)
      );
      params.put(
              app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 237),
              String.valueOf(code)
      );
      params.put(
              app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 101),
              itemData.getToken()
      );
      params.put(
              app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 192),
              itemData.getAdReportType()
      );
      int renderType = -1;
      if (itemData.getADMarkInfo() != null) {
         renderType = itemData.getADMarkInfo().getRenderType();
      }
      params.put(
              app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 165),
              String.valueOf(renderType)
      );
      // The video id wins over the material uuid.
      if (itemData.getVideo() != null) {
         params.put(
                 app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 3),
                 itemData.getVideo().getVideoId()
         );
      } else if (itemData.getAdMaterial() != null) {
         params.put(
                 app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 70),
                 itemData.getAdMaterial().getUuid()
         );
      }
      ReportData reportData = new ReportData(
              ReportData.buildUrl(
                      app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 49),
                      params
              ),
              app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 73)
      );
      reportData.setReqID(itemData.getRequestID());
      reportData.setPosID(itemData.getPositionId());
      reportData.setSourceAppend(sourceAppend);
      reportEvent(reportData);
   }

   public static void reportDownloadPopupClick(ADItemData itemData, int x, int y) {
      // Download-popup click report. It carries the ad ids, DSP id, video or material id, the app
      // id and package when app info exists, and the tap position x, y as plain integers. The
      // record has position and request ids but no source append. A null ad returns.
      if (itemData == null)
         return;
      Map params = new HashMap();
      params.put(
              app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 3),
              app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 81)
      );
      params.put(
              app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 159),
              itemData.getAdReportType()
      );
      params.put(
              app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 95),
              itemData.getToken()
      );
      params.put(
              app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 184),
              itemData.getAdId()
      );
      params.put(
              app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 220),
              String.valueOf(itemData.getDspId())
      );
      if (itemData.getVideo() != null) {
         params.put(
                 app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 231),
                 itemData.getVideo().getVideoId()
         );
      } else if (itemData.getAdMaterial() != null) {
         params.put(
                 app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 180),
                 itemData.getAdMaterial().getUuid()
         );
      }

      AppAdInfo appAdInfo = itemData.getNormalAppInfo();
      // Both app fields depend on app info being present; the package is sent even when empty.
      if (appAdInfo != null) {
         params.put(
                 app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 250),
                 String.valueOf(appAdInfo.getId())
         );
         params.put(
                 app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 104),
                 appAdInfo.getAppPackage()
         );
      }
      params.put(
              app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 144),
              String.valueOf(x)
      );
      params.put(
              app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 53),
              String.valueOf(y)
      );
      ReportData reportData = new ReportData(
              ReportData.buildUrl(
                      app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 230),
                      params
              ),
              app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 222)
      );
      reportData.setPosID(itemData.getPositionId());
      reportData.setReqID(itemData.getRequestID());
      reportEvent(reportData);
   }

   public static void reportDownloadPopupExposure(ADItemData itemData, int mode) {
      // Download-popup exposure report with the same ad and app fields as the popup click, plus
      // mode as given. The record has position and request ids but no source append. A null ad
      // returns.
      if (itemData == null)
         return;
      Map params = new HashMap();
      params.put(
              app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 225),
              app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 37)
      );
      params.put(
              app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 105),
              itemData.getToken()
      );
      params.put(
              app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 171),
              itemData.getAdReportType()
      );
      params.put(
              app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 84),
              itemData.getAdId()
      );
      params.put(
              app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 125),
              String.valueOf(itemData.getDspId())
      );
      if (itemData.getVideo() != null) {
         params.put(
                 app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 206),
                 itemData.getVideo().getVideoId()
         );
      } else if (itemData.getAdMaterial() != null) {
         params.put(
                 app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 84),
                 itemData.getAdMaterial().getUuid()
         );
      }
      AppAdInfo appAdInfo = itemData.getNormalAppInfo();
      if (appAdInfo != null) {
         params.put(
                 app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 127),
                 String.valueOf(appAdInfo.getId())
         );
         params.put(
                 app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 25),
                 appAdInfo.getAppPackage()
         );
      }
      params.put(
              app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 124),
              String.valueOf(mode)
      );
      ReportData reportData = new ReportData(
              ReportData.buildUrl(
                      app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 24),
                      params
              ),
              app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 139)
      );
      reportData.setPosID(itemData.getPositionId());
      reportData.setReqID(itemData.getRequestID());
      reportEvent(reportData);

   }

   public static void reportDownloadUrl(ADItemData itemData, int mode, String downloadUrl) {
      // Reports the download URL and mode for an ad, along with its ids and the video or material
      // id. The map goes through reportEvent with no source append. A null ad returns.
      if (itemData == null) {
         return;
      }
      Map<String, String> params = new HashMap<String, String>();
      params.put(
              app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 124),
              app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 134)
      );
      params.put(
              app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 166),
              itemData.getAdReportType()
      );
      params.put(
              app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 73),
              itemData.getToken()
      );
      params.put(
              app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 25),
              itemData.getAdId()
      );
      params.put(
              app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 129),
              String.valueOf(itemData.getDspId())
      );
      if (itemData.getVideo() != null) {
         params.put(
                 app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 212),
                 itemData.getVideo().getVideoId()
         );
      } else if (itemData.getAdMaterial() != null) {
         params.put(
                 app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 237),
                 itemData.getAdMaterial().getUuid()
         );
      }
      params.put(
              app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 209),
              downloadUrl
      );
      params.put(
              app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 102),
              String.valueOf(mode)
      );
      reportEvent(itemData.getRequestID(), itemData.getPositionId(), null, null, params);

   }

   public static void reportDynamicVideoAdClick(ADItemData itemData, Analysis analysis,String alternativeParams,String styleDestinationPage
           ,String styleDestinationAddParams,int styleVideoIndex,String styleVideoDatas) {
      // Click report for dynamic-style video ads; a null ad sends nothing and the Analysis fields
      // are optional. Style fields (optional alternative params, video index, style id, template
      // id, direction) are added only when the style loaded and its direction matches. For type 9
      // with StyleData, one of two direction flags is sent whether or not the style loaded. The
      // record goes out with an empty source append.
      if (itemData != null) {
         Map params = new HashMap();
         params.put(
                 app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 77),
                 app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 76)
         );
         params.put(
                 app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 224),
                 itemData.getAdId()
         );
         if (itemData.getVideo() != null) {
            params.put(
                    app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 248),
                    itemData.getVideo().getVideoId()
            );
         }
         params.put(
                 app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 180),
                 itemData.getToken()
         );
         params.put(
                 app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 126),
                 String.valueOf(itemData.getDspId())
         );
         // The touch and interface fields are skipped entirely when analysis is null.
         if (analysis != null) {
            params.put(
                    app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 89),
                    analysis.adType
            );
            params.put(
                    app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 235),
                    analysis.interfaceVersion + ""
            );
            params.put(
                    app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 219),
                    String.valueOf(analysis.rawX)
            );
            params.put(
                    app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 178),
                    String.valueOf(analysis.rawY)
            );
            params.put(
                    app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 105),
                    String.valueOf(analysis.x)
            );
            params.put(
                    app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 188),
                    String.valueOf(analysis.y)
            );
            params.put(
                    app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 141),
                    String.valueOf(analysis.area)
            );
            params.put(
                    app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 161),
                    String.valueOf(analysis.clickResponse)
            );
         }
         AppAdInfo appAdInfo = itemData.getNormalAppInfo();
         if (appAdInfo != null) {
            params.put(app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 138), appAdInfo.getEncryptParam());
         }
         StyleData styleData = itemData.getStyleData();
         if(styleData!=null){
            if(styleData.isLoadSuccess()){
               //动静态方向是否匹配
               if(styleData.isDirectionMatch()){
                  if(!TextUtils.isEmpty(alternativeParams)){
                     //备用字段
                     params.put(app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 246),alternativeParams);
                  }
                  // -1 means no video index and leaves the field out; 0 is sent.
                  if(styleVideoIndex!=-1){
                     //视频下标
                     params.put(app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 218),styleVideoIndex+"");
                  }
                  //动态视频样式id
                  params.put(app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 242),styleData.getStyleId());
                  //动态视频模板id
                  params.put(app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 179),styleData.getTemplateId());
                  //当前动态视频方向
                  params.put(app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 67),styleData.getStyleDirection()+"");
               }
            }
            // This check sits outside the load-success branch, so a type-9 ad whose style failed
            // to load still gets a direction flag.
            if(itemData.getAdType() == 9){
               //方向不匹配
               if(!styleData.isDirectionMatch()){
                  params.put(app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 64),app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 204));
               }else{
                  params.put(app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 195),app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 95));
               }
            }
         }

         // styleDestinationPage is put even when null or empty, unlike styleDestinationAddParams
         // below.
         params.put(
                 app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 81),
                 styleDestinationPage
         );
         // The download status is read live from AdDownloadManager for a non-empty package.
         if (itemData.getNormalAppInfo() != null) {
            String appPackage = itemData.getNormalAppInfo().getAppPackage();
            if(!TextUtils.isEmpty(appPackage)){
               params.put(
                       app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 5),
                       AdDownloadManager.from().getDownloadStatus(appPackage)+""
               );
            }
         }
         int renderType = -1;
         if (itemData.getADMarkInfo() != null) {
            renderType = itemData.getADMarkInfo().getRenderType();
         }
         params.put(
                 app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 153),
                 String.valueOf(renderType)
         );
         if (itemData.getAdType() == 9) {
            params.put(
                    app.strings.runtime.decoder.util.StringDecoder.decryptString(new byte[]{}, 47),
                    String.valueOf(itemData.getMaterialType())
            );
         }
         if(!TextUtils.isEmpty(styleDestinationAddParams)){
            params.put(app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 88),styleDestinationAddParams);
         }
         // styleVideoDatas is Base64 NO_WRAP encoded with the platform default charset before
         // sending.
         if(!TextUtils.isEmpty(styleVideoDatas)){
            //动态视频数据
            params.put(app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 148), Base64.encodeToString(styleVideoDatas.getBytes(), Base64.NO_WRAP));
         }
         //自请求起经过的时间
         long spentTime = System.currentTimeMillis()-splitReqTime(itemData.getRequestID());
         params.put(
                 app.strings.runtime.decoder.util.StringDecoder2.decryptString(new byte[]{}, 85),
                 String.valueOf(spentTime)
         );
         ADECommerceMarkUtils.putReportECommercel(itemData, params);
         reportEvent(itemData.getRequestID(),itemData.getPositionId(),"",null,params);
      }
   }

    public static void reportErrorEvent(Throwable e) {
        // Error report for a Throwable. The stack trace is always saved through CrashSpManager. It
        // is sent only when the trace is non-empty and contains a given marker string. The sent
        // record holds the trace, API level, manufacturer and the PrivacyHelper Android id, the
        // last three passed through Uri.encode.
        String errLog = Log.getStackTraceString(e);
        // Saved before the filter below, so every error reaching this method is kept locally,
        // whether it is sent or not.
        CrashSpManager.getInstance().putSp(StringDecoder.decode(new byte[]{}, 212), Log.getStackTraceString(e));
        // Log.getStackTraceString returns an empty string for a null Throwable, which fails this
        // check, so nothing is sent.
        if (!TextUtils.isEmpty(errLog) && errLog.contains(StringDecoder.decode(new byte[]{}, 20))) {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 106));
            params.put(StringDecoder.decode(new byte[]{}, 5), Log.getStackTraceString(e));
            params.put(StringDecoder.decode(new byte[]{}, 224), Uri.encode(String.valueOf(android.os.Build.VERSION.SDK_INT)));
            params.put(StringDecoder.decode(new byte[]{}, 227), Uri.encode(String.valueOf(android.os.Build.MANUFACTURER)));
            params.put(StringDecoder2.decode(new byte[]{}, 89), Uri.encode(PrivacyHelper.from().getVivoAndroidId()));
            ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 59), params), StringDecoder2.decode(new byte[]{}, 125));
            // Sent straight to ReportManager; unlike reportEvent, there is no DBManager insert
            // first.
            ReportManager.getInstance().sendRequest(reportData);
        }
    }

    private static void reportEvent(ReportData reportData) {
        // Stores the record through DBManager and then sends it through ReportManager; a null
        // record does nothing. The insert comes before the send, the same order as in the
        // map-based reportEvent.
        if (reportData != null) {
            DBManager.getInstance().insertReportData(reportData);
            ReportManager.getInstance().sendRequest(reportData);
        }
    }

    public static void reportFeedback(ADItemData itemData, String errMsg, String errCode) {
        // Needs a non-null ad and a non-empty errMsg, otherwise nothing happens. errCode is passed
        // as the record's source append, not as a parameter.
        if (itemData != null && !TextUtils.isEmpty(errMsg)) {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 112));
            params.put(StringDecoder.decode(new byte[]{}, 0), itemData.getAdReportType());
            params.put(StringDecoder2.decode(new byte[]{}, 189), itemData.getToken());
            params.put(StringDecoder.decode(new byte[]{}, 38), itemData.getAdId());
            params.put(StringDecoder.decode(new byte[]{}, 41), String.valueOf(itemData.getDspId()));
            params.put(StringDecoder2.decode(new byte[]{}, 210), errMsg);

            int rendType = itemData.getADMarkInfo() == null ? -1 : itemData.getADMarkInfo().getRenderType();
            params.put(StringDecoder.decode(new byte[]{}, 55), String.valueOf(rendType));

            //视频广告
            if (itemData.getVideo() != null) {
                params.put(StringDecoder2.decode(new byte[]{}, 170), itemData.getVideo().getVideoId());
            } else if (itemData.getAdMaterial() != null) {
                params.put(StringDecoder2.decode(new byte[]{}, 232), itemData.getAdMaterial().getUuid());
            }
            reportEvent(itemData.getRequestID(), itemData.getPositionId(), errCode, null, params);
        }
    }


    public static void reportHasLibrary() {
        // Sends the SDK version name from DeviceInfo and, when the helper has a Context, the host
        // package name. No ad, request or position is attached.
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 6));
        params.put(StringDecoder2.decode(new byte[]{}, 101), String.valueOf(DeviceInfo.PackageUtil.getVerName()));
        if (VivoAdHelper.from().getContext() != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 190), VivoAdHelper.from().getContext().getPackageName());
        }
        reportEvent(null, null, null, null, params);
    }

    public static void reportJSEvent(ADItemData itemData, String key, String value) {
        // Sends one caller-chosen key/value together with the ad id. The caller's pair is put
        // last, so a key equal to one of the two fixed keys replaces that value. A null ad
        // returns.
        if (itemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 149));
        params.put(StringDecoder.decode(new byte[]{}, 238), itemData.getAdId());
        params.put(key, value);
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 215), params), StringDecoder2.decode(new byte[]{}, 112));
        reportData.setPosID(itemData.getPositionId());
        reportData.setReqID(itemData.getRequestID());
        reportEvent(reportData);
    }

    public static void reportLandingPage(ADItemData itemData, String event, String orientation, String landingType) {
        // Landing-page event report. The whole build sits in a try block whose catch does nothing.
        // Any exception means no report and no error reaching the caller; for example from a
        // missing mark info, or a missing material on a non-video ad. orientation becomes the
        // record's source append and landingType its page source.
        if (itemData == null) {
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 253));
            params.put(StringDecoder2.decode(new byte[]{}, 109), event);
            params.put(StringDecoder2.decode(new byte[]{}, 3), itemData.getAdReportType());
            params.put(StringDecoder.decode(new byte[]{}, 55), itemData.getAdId());
            params.put(StringDecoder.decode(new byte[]{}, 210), itemData.getToken());
            params.put(StringDecoder2.decode(new byte[]{}, 78), String.valueOf(itemData.getADMarkInfo().getRenderType()));

            if (itemData.getVideo() != null) {
                params.put(StringDecoder2.decode(new byte[]{}, 216), itemData.getVideo().getVideoId());
            } else {
                params.put(StringDecoder.decode(new byte[]{}, 154), itemData.getAdMaterial().getUuid());
            }
            params.put(StringDecoder.decode(new byte[]{}, 177), String.valueOf(itemData.getDspId()));
            ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decode(new byte[]{}, 218), params), StringDecoder.decode(new byte[]{}, 97));
            reportData.setReqID(itemData.getRequestID());
            reportData.setSourceAppend(orientation);
            reportData.setPageSrc(landingType);
            reportEvent(reportData);
        } catch (Exception e) {

        }
    }

    public static void reportLightComponentsError(ADItemData itemData, String errorDetail, int h5ErrorCode) {
        // Light-component (H5 widget) error report. The widget URL from StyleData is included
        // whenever StyleData exists, even if that URL is null. errorDetail becomes the record's
        // source append and the H5 error code is sent as text. A null ad returns.
        if (itemData == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 139));
        params.put(StringDecoder.decode(new byte[]{}, 30), itemData.getAdReportType());
        params.put(StringDecoder.decode(new byte[]{}, 57), itemData.getToken());
        params.put(StringDecoder2.decode(new byte[]{}, 124), itemData.getAdId());
        params.put(StringDecoder2.decode(new byte[]{}, 107), String.valueOf(h5ErrorCode));
        StyleData styleData = itemData.getStyleData();
        if (styleData != null) {
            String h5Url = styleData.getH5WidgetUrl();
            params.put(StringDecoder.decode(new byte[]{}, 124), h5Url);
        }
        params.put(StringDecoder.decode(new byte[]{}, 108), String.valueOf(itemData.getDspId()));

        int renderType = itemData.getADMarkInfo() == null ? -1 : itemData.getADMarkInfo().getRenderType();
        params.put(StringDecoder2.decode(new byte[]{}, 38), String.valueOf(renderType));

        //视频广告
        if (itemData.getVideo() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 122), itemData.getVideo().getVideoId());
        } else if (itemData.getAdMaterial() != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 17), itemData.getAdMaterial().getUuid());
        }

        reportEvent(itemData.getRequestID(), itemData.getPositionId(), errorDetail, null, params);
    }

    public static void reportMaterialInfo(String token, String adId, String materialUrl, String positionId, String requestId,
                                          String materialType, boolean encryCrypto) {
        // Material URL report built from loose values rather than an ADItemData. The URL goes
        // under one of two keys, chosen by encryCrypto. positionId and requestId are set on the
        // record, not put in the map.
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 180));
        params.put(StringDecoder.decode(new byte[]{}, 84), token);
        params.put(StringDecoder2.decode(new byte[]{}, 104), adId);
        params.put(StringDecoder.decode(new byte[]{}, 69), materialType);
        if (encryCrypto) {
            params.put(StringDecoder2.decode(new byte[]{}, 190), materialUrl);
        } else {
            params.put(StringDecoder2.decode(new byte[]{}, 150), materialUrl);
        }

        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 71), params), StringDecoder.decode(new byte[]{}, 159));
        reportData.setPosID(positionId);
        reportData.setReqID(requestId);
        reportEvent(reportData);
    }

    public static void reportMaterialRequest(String token, ADItemData itemData, String stageId, long requestStartTime, int materialType) {
        // Material fetch report; a null ad sends nothing. The size and fetch time (now minus
        // requestStartTime) are sent only when the ad did not come from cache. The total time uses
        // stageId's leading timestamp through splitReqTime. A cache flag picks one of two
        // constants.
        if (itemData != null) {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 10));
            params.put(StringDecoder2.decode(new byte[]{}, 38), token);
            params.put(StringDecoder.decode(new byte[]{}, 80), itemData.getToken());
            params.put(StringDecoder.decode(new byte[]{}, 124), itemData.getAdId());
            params.put(StringDecoder2.decode(new byte[]{}, 233), String.valueOf(materialType));
            // A single currentTime reading keeps the fetch time and the total time consistent.
            // With start 4000, stage timestamp 1000 and now 6000, the values are 2000 and 5000.
            long currentTime = System.currentTimeMillis();
            if (!itemData.isFromCache()) {
                params.put(StringDecoder2.decode(new byte[]{}, 52), String.valueOf(itemData.getMaterialSize()));
                params.put(StringDecoder.decode(new byte[]{}, 110), String.valueOf((currentTime - requestStartTime)));
            }
            //统计从请求开始到获取物料消耗的时长
            long totalTimeConsumed = currentTime - splitReqTime(stageId);
            params.put(StringDecoder2.decode(new byte[]{}, 98), String.valueOf(totalTimeConsumed));
            params.put(StringDecoder2.decode(new byte[]{}, 159), itemData.isFromCache() ? StringDecoder.decode(new byte[]{}, 17) : StringDecoder2.decode(new byte[]{}, 13));
            ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decode(new byte[]{}, 72), params), StringDecoder2.decode(new byte[]{}, 29));
            reportData.setPosID(itemData.getPositionId());
            reportData.setReqID(itemData.getRequestID());
            reportEvent(reportData);
        }
    }

    public static void reportMoreRequest(String errorMsg, String positionId, String requestId, String declareInfo) {
        // Forwards to the six-argument form as (reportType = errorMsg, downType = positionId, ex =
        // requestId, trackTime = declareInfo, adSdk 1, exVal false). So requestId becomes the
        // record's request id and timing base, and declareInfo becomes the record's position id.
        // positionId is sent under the non-exVal downType key.
        reportMoreRequest(errorMsg, positionId, requestId, declareInfo, 1, false);
    }

    public static void reportMoreResponse(String positionId, String list, String adSource, int responseCode, String errorMsg,
                                          String requestId, String adIds, String tokens, String extra, boolean adserverError) {
        // Forwards to the twelve-argument form with pageType -999 (left out) and request
        // orientation 1. The mapping is positionId to reportType, list to actionType, adSource to
        // downType, responseCode to exVal, errorMsg to moreSelectedSub, requestId to
        // feedbackAdMode, adIds to posId, tokens to reqId and extra to moreSelectedMain.
        // adserverError becomes isRequestResponse.
        reportMoreResponse(positionId, list, adSource, responseCode, errorMsg, requestId, adIds, tokens, extra, -999, 1, adserverError);
    }

    public static void reportNoWritePermission(int hasWritePer) {
        // Sends hasWritePer and the host package name from DeviceInfo, with no ad, request or
        // position attached.
        Map params = new HashMap();
        params.put(StringDecoder2.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 253));
        params.put(StringDecoder2.decode(new byte[]{}, 225), "" + hasWritePer);
        params.put(StringDecoder2.decode(new byte[]{}, 162), DeviceInfo.getPkgName());
        ReportUtil.reportEvent(null, null, null, null, params);
    }

    // Builds and sends ad report events for app store opens, download pauses, player behaviour,
    // praise and privacy policy dialog actions.
    public static void reportOpenAppStore(ADItemData data, int rt, int type, String dd, String sw) {
        // A null ad returns with nothing sent. rt and type are sent as text, dd as given, and sw
        // as the record's source append. getADMarkInfo() is read without a check, so the ad needs
        // mark info. The video id wins over the material uuid.
        if (null == data) {
            return;
        }
        Map<String, String> params = new HashMap<>();

        // 上报参数
        params.put(EncryptedStrings.decode(new byte[]{}, 239), shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 15));
        params.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 83), data.getAdReportType());
        params.put(EncryptedStrings.decode(new byte[]{}, 223), data.getAdId());
        params.put(EncryptedStrings.decode(new byte[]{}, 164), data.getToken());

        params.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 32), String.valueOf(rt));
        // 上报素材类型
        params.put(EncryptedStrings.decode(new byte[]{}, 146), String.valueOf(data.getADMarkInfo().getRenderType()));


        if (null != data.getVideo()) {
            // 上报视频id
            params.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 150), data.getVideo().getVideoId());
        } else {
            if (data.getAdMaterial() != null) {
                // 上报素材id
                params.put(EncryptedStrings.decode(new byte[]{}, 252), data.getAdMaterial().getUuid());
            }
        }


        params.put(EncryptedStrings.decode(new byte[]{}, 243), String.valueOf(type));
        params.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 67), dd);

        // 生成URL
        String url = ReportData.buildUrl(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 36), params);

        ReportData reportData = new ReportData(url, EncryptedStrings.decode(new byte[]{}, 6));
        reportData.setReqID(data.getRequestID());
        reportData.setSourceAppend(sw);
        reportData.setPosID(data.getPositionId());

        // 在发送之前首先插入数据库
        DBManager.getInstance().insertReportData(reportData);

        // 使用网络管理器的上报接口
        ReportManager.getInstance().sendRequest(reportData);

    }
    public static void reportPauseDownload(ADItemData itemData, String sw) {
        // Pause-download report. itemData must be non-null, since every field read dereferences
        // it. sw goes into the map, not the source append. App id and package are added when app
        // info exists. The record is sent through reportEvent(ReportData) with position and
        // request ids.
        Map<String, String> params = new HashMap<>();

        params.put(EncryptedStrings.decode(new byte[]{}, 105), shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 3));
        params.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 229), itemData.getAdReportType());
        params.put(EncryptedStrings.decode(new byte[]{}, 84), itemData.getToken());
        params.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 23), itemData.getAdId());
        // dspid 上报
        params.put(EncryptedStrings.decode(new byte[]{}, 143), String.valueOf(itemData.getDspId()));

        // 上报视频或者素材信息
        if (null != itemData.getVideo()) {
            params.put(EncryptedStrings.decode(new byte[]{}, 173), itemData.getVideo().getVideoId());
        } else {
            if (itemData.getAdMaterial() != null) {
                params.put(EncryptedStrings.decode(new byte[]{}, 131), itemData.getAdMaterial().getUuid());
            }
        }

        AppAdInfo appAdInfo = itemData.getNormalAppInfo();
        if (appAdInfo != null) {
            params.put(EncryptedStrings.decode(new byte[]{}, 23), String.valueOf(appAdInfo.getId()));
            params.put(EncryptedStrings.decode(new byte[]{}, 105), appAdInfo.getAppPackage());
        }

        params.put(EncryptedStrings.decode(new byte[]{}, 157), sw);

        // 生成URL
        String url = ReportData.buildUrl(EncryptedStrings.decode(new byte[]{}, 166), params);

        // 生成ReportData数据结构
        ReportData reportData = new ReportData(url, EncryptedStrings.decode(new byte[]{}, 161));
        reportData.setPosID(itemData.getPositionId());
        reportData.setReqID(itemData.getRequestID());

        reportEvent(reportData);

    }
    /**
     * Player behaviour report built from loose values; posid and reqId become the record's ids. A
     * non-empty seek list gives a total and a count: seeks of 300, 200 and 100 give a total of 600
     * and a count of 3. Proxy cache info (cache flag, source time, length, mime) is added when url
     * is non-empty and VideoProxyManager has source info for it.
     */
    public static void reportPlayerBehavior(String url, String tn, String s, String url1, int t, String js, String posid, String reqId, List<Long> seekList) {
        Map<String, String> attachParams = new HashMap<>();
        if (null != seekList && seekList.size() > 0) {
            long total = 0;
            for (int i = 0; i < seekList.size(); i++) {
                total += seekList.get(i);
            }
            attachParams.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 90), String.valueOf(total));
            attachParams.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 111), String.valueOf(seekList.size()));
        }

        if(!TextUtils.isEmpty(url)){
            SourceInfo sourceInfo = VideoProxyManager.from().getVideoSourceInfo(url);
            if (null != sourceInfo) {

                // The cache flag is 1 only when FPSetting enables video optimisation and
                // VideoProxyManager returns a non-empty proxy URL for url; otherwise it is 0.
                boolean videoopt = FPSetting.getInstance().getVideoOptFlag() && !TextUtils
                        .isEmpty(VideoProxyManager.from().getProxyUrl(url));
                int opt;
                if (videoopt) {
                    opt = 1;
                } else {
                    opt = 0;
                }
                attachParams.put(EncryptedStrings.decode(new byte[]{}, 164), String.valueOf(opt));

                attachParams.put(EncryptedStrings.decode(new byte[]{}, 249), String.valueOf(sourceInfo.time));
                attachParams.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 217), String.valueOf(sourceInfo.length));
                attachParams.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 234), String.valueOf(sourceInfo.mime));
            }
        }

        // These puts come after the optional ones and are always made; url is put even when empty.
        attachParams.put(EncryptedStrings.decode(new byte[]{}, 216), shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 13));
        attachParams.put(EncryptedStrings.decode(new byte[]{}, 43), url);
        attachParams.put(EncryptedStrings.decode(new byte[]{}, 22), tn);
        attachParams.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 227), s);
        attachParams.put(EncryptedStrings.decode(new byte[]{}, 99), url1);
        attachParams.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 199), "" + t);
        attachParams.put(EncryptedStrings.decode(new byte[]{}, 217), js);

        reportEvent(reqId, posid, null, null, attachParams);
    }
    public static void reportPraise(ADItemData itemData, String feedbackId, String sourceAppend) {
        // Praise report, built inside a SafeRunnable on ThreadUtils.reportExecute. A null ad or
        // empty feedbackId returns before anything is queued. Render type is -1 without mark info.
        // A video ad sends its video id; any other ad sends its material uuid, or an empty string
        // without a material. sourceAppend becomes the record's source append.
        if (null == itemData || TextUtils.isEmpty(feedbackId)) {
            return;
        }
        ThreadUtils.reportExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Map<String, String> params = new HashMap<>();
                params.put(EncryptedStrings.decode(new byte[]{}, 48), shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 26));
                params.put(EncryptedStrings.decode(new byte[]{}, 197), itemData.getAdReportType());
                params.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 253), itemData.getToken());
                params.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 121), itemData.getAdId());
                // dspid 上报
                params.put(EncryptedStrings.decode(new byte[]{}, 135), String.valueOf(itemData.getDspId()));
                params.put(EncryptedStrings.decode(new byte[]{}, 48), feedbackId);

                int renderType = itemData.getADMarkInfo() == null ? -1 : itemData.getADMarkInfo().getRenderType();
                // 上报素材类型
                params.put(EncryptedStrings.decode(new byte[]{}, 186), String.valueOf(renderType));

                if (null != itemData.getVideo()) {
                    // 上报视频id
                    params.put(EncryptedStrings.decode(new byte[]{}, 45), itemData.getVideo() != null ? itemData.getVideo().getVideoId() : "");
                } else {
                    // 上报素材id
                    params.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 8), itemData.getAdMaterial() != null ? itemData.getAdMaterial().getUuid() : "");
                }

                ReportUtil.reportEvent(itemData.getRequestID(), itemData.getPositionId(), sourceAppend, null, params);
            }
        });
    }
    public static void reportPrivacyPolicyDialogClick(ADItemData data, String sw) {
        // Privacy-policy dialog click report. A null ad returns. It sends the ids, the DSP id, the
        // video id or material uuid, and the render type read from getADMarkInfo() without a
        // check, so the ad needs mark info. sw becomes the record's source append, and the record
        // is stored before it is sent.
        if (null == data) {
            return;
        }
        Map<String, String> params = new HashMap<>();

        // 上报参数
        params.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 57), EncryptedStrings.decode(new byte[]{}, 132));
        params.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 222), data.getAdReportType());
        params.put(EncryptedStrings.decode(new byte[]{}, 46), data.getToken());
        params.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 164), data.getAdId());
        params.put(EncryptedStrings.decode(new byte[]{}, 125), String.valueOf(data.getDspId()));
        if (null != data.getVideo()) {
            // 上报视频id
            params.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 178), data.getVideo().getVideoId());
        } else {
            if (data.getAdMaterial() != null) {
                // 上报素材id
                params.put(EncryptedStrings.decode(new byte[]{}, 8), data.getAdMaterial().getUuid());
            }
        }

        params.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 196), String.valueOf(data.getADMarkInfo().getRenderType()));

        // 生成URL
        String url = ReportData.buildUrl(EncryptedStrings.decode(new byte[]{}, 190), params);

        ReportData reportData = new ReportData(url, shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 220));
        reportData.setReqID(data.getRequestID());
        reportData.setSourceAppend(sw);
        reportData.setPosID(data.getPositionId());

        // 在发送之前首先插入数据库
        DBManager.getInstance().insertReportData(reportData);

        // 使用网络管理器的上报接口
        ReportManager.getInstance().sendRequest(reportData);

    }
    public static void reportPrivacyPolicyDialogClose(ADItemData data, String sw) {
        // Privacy-policy dialog close report, built like the dialog click report: a null ad
        // returns, the render type needs mark info, and sw becomes the source append. The record
        // is stored through DBManager before ReportManager sends it.
        if (null == data) {
            return;
        }
        Map<String, String> params = new HashMap<>();

        // 上报参数
        params.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 87), EncryptedStrings.decode(new byte[]{}, 161));
        params.put(EncryptedStrings.decode(new byte[]{}, 217), data.getAdReportType());
        params.put(EncryptedStrings.decode(new byte[]{}, 217), data.getToken());
        params.put(EncryptedStrings.decode(new byte[]{}, 103), data.getAdId());
        params.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 197), String.valueOf(data.getDspId()));
        if (null != data.getVideo()) {
            // 上报视频id
            params.put(EncryptedStrings.decode(new byte[]{}, 74), data.getVideo().getVideoId());
        } else {
            if (data.getAdMaterial() != null) {
                // 上报素材id
                params.put(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 121), data.getAdMaterial().getUuid());
            }
        }

        params.put(EncryptedStrings.decode(new byte[]{}, 18), String.valueOf(data.getADMarkInfo().getRenderType()));

        // 生成URL
        String url = ReportData.buildUrl(shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 47), params);

        ReportData reportData = new ReportData(url, shield.shield.shield.strings.strings.StringDecoder.decode(new byte[]{}, 95));
        reportData.setReqID(data.getRequestID());
        reportData.setSourceAppend(sw);
        reportData.setPosID(data.getPositionId());

        // 在发送之前首先插入数据库
        DBManager.getInstance().insertReportData(reportData);

        // 使用网络管理器的上报接口
        ReportManager.getInstance().sendRequest(reportData);
    }

    public static void reportPrivacyPolicyDialogShow(ADItemData itemData, String sourceAppend) {
        // Privacy-policy dialog show report with the report type, token, ad id, DSP id, the video
        // id or material uuid, and the render type (the ad needs mark info). sourceAppend is set
        // on the record, which is stored before it is sent. A null ad returns.
        if (itemData == null) {
            return;
        }
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 156), cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 50));
        eventParams.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 196), itemData.getAdReportType());
        eventParams.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 126), itemData.getToken());
        eventParams.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 181), itemData.getAdId());
        eventParams.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 245), String.valueOf(itemData.getDspId()));
        if (itemData.getVideo() != null) {//视频id
            eventParams.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 6), itemData.getVideo().getVideoId());
        } else if (itemData.getAdMaterial() != null) {//物料id
            eventParams.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 141), itemData.getAdMaterial().getUuid());
        }
        eventParams.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 125), String.valueOf(itemData.getADMarkInfo().getRenderType()));

        ReportData shareReportData = new ReportData(ReportData.buildUrl(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 238), eventParams), cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 13));
        shareReportData.setReqID(itemData.getRequestID());
        shareReportData.setSourceAppend(sourceAppend);
        shareReportData.setPosID(itemData.getPositionId());
        DBManager.getInstance().insertReportData(shareReportData);
        ReportManager.getInstance().sendRequest(shareReportData);
    }

    /**
     * 继续下载上报
     */
    public static void reportResumeDownload(ADItemData itemData, int status, String sourceAppend) {
        // Resume-download report. itemData must be non-null, since its getters are called with no
        // check. status and sourceAppend both go into the map; sourceAppend is not set on the
        // record itself. App id and package are added when app info exists.
        Map<String, String> builder = new HashMap<>();
        builder.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 229), cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 106));
        builder.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 185), itemData.getAdReportType());
        builder.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 179), itemData.getToken());
        builder.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 124), itemData.getAdId());
        builder.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 231), String.valueOf(itemData.getDspId()));
        if (itemData.getVideo() != null) {
            builder.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 235), itemData.getVideo().getVideoId());
        } else if (itemData.getAdMaterial() != null) {
            builder.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 133), itemData.getAdMaterial().getUuid());
        }
        AppAdInfo appAdInfo = itemData.getNormalAppInfo();
        if (appAdInfo != null) {
            builder.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 193), String.valueOf(appAdInfo.getId()));
            builder.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 130), appAdInfo.getAppPackage());
        }
        builder.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 162), String.valueOf(status));
        builder.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 2), sourceAppend);

        ReportData reportData = new ReportData(ReportData.buildUrl(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 132), builder), cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 48));
        reportData.setPosID(itemData.getPositionId());
        reportData.setReqID(itemData.getRequestID());
        reportEvent(reportData);
    }

    public static void reportRewardBannerOrRetainPopupShow(int imgType, int isCacheDsp, ADItemData itemData, String sourceAppend, String createSource,
                                                           String renderTemplate, int triggerPopBehavior) {
        // Reward banner or retain-popup show report. imgType 0 and 1 select different event
        // constants, and imgType 1 also sends isCacheDsp; any other imgType sends no event pair at
        // all. createSource, renderTemplate and triggerPopBehavior are always put. sourceAppend
        // becomes the record's source append. A null ad returns.
        if (itemData == null) {
            return;
        }

        Map<String, String> dataMap = new HashMap<>();
        if (imgType == 0) {
            dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 75), cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 14));
        } else if (imgType == 1) {
            dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 47), cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 158));
            dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 58), String.valueOf(isCacheDsp));
        }
        dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 24), createSource);
        dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 78), itemData.getToken());
        dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 131), itemData.getAdId());
        dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 210), triggerPopBehavior + "");

        if (itemData.getVideo() != null) {
            dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 93), itemData.getVideo().getVideoId());
        } else if (itemData.getAdMaterial() != null) {
            dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 75), itemData.getAdMaterial().getUuid());
        }
        dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 107), renderTemplate);
        dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 73), String.valueOf(itemData.getDspId()));

        //点击奖励样式设置
        if (itemData != null && itemData.getAdConfig() != null && itemData.getAdConfig().getClickRewardStyleList() != null) {
            // Only the first click-reward style is read. With a positive triggering behaviour and
            // click reward style type 1, imgType 0 sends that behaviour value and imgType 1 sends
            // a fixed 10. A behaviour of 0 or less sends neither.
            List<RetentionPopWinStyleConfig> jumpStylesList = itemData.getAdConfig().getClickRewardStyleList();
            if (jumpStylesList != null && jumpStylesList.size() > 0) {
                RetentionPopWinStyleConfig jumpStyles = jumpStylesList.get(0);
                if (jumpStyles != null) {
                    int jumpType = jumpStyles.getTriggeringBehavior();
                    if (jumpType > 0 && itemData != null && itemData.getAdConfig() != null && itemData.getAdConfig().getClickRewardStyleType() == 1) {
                        if (imgType == 0) {
                            dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 28), String.valueOf(jumpType));
                        } else if (imgType == 1) {
                            dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 133), String.valueOf(10));
                        }
                    }
                }
            }
        }
        reportEvent(itemData.getRequestID(), itemData.getPositionId(), sourceAppend, null, dataMap);
    }

    /**
     * 广告唤起上报
     */
    public static void reportRpkAdDeepLink(ADItemData itemData, int clickType, String sourceAppend, int curPos, int totalDuration, String awakeType) {
        if (itemData == null) {
            // Report for an ad that woke another app. awakeType and clickType are sent as given,
            // and render type is -1 without mark info. A video ad adds its current position and
            // total duration; a non-video ad sends the material uuid instead. sourceAppend becomes
            // the record's source append. A null ad returns.
            return;
        }

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 157), cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 248));
        dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 204), awakeType);
        dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 227), itemData.getAdId());
        dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 90), itemData.getToken());

        int renderType = -1;
        if (itemData.getADMarkInfo() != null)
            renderType = itemData.getADMarkInfo().getRenderType();
        dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 100), String.valueOf(renderType));
        if (itemData.getVideo() != null) {
            dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 71), itemData.getVideo().getVideoId());
            dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 121), String.valueOf(curPos));
            dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 122), String.valueOf(totalDuration));
        } else if (itemData.getAdMaterial() != null) {
            dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 168), itemData.getAdMaterial().getUuid());
        }

        dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 3), String.valueOf(clickType));
        dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 249), String.valueOf(itemData.getDspId()));
        reportEvent(itemData.getRequestID(), itemData.getPositionId(), sourceAppend, null, dataMap);
    }

    /**
     * 开屏广告跳转的单独处理
     * @param link
     * @param floatingWindowData
     * @param status
     * @param itemData
     */
    public static void reportSplashAdLink(String link, String floatingWindowData, int status, ADItemData itemData) {
        // Splash jump report that also works without an ad. link, status and floatingWindowData
        // always go in. The ad ids, and the position and request ids on the record, are added only
        // when itemData is non-null. The record has no source append.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 167), cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 52));
        dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 151), link);
        dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 98), String.valueOf(status));
        dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 90), floatingWindowData);
        if (itemData != null) {
            dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 112), itemData.getToken());
            dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 33), itemData.getAdId());
            dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 1), String.valueOf(itemData.getDspId()));
            if (itemData.getVideo() != null) {
                dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 194), itemData.getVideo().getVideoId());
            } else {
                AdMaterial adMaterial = itemData.getAdMaterial();
                if (adMaterial != null) {
                    dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 78), adMaterial.getUuid());
                }
            }
        }

        ReportData reportData = new ReportData(
                ReportData.buildUrl(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 68), dataMap), cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 198));
        if (itemData != null) {
            reportData.setPosID(itemData.getPositionId());
            reportData.setReqID(itemData.getRequestID());
        }

        reportEvent(reportData);
    }

    /**
     * 开屏方向错误
     * @param sourceAppend
     */
    public static void reportSplashOrientationError(String sourceAppend) {
        // Splash orientation error report made of two constant pairs only. sourceAppend is the
        // only caller value, and it is set as the record's source append; there is no ad, request
        // or position.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 100), cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 30));
        dataMap.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 134), cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 143));
        ReportData reportData = new ReportData(
                ReportData.buildUrl(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 61), dataMap), cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 9));
        reportData.setSourceAppend(sourceAppend);
        reportEvent(reportData);
    }

    public static void reportStartDownload(ADItemData itemData, int clickType, int status, String sourceAppend) {
        // Start-download report. The material id is the video id when there is a video, else the
        // material uuid, else empty. The package is sent only when non-empty and the app id
        // whenever app info exists. clickType, status and sourceAppend go into the map, and no
        // source append is set on the record. A null ad returns.
        if (itemData == null) {
            return;
        }

        Map<String, String> builder = new HashMap<>();
        builder.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 38), cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 207));
        builder.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 98), itemData.getAdReportType());
        builder.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 62), itemData.getToken());
        builder.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 13), itemData.getAdId());
        builder.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 245), String.valueOf(itemData.getDspId()));
        AdMaterial adMaterial = itemData.getAdMaterial();
        Video videoInfo = itemData.getVideo();
        String materialId = "";
        if (videoInfo != null) {
            materialId = videoInfo.getVideoId();
        } else if (adMaterial != null) {
            materialId = adMaterial.getUuid();
        }
        builder.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 33), materialId);
        AppAdInfo appAdInfo = itemData.getNormalAppInfo();
        if (appAdInfo != null) {
            if (!TextUtils.isEmpty(appAdInfo.getAppPackage())) {
                builder.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 189), appAdInfo.getAppPackage());
            }
            builder.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 239), String.valueOf(appAdInfo.getId()));
        }
        builder.put(cipher.cipher.cipher.strings.strings.StringDecoder2.decryptString(new byte[]{}, 24), String.valueOf(clickType));
        builder.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 0), String.valueOf(status));
        builder.put(cipher.cipher.cipher.strings.strings.StringDecoder.pageUrl(new byte[]{}, 163), sourceAppend);

        reportEvent(itemData.getRequestID(), itemData.getPositionId(), null, null, builder);
    }

	// common

	public static void reportStartInstall(ADItemData adItemData) {
		// Start-install report with the report type, token, ad id, DSP id, the material id (video
		// id first, then material uuid, else empty), and the package and app id when app info
		// exists. No source append or details are attached. A null ad returns.
		if (adItemData == null){
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put(StringDecoder.pageUrl(new byte[] { }, 137), StringDecoder2.activityRef(new byte[] { }, 249));
		map.put(StringDecoder2.activityRef(new byte[] { }, 71), adItemData.getAdReportType());
		map.put(StringDecoder2.activityRef(new byte[] { }, 168), adItemData.getToken());
		map.put(StringDecoder2.activityRef(new byte[] { }, 130), adItemData.getAdId());
		map.put(StringDecoder2.activityRef(new byte[] { }, 184),
				String.valueOf(adItemData.getDspId()));

		String adResourceId = "";
		AdMaterial adMaterial = adItemData.getAdMaterial();
		Video video = adItemData.getVideo();

		if (video != null) {
			adResourceId = video.getVideoId();
		} else if (adMaterial != null) {
			adResourceId = adMaterial.getUuid();
		}
		map.put(StringDecoder2.activityRef(new byte[] { }, 32), adResourceId);

		AppAdInfo normalAppInfo = adItemData.getNormalAppInfo();
		if (normalAppInfo != null) {
			if (!TextUtils.isEmpty(normalAppInfo.getAppPackage())){
				map.put(StringDecoder.pageUrl(new byte[] { }, 255), normalAppInfo.getAppPackage());
			}
			map.put(StringDecoder2.activityRef(new byte[] { }, 202),
					String.valueOf(normalAppInfo.getId()));
		}

		reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), null, null, map);
	}
// 创意模版相关
	/**
	 * 报告 创意获取
	 *
	 * @param positionId 广告位id
	 * @param adItemData    广告数据
	 * @param status  状态码
	 * @param timeCost  耗时
	 * @param errorReason 错误原因
	 */
	public static void reportStyleDownload(String positionId, ADItemData adItemData,
			 int status, int timeCost,String errorReason) {
		// Style (creative template) download report. A status of 0 adds errorReason and timeCost;
		// any other status sends neither. The style id, template id and direction come from
		// StyleData when present. positionId is put in the map, while the ad's own position and
		// request ids go on the record. A null ad returns.
		if (adItemData ==null){
			return;
		}
		Map<String, String> param = new HashMap<>();
		param.put(StringDecoder2.activityRef(new byte[] { }, 36), StringDecoder2.activityRef(new byte[] { }, 170));
		param.put(StringDecoder2.activityRef(new byte[] { }, 241), positionId);
		param.put(StringDecoder.pageUrl(new byte[] { }, 107), adItemData.getToken());
		param.put(StringDecoder.pageUrl(new byte[] { }, 37), adItemData.getAdId());
		param.put(StringDecoder.pageUrl(new byte[] { }, 129), String.valueOf(status));
		if(status ==0){
			param.put(StringDecoder2.activityRef(new byte[] { }, 223), errorReason);
			param.put(StringDecoder2.activityRef(new byte[] { }, 190), String.valueOf(timeCost));

		}
		StyleData styleData = adItemData.getStyleData();
		if (styleData!=null){
			param.put(StringDecoder2.activityRef(new byte[] { }, 88), styleData.getStyleId());
			param.put(StringDecoder.pageUrl(new byte[] { }, 3), styleData.getTemplateId());
			param.put(StringDecoder2.activityRef(new byte[] { }, 40), "" + styleData.getStyleDirection());
		}
		ReportData reportData = new ReportData(
				ReportData.buildUrl(StringDecoder2.activityRef(new byte[] { }, 113),
						param), StringDecoder.pageUrl(new byte[] { }, 45));
		reportData.setPosID(adItemData.getPositionId());
		reportData.setReqID(adItemData.getRequestID());
		reportEvent(reportData);
	}

	/**
	 * 报告 素材加载
	 *
	 * @param positionId  广告位id
	 * @param adItemData     广告数据
	 * @param status  状态码
	 * @param timeCost  耗时
	 * @param errorReason    错误原因
	 */
	public static void reportStyleLoad(String positionId, ADItemData adItemData,
								int status, int timeCost,String errorReason) {
		// Style load report built like reportStyleDownload: status 0 adds the error reason and
		// time cost, StyleData fields are added when present, and the ad's own ids go on the
		// record. A null ad returns.
		if (adItemData ==null){
			return;
		}
		Map<String, String> param = new HashMap<>();
		param.put(StringDecoder.pageUrl(new byte[] { }, 88), StringDecoder2.activityRef(new byte[] { }, 65));
		param.put(StringDecoder2.activityRef(new byte[] { }, 120), positionId);
		param.put(StringDecoder2.activityRef(new byte[] { }, 226), adItemData.getToken());
		param.put(StringDecoder2.activityRef(new byte[] { }, 224), adItemData.getAdId());
		param.put(StringDecoder.pageUrl(new byte[] { }, 126), String.valueOf(status));
		if(status ==0){
			param.put(StringDecoder.pageUrl(new byte[] { }, 55), errorReason);
			param.put(StringDecoder2.activityRef(new byte[] { }, 0), String.valueOf(timeCost));

		}
		StyleData styleData = adItemData.getStyleData();
		if (styleData!=null){
			param.put(StringDecoder2.activityRef(new byte[] { }, 75), styleData.getStyleId());
			param.put(StringDecoder.pageUrl(new byte[] { }, 227), styleData.getTemplateId());
			param.put(StringDecoder.pageUrl(new byte[] { }, 130), "" + styleData.getStyleDirection());
		}
		ReportData reportData = new ReportData(
				ReportData.buildUrl(StringDecoder2.activityRef(new byte[] { }, 132),
						param), StringDecoder.pageUrl(new byte[] { }, 176));
		reportData.setPosID(adItemData.getPositionId());
		reportData.setReqID(adItemData.getRequestID());
		reportEvent(reportData);
	}

	public static void reportTTAdClick(String adReportType, int sdkType) {
		// Forwards with app index 1. adReportType becomes the positionId field and sdkType the
		// ad-id field; index 1 selects the AppInfoProvider entry.
		reportThirdSdkAdClick(adReportType, sdkType, 1);
	}

	public static void reportTTAdExposure(String adReportType, int sdkType) {
		// Forwards with app index 1, passing adReportType as the positionId field and sdkType as
		// the ad-id field of the exposure report.
		reportThirdSdkAdExposure(adReportType, sdkType, 1);
	}

	public static void reportTTAdRequest(String positionId, int sdkType) {
		// Forwards positionId and sdkType to the request report with app index 1.
		reportThirdSdkAdRequest(positionId, sdkType, 1);
	}

	public static void reportTTAdResponse(String adReportType, int sdkType) {
		// Forwards with app index 1, passing adReportType as the positionId field and sdkType as
		// the ad-id field of the response report.
		reportThirdSdkAdResponse(adReportType, sdkType, 1);

	}


	/**
	 * report third ads response
	 */
	public static void reportThirdAdResponse(String positionId, String sourceAppend, String adReportType,
			String adType, int requestType, int loadTime, int uiVersion, int renderType, String mediaInfo,
			int integrationType,boolean isSuccess) {
		// Third-party ad response report. sourceAppend serves both as the request id for the
		// elapsed time and as the record's request id. All values go in as given; there is no null
		// check, and mediaInfo may be null.
		Map<String, String> param = new HashMap<>();
		param.put(StringDecoder2.activityRef(new byte[] { }, 56), StringDecoder2.activityRef(new byte[] { }, 53));
		param.put(StringDecoder2.activityRef(new byte[] { }, 188), adReportType);
		param.put(StringDecoder2.activityRef(new byte[] { }, 22), adType);
		param.put(StringDecoder.pageUrl(new byte[] { }, 4), String.valueOf(requestType));
		param.put(StringDecoder.pageUrl(new byte[] { }, 101), String.valueOf(loadTime));
		param.put(StringDecoder2.activityRef(new byte[] { }, 96), String.valueOf(uiVersion));
		param.put(StringDecoder.pageUrl(new byte[] { }, 140), String.valueOf(renderType));
		param.put(StringDecoder2.activityRef(new byte[] { }, 209), mediaInfo);
		// integrationType goes under one of two keys, chosen by isSuccess.
		if (isSuccess) {
			param.put(StringDecoder2.activityRef(new byte[] { }, 102),String.valueOf(integrationType) );
		} else {
			param.put(StringDecoder2.activityRef(new byte[] { }, 114),String.valueOf(integrationType) );
		}

			String requestId = sourceAppend;
		long splitReqTimeStart = splitReqTime(requestId);
		long timeCost = System.currentTimeMillis() - splitReqTimeStart;
	param.put(StringDecoder2.activityRef(new byte[] { }, 124), String.valueOf(timeCost));
		// Timeout for adReportType, or -1 when it is null or unknown.
		long  timeOut=getTimeoutByReportType(adReportType);
		param.put(StringDecoder.pageUrl(new byte[] { }, 213), String.valueOf(timeOut));

		ReportData reportData = new ReportData(
				ReportData.buildUrl(StringDecoder2.activityRef(new byte[] { }, 85),
						param), StringDecoder.pageUrl(new byte[] { }, 139));

		reportData.setPosID(positionId);
		reportData.setReqID(sourceAppend);
		reportEvent(reportData);
	}

	/**
	 * report third ads request info
	 */
	public static void reportThirdAdRequest(final String positionId, final String sourceAppend,
			final String adReportType, final int requestType, final int uiVersion, final int renderType,
			final int adsType, final int mediaType,final int mOrientation,boolean isBidding) {
		// Third-party ad request report, run through WorkerThread.runExecute, so the elapsed time
		// is measured when the task runs. sourceAppend is both the timing base and the record's
		// request id. mOrientation -1 leaves the orientation out. adsType goes under one of two
		// keys chosen by isBidding. isBidding is effectively final, so the Runnable can read it.
		WorkerThread.runExecute(new Runnable() {
			@Override
			public void run() {
		Map<String, String> param = new HashMap<>();
		param.put(StringDecoder2.activityRef(new byte[] { }, 204), StringDecoder.pageUrl(new byte[] { }, 220));
		param.put(StringDecoder.pageUrl(new byte[] { }, 247), adReportType);
		param.put(StringDecoder.pageUrl(new byte[] { }, 177), String.valueOf(requestType));
		param.put(StringDecoder2.activityRef(new byte[] { }, 109), String.valueOf(renderType));
		param.put(StringDecoder2.activityRef(new byte[] { }, 207), String.valueOf(uiVersion));

		if(isBidding){
			param.put(StringDecoder.pageUrl(new byte[] { }, 21), String.valueOf(adsType));
		}else {
			param.put(StringDecoder.pageUrl(new byte[] { }, 247), String.valueOf(adsType));
		}

		param.put(StringDecoder.pageUrl(new byte[] { }, 243), String.valueOf(PrivacyHelper.from().getDefaultConfig()));
		param.put(StringDecoder2.activityRef(new byte[] { }, 59), String.valueOf(mediaType));
		if (mOrientation != -1) {
			param.put(StringDecoder.pageUrl(new byte[] { }, 134), String.valueOf(mOrientation));
		}
		long splitReqTimeStart = splitReqTime(sourceAppend);
		long timeCost = System.currentTimeMillis() - splitReqTimeStart;
			param.put(StringDecoder2.activityRef(new byte[] { }, 250), String.valueOf(timeCost));
		ReportData reportData = new ReportData(
				ReportData.buildUrl(StringDecoder.pageUrl(new byte[] { }, 120),
						param), StringDecoder.pageUrl(new byte[] { }, 231));
		reportData.setPosID(positionId);
		reportData.setReqID(sourceAppend);
		reportEvent(reportData);
			}
		});
	}

	/**
	 * report third ads click info
	 */
	public static void reportThirdAdClick(String adType, String price, String adReportType,
			String sourceAppend, String positionId, int x, boolean isDpl, boolean isManualReport) {
		// Third-party ad click report. The price goes under one of two keys chosen by
		// isManualReport. isDpl picks one of two decoder results for its field. sourceAppend is
		// both the timing base and the record's request id, and positionId is its position id.
		Map<String, String> param = new HashMap<>();
		param.put(StringDecoder.pageUrl(new byte[] { }, 182), StringDecoder2.activityRef(new byte[] { }, 160));
		param.put(StringDecoder.pageUrl(new byte[] { }, 130), adType);
		param.put(StringDecoder.pageUrl(new byte[] { }, 100), adReportType);
		param.put(StringDecoder.pageUrl(new byte[] { }, 80),  "" + x);
		if (isManualReport) {
			param.put(StringDecoder2.activityRef(new byte[] { }, 148), price);
		} else {
			param.put(StringDecoder.pageUrl(new byte[] { }, 225), price);
		}
		param.put(StringDecoder.pageUrl(new byte[] { }, 180), isDpl ? StringDecoder2.activityRef(new byte[] { 47, 103, 61, 61, 10 }, 204) : StringDecoder2.activityRef(new byte[] { 74, 81, 61, 61, 10 }, 20));
		long splitReqTimeStart = splitReqTime(sourceAppend);
		long timeCost = System.currentTimeMillis() - splitReqTimeStart;
	param.put(StringDecoder2.activityRef(new byte[] { }, 235), String.valueOf(timeCost));
		reportEvent(sourceAppend, positionId, null, null, param);
	}

	/**
	 * report third ads show info
	 */
	public static void reportThirdAdShow(String adType, String price, String adReportType,
			String sourceAppend, String positionId, long show_time, int monitorReportType, boolean isSDK) {
		// Third-party ad show report. show_time is sent under two keys, and the price under one of
		// two keys chosen by isSDK. sourceAppend is the timing base and the record's request id.
		Map<String, String> param = new HashMap<>();
		param.put(StringDecoder.pageUrl(new byte[] { }, 162), StringDecoder2.activityRef(new byte[] { }, 242));
		param.put(StringDecoder.pageUrl(new byte[] { }, 83), adType);
		param.put(StringDecoder2.activityRef(new byte[] { }, 210), adReportType);
		param.put(StringDecoder.pageUrl(new byte[] { }, 168), show_time + "");
		param.put(StringDecoder.pageUrl(new byte[] { }, 207), monitorReportType + "");
		if (isSDK) {
			param.put(StringDecoder.pageUrl(new byte[] { }, 153), price);
		} else {
			param.put(StringDecoder.pageUrl(new byte[] { }, 136), price);
		}
		param.put(StringDecoder2.activityRef(new byte[] { }, 127), show_time + "");
		long splitReqTimeStart = splitReqTime(sourceAppend);
		long timeCost = System.currentTimeMillis() - splitReqTimeStart;
		param.put(StringDecoder.pageUrl(new byte[] { }, 160), String.valueOf(timeCost));
		reportEvent(sourceAppend, positionId, null, null, param);
	}

    public static void reportThirdSdkAdClick(String positionId, int adId, int appIdx) {
        // Third-party SDK click report for the app at appIdx. AppInfoProvider.getAppInfo(appIdx)
        // is called once per field. Any exception, for instance from a null app info, is caught
        // and the whole report is dropped. The record carries no request or position ids.
        try {
            Map<String, String> reportParams = new HashMap<>();
            reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 17), app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 215));
            reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 214), positionId);
            reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 61), AppInfoProvider.getInstance().getAppInfo(appIdx).getAppId());
            reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 248), AppInfoProvider.getInstance().getAppInfo(appIdx).getPackageName());
            reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 129), AppInfoProvider.getInstance().getAppInfo(appIdx).getVersionName());
            reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 103), AppInfoProvider.getInstance().getAppInfo(appIdx).getVersionCode());
            reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 34), String.valueOf(appIdx));
            reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 247), String.valueOf(adId));
            ReportData reportData = new ReportData(ReportData.buildUrl(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 27), reportParams), app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 30));
            reportEvent(reportData);
        } catch (Exception ignored) {
            // reporting failures are ignored
        }
    }

    public static void reportThirdSdkAdExposure(String positionId, int adId, int appIdx) {
        // Third-party SDK exposure report built the same way as the click report: app info is
        // fetched per field, and any exception drops the report silently.
        try {
            Map<String, String> reportParams = new HashMap<>();
            reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 144), app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 27));
            reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 57), positionId);
            reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 96), AppInfoProvider.getInstance().getAppInfo(appIdx).getAppId());
            reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 216), String.valueOf(adId));
            reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 241), AppInfoProvider.getInstance().getAppInfo(appIdx).getPackageName());
            reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 122), AppInfoProvider.getInstance().getAppInfo(appIdx).getVersionName());
            reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 190), AppInfoProvider.getInstance().getAppInfo(appIdx).getVersionCode());
            reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 123), String.valueOf(appIdx));
            ReportData reportData = new ReportData(ReportData.buildUrl(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 65), reportParams), app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 167));
            reportEvent(reportData);
        } catch (Exception ignored) {
            // reporting failures are ignored
        }
    }

    public static void reportThirdSdkAdRequest(String positionId, int adId, int appIdx) {
        // Third-party SDK request report; app info for appIdx is read per field, and an exception
        // anywhere drops the report without reaching the caller.
        try {
            Map<String, String> reportParams = new HashMap<>();
            reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 45), app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 167));
            reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 10), positionId);
            reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 224), AppInfoProvider.getInstance().getAppInfo(appIdx).getAppId());
            reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 97), String.valueOf(adId));
            reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 205), AppInfoProvider.getInstance().getAppInfo(appIdx).getPackageName());
            reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 13), AppInfoProvider.getInstance().getAppInfo(appIdx).getVersionName());
            reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 2), AppInfoProvider.getInstance().getAppInfo(appIdx).getVersionCode());
            reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 123), String.valueOf(appIdx));
            ReportData reportData = new ReportData(ReportData.buildUrl(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 22), reportParams), app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 29));
            reportEvent(reportData);
        } catch (Exception ignored) {
            // reporting failures are ignored
        }
    }

    public static void reportThirdSdkAdResponse(String positionId, int adId, int appIdx) {
        // Third-party SDK response report with the same fields as the request report; an exception
        // anywhere drops it silently.
        try {
            Map<String, String> reportParams = new HashMap<>();
            reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 197), app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 162));
            reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 198), positionId);
            reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 17), AppInfoProvider.getInstance().getAppInfo(appIdx).getAppId());
            reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 181), String.valueOf(adId));
            reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 108), AppInfoProvider.getInstance().getAppInfo(appIdx).getPackageName());
            reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 95), AppInfoProvider.getInstance().getAppInfo(appIdx).getVersionName());
            reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 28), AppInfoProvider.getInstance().getAppInfo(appIdx).getVersionCode());
            reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 87), String.valueOf(appIdx));
            ReportData reportData = new ReportData(ReportData.buildUrl(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 100), reportParams), app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 121));
            reportEvent(reportData);
        } catch (Exception ignored) {
            // reporting failures are ignored
        }
    }

    public static void reportThirdSdkChanged(String positionId, int... appIndexes) {
        // Reports which third-party SDK indexes are in use. A null or empty varargs array sends
        // nothing. Host package name, version name and version code come from CommonParamUtils
        // with the helper's Context. The indexes go out as one JSON array string. Any exception
        // drops the report.
        try {
            if (appIndexes != null) {
                if (appIndexes.length != 0) {
                    Map<String, String> reportParams = new HashMap<>();
                    reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 176), app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 153));
                    reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 162), positionId);
                    reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 73), CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName());
                    reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 6), CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppVersionName());
                    reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 113), String.valueOf(CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppVersion()));
                    JSONArray jsonArray = new JSONArray();
                    // One JSON object per index, holding the index as text and a fixed second
                    // value. JSONObject.put can throw JSONException, which the outer catch
                    // absorbs.
                    for (int i : appIndexes) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 16), String.valueOf(i));
                        jsonObject.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 111), app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 43));
                        jsonArray.put(jsonObject);
                    }
                    reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 87), jsonArray.toString());
                    ReportData reportData = new ReportData(ReportData.buildUrl(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 127), reportParams), app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 114));
                    reportEvent(reportData);
                }
            }
        } catch (Exception ignored) {
            // reporting failures are ignored
        }
    }

    public static void reportThirdSdkIn(String positionId, String detail) {
        // Sends positionId and detail with no ad, request or position attached.
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 10), app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 91));
        reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 246), positionId);
        reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 110), detail);
        reportEvent(null, null, null, null, reportParams);
    }

    public static void reportThirdSdkInit(int stage, String description, String sdkId, String sdkKey, String sdkVersion) {
        // Third-party SDK init report with sdkId, sdkKey, sdkVersion, the stage as text and the
        // description. Any exception is caught and the report dropped.
        try {
            Map<String, String> reportParams = new HashMap<>();
            reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 206), app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 184));
            reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 132), sdkId);
            reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 28), sdkKey);
            reportParams.put(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 128), sdkVersion);
            reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 205), String.valueOf(stage));
            reportParams.put(app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 134), description);
            ReportData reportData = new ReportData(ReportData.buildUrl(app.display.cutout.util.text.StringDecoder.pageUrl(new byte[]{}, 152), reportParams), app.display.cutout.util.text.StringDecoder2.activityRef(new byte[]{}, 42));
            reportEvent(reportData);
        } catch (Exception ignored) {
            // reporting failures are ignored
        }
    }

    public static void reportThirdVideoStart(String positionId, String requestId, String token, String sourceId, String mediaId, boolean muted) {
        // Forwards with feedbackType -1, which leaves that field out. The mapping is positionId to
        // reportType, requestId to downType, token to exVal, sourceId to the record's request id
        // and mediaId to its position id. muted picks which key carries downType.
        reportThirdVideoStart(positionId, requestId, token, sourceId, mediaId, -1, muted);
    }

    public static void reportVideoAdClick(ADItemData adItemData, int clickType, Analysis analysis, String extra) {
        // Forwards to the six-argument video click with sharkEnable false and an empty adSign, so
        // no five-element flag is set to 1 and the adSign field is skipped. clickType becomes the
        // moment and extra the from field.
        reportVideoAdClick(adItemData, clickType, analysis, extra, false, "");
    }

    /**
     * 上报视频按钮点击
     */
    public static void reportVideoBtnClick(ADItemData adItemData, String videoStatus, String clickPos, String url) {
        // Video button click report. It sends videoStatus and clickPos, the video id when there is
        // one, the ids, and render type -1 without mark info. url becomes the record's source
        // append. A null ad returns.
        if (adItemData == null) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 90), StringDecoder2.decryptString(new byte[]{}, 2));
        paramsMap.put(StringDecoder2.decryptString(new byte[]{}, 33), videoStatus);
        paramsMap.put(StringDecoder2.decryptString(new byte[]{}, 232), clickPos);
        if (adItemData.getVideo() != null) {
            paramsMap.put(StringDecoder.decryptString(new byte[]{}, 88), adItemData.getVideo().getVideoId());
        }
        paramsMap.put(StringDecoder2.decryptString(new byte[]{}, 228), adItemData.getToken());
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 140), adItemData.getAdId());
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 92), "" + adItemData.getDspId());
        int adType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 40), String.valueOf(adType));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decryptString(new byte[]{}, 33), paramsMap), StringDecoder.decryptString(new byte[]{}, 96));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportData.setSourceAppend(url);
        reportEvent(reportData);
    }

    /**
     * First-frame report for a video. When url is non-empty and VideoProxyManager has source info,
     * it adds a cache flag, source time and length. msg becomes the record's source append, and
     * the video id is empty for an ad without a video. A null ad returns.
     */
    public static void reportVideoFirstFrame(ADItemData adItemData, String msg, String videoSource, String errorCode, long costTime, String url) {

        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            SourceInfo sourceInfo = VideoProxyManager.from().getVideoSourceInfo(url);
            if (sourceInfo != null) {
                // 1 only when video optimisation is on in FPSetting and a non-empty proxy URL
                // exists for url; otherwise 0.
                int useCache = FPSetting.getInstance().getVideoOptFlag()
                        && !TextUtils.isEmpty(VideoProxyManager.from().getProxyUrl(url)) ? 1 : 0;
                params.put(StringDecoder.decryptString(new byte[]{}, 157), String.valueOf(useCache));
                params.put(StringDecoder.decryptString(new byte[]{}, 69), String.valueOf(sourceInfo.time));
                params.put(StringDecoder.decryptString(new byte[]{}, 185), String.valueOf(sourceInfo.length));
            }
        }
        params.put(StringDecoder.decryptString(new byte[]{}, 183), StringDecoder.decryptString(new byte[]{}, 0));
        params.put(StringDecoder.decryptString(new byte[]{}, 234), videoSource);
        params.put(StringDecoder.decryptString(new byte[]{}, 118), adItemData.getAdId());
        params.put(StringDecoder2.decryptString(new byte[]{}, 57), String.valueOf(costTime));
        params.put(StringDecoder2.decryptString(new byte[]{}, 183), adItemData.getToken());
        params.put(StringDecoder2.decryptString(new byte[]{}, 250), adItemData.getVideo() != null ? adItemData.getVideo().getVideoId() : "");
        params.put(StringDecoder2.decryptString(new byte[]{}, 117), String.valueOf(adItemData.getDspId()));
        params.put(StringDecoder.decryptString(new byte[]{}, 185), errorCode);
        int adType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(StringDecoder2.decryptString(new byte[]{}, 200), String.valueOf(adType));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decryptString(new byte[]{}, 76), params), StringDecoder.decryptString(new byte[]{}, 3));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportData.setSourceAppend(msg);
        reportEvent(reportData);
    }

    /**
     * 上报视频播放
     */
    public static void reportVideoPlay(ADItemData adItemData, int num, int total, int reason, String msg, String url, List<Long> durationQueue) {

        // Video play report. A non-empty duration queue gives a total and a count, such as 1000
        // and 2000 giving 3000 over 2 segments. Proxy cache info is added only for type-9 ads
        // whose video URL has source info. msg becomes the source append. The video id is read
        // without a check, so the ad needs a video. A null ad returns.
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // 播放时间段的总时长与段数
        if (durationQueue != null && durationQueue.size() > 0) {
            long playTime = 0;
            for (Long longValue : durationQueue) {
                playTime += longValue;
            }
            params.put(StringDecoder2.decryptString(new byte[]{}, 169), String.valueOf(playTime));
            params.put(StringDecoder2.decryptString(new byte[]{}, 169), String.valueOf(durationQueue.size()));
        }
        // The proxy lookup uses the ad's own video URL, not the url argument, which is sent as a
        // plain field below.
        if (adItemData.getAdType() == 9 && adItemData.getVideo() != null && !TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {

            String url1 = adItemData.getVideo().getVideoUrl();
            SourceInfo sourceInfo = VideoProxyManager.from().getVideoSourceInfo(url1);
            if (sourceInfo != null) {
                int useCache = FPSetting.getInstance().getVideoOptFlag()
                        && !TextUtils.isEmpty(VideoProxyManager.from().getProxyUrl(url1)) ? 1 : 0;
                params.put(StringDecoder.decryptString(new byte[]{}, 30), String.valueOf(useCache));
                params.put(StringDecoder2.decryptString(new byte[]{}, 169), String.valueOf(sourceInfo.time));
                params.put(StringDecoder2.decryptString(new byte[]{}, 10), String.valueOf(sourceInfo.length));
                params.put(StringDecoder.decryptString(new byte[]{}, 153), String.valueOf(sourceInfo.mime));

            }

        }

        params.put(StringDecoder2.decryptString(new byte[]{}, 27), StringDecoder.decryptString(new byte[]{}, 15));
        params.put(StringDecoder2.decryptString(new byte[]{}, 93), url);
        params.put(StringDecoder.decryptString(new byte[]{}, 176), adItemData.getAdId());
        params.put(StringDecoder.decryptString(new byte[]{}, 137), adItemData.getToken());
        params.put(StringDecoder2.decryptString(new byte[]{}, 210), adItemData.getVideo().getVideoId());
        params.put(StringDecoder.decryptString(new byte[]{}, 139), String.valueOf(adItemData.getDspId()));
        params.put(StringDecoder.decryptString(new byte[]{}, 140), String.valueOf(num));
        // total is sent only when positive; 0 or less leaves it out.
        if (total > 0) {
            params.put(StringDecoder.decryptString(new byte[]{}, 207), String.valueOf(total));
        }
        int adType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(StringDecoder.decryptString(new byte[]{}, 91), String.valueOf(adType));
        params.put(StringDecoder2.decryptString(new byte[]{}, 252), String.valueOf(reason));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decryptString(new byte[]{}, 94), params), StringDecoder2.decryptString(new byte[]{}, 36));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportData.setSourceAppend(msg);
        reportEvent(reportData);

    }

    /**
     * Video preload report. adInfo must be non-null, since it is read with no check. It sends the
     * timings start, end and cost as given, the network status, the error message, and the video
     * id when there is one. posID and reqID become the record's ids.
     */
    public static void reportVideoPreload(ADItemData adInfo, String netStatus, String errorMessage, String posID, String reqID, long startTime, long endTime, long cost) {

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decryptString(new byte[]{}, 175), StringDecoder2.decryptString(new byte[]{}, 149));
        params.put(StringDecoder2.decryptString(new byte[]{}, 12), String.valueOf(adInfo.getDspId()));
        params.put(StringDecoder.decryptString(new byte[]{}, 2), errorMessage);
        params.put(StringDecoder.decryptString(new byte[]{}, 185), netStatus);
        params.put(StringDecoder2.decryptString(new byte[]{}, 120), adInfo.getAdId());
        params.put(StringDecoder.decryptString(new byte[]{}, 57), String.valueOf(startTime));
        params.put(StringDecoder2.decryptString(new byte[]{}, 159), String.valueOf(endTime));
        params.put(StringDecoder.decryptString(new byte[]{}, 155), String.valueOf(cost));
        if (adInfo.getVideo() != null) {
            params.put(StringDecoder2.decryptString(new byte[]{}, 104), adInfo.getVideo().getVideoId());
        }
        reportEvent(reqID, posID, null, null, params);

    }

    /**
     * Video remove report. When the ad config has click reward style type 1 and a non-empty style
     * list, the first style's triggering behaviour is added. msg becomes the record's source
     * append. A null ad returns.
     */
    public static void reportVideoRemove(ADItemData adItemData, String msg) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decryptString(new byte[]{}, 176), StringDecoder.decryptString(new byte[]{}, 1));
        //点按配置信息添加
        if (adItemData != null && adItemData.getAdConfig() != null
                && adItemData.getAdConfig().getClickRewardStyleType() == 1) {
            List<RetentionPopWinStyleConfig> clickStyle = adItemData.getAdConfig().getClickRewardStyleList();
            if (clickStyle != null && clickStyle.size() > 0) {
                params.put(StringDecoder.decryptString(new byte[]{}, 188), String.valueOf(clickStyle.get(0).getTriggeringBehavior()));
            }
        }
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), msg, null, params);
    }

    public static void reportVideoStartPlay(ADItemData adItemData, String evtType, String videoUrl, String url) {

        // Forwards with a null video URL, so the five-argument form skips the proxy lookup.
        // evtType becomes the record's source append, videoUrl the position field and url the
        // video-source field.
        reportVideoStartPlay(adItemData, evtType, videoUrl, url, null);

    }

    /**
     * Web jump report. The material id is the video id, else the material uuid, else empty, in one
     * chained conditional. msg, url and posID go into the map; the record uses the ad's own
     * request and position ids. A null ad returns.
     */
    public static void reportWebJump(ADItemData adInfo, String msg, String url, String posID) {

        if (adInfo == null) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 69), StringDecoder2.decryptString(new byte[]{}, 32));
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 173), adInfo.getAdReportType());
        paramsMap.put(StringDecoder2.decryptString(new byte[]{}, 192), adInfo.getToken());
        paramsMap.put(StringDecoder2.decryptString(new byte[]{}, 187), adInfo.getAdId());
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 169), String.valueOf(adInfo.getDspId()));
        AdMaterial adMaterial = adInfo.getAdMaterial();
        Video video = adInfo.getVideo();
        String id = video != null ? video.getVideoId() : adMaterial != null ? adMaterial.getUuid() : "";
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 170), id);
        paramsMap.put(StringDecoder2.decryptString(new byte[]{}, 143), String.valueOf(ParserField.MediaSource.VIVO));
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 27), msg);
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 56), url);
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 215), posID);
        reportEvent(adInfo.getRequestID(), adInfo.getPositionId(), null, null, paramsMap);

    }

    /**
     * WebView download report. Ad style 5 or 12 sends the ad's link URL; any other style sends the
     * StyleData H5 widget URL when StyleData exists, under a different key. downloadType goes in
     * as text, and eventID becomes the record's source append. A null ad returns.
     */
    public static void reportWebViewDownload(ADItemData adItemData, String eventID, int downloadType) {
        if (null == adItemData) {
            return;
        }
        String linkUrl;
        Map<String, String> params = new HashMap<>();
        params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 196), guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 63));
        params.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 203), adItemData.getAdReportType());
        params.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 148), String.valueOf(downloadType));
        params.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 39), adItemData.getToken());
        params.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 70), adItemData.getAdId());
        StyleData data = adItemData.getStyleData();
        if (adItemData.getAdStyle() == 5 || adItemData.getAdStyle() == 12) {
            linkUrl = adItemData.getLinkUrl();
            params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 131), linkUrl);
        } else {
            if (null != data) {
                linkUrl = data.getH5WidgetUrl();
                params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 111), linkUrl);
            }
        }
        params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 134), String.valueOf(adItemData.getDspId()));
        int renderType = null == adItemData.getADMarkInfo() ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 155), String.valueOf(renderType));

        if (adItemData.getVideo() != null) {
            params.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 73), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 84), adItemData.getAdMaterial().getUuid());
        }

        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), eventID, null, params);
    }

    public static void reportWxReq(final ADItemData itemData, final int status, final int erroCode, final String failReason, final String sourceAppend, final int scene, final int dfrom, final String adType) {
        // Third-party app launch result report, built on the worker thread. The null check runs
        // inside the task. A video ad adds scene and dfrom; a non-video ad adds its material uuid.
        // The install status is read only when the SystemUtils device check is false. status 1
        // adds the deeplink URL, failReason and erroCode.
        WorkerThread.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (null == itemData) {
                    return;
                }
                Map<String, String> params = new HashMap<>();

                params.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 179), guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 88));
                params.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 197), adType);
                params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 217), itemData.getAdId());
                params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 4), itemData.getToken());
                int renderType = null == itemData.getADMarkInfo() ? -1 : itemData.getADMarkInfo().getRenderType();
                params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 78), String.valueOf(renderType));
                if (itemData.getVideo() != null) {
                    params.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 134), itemData.getVideo().getVideoId());
                    params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 215), String.valueOf(scene));
                    params.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 206), String.valueOf(dfrom));
                } else {
                    if (itemData.getAdMaterial() != null) {
                        params.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 169), itemData.getAdMaterial().getUuid());
                    }

                }
                // 如果不是vivo设备去获取安装状态
                if (!SystemUtils.isVivoPhone()) {
                    if (itemData.getNormalAppInfo() != null && !TextUtils.isEmpty(itemData.getNormalAppInfo().getAppPackage())) {
                        params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 97), String.valueOf(PkgUtil.getInstallStatus(VivoAdHelper.from().getContext(), itemData.getNormalAppInfo().getAppPackage())));
                    }
                }
                // 是否拉起成功
                params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 39), String.valueOf(status));
                params.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 248), String.valueOf(itemData.getDspId()));
                Deeplink deeplink = itemData.getNormalDeeplink();
                // status 1 takes this branch; the deeplink URL is empty when the ad has no
                // Deeplink.
                if (1 == status) { // 异常
                    String deepLink = deeplink != null ? deeplink.getUrl() : "";
                    params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 38), deepLink);
                    params.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 87), failReason);
                    params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 132), erroCode + "");
                }

                reportEvent(itemData.getRequestID(), itemData.getPositionId(), sourceAppend, null, params);
            }
        });
    }

    /**
     * Download report for a zk package. result 1 adds the duration and download times. postionId
     * goes into the map while the record keeps the ad's own position id. Any exception is caught
     * and the report dropped. A null ad sends nothing.
     */
    public static void reportZkDownLoad(ADItemData adItemData, String postionId, String source, long durationTime, long downLoadTime, String apkMD5, int result) {
        if (null != adItemData) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 187), guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 89));
                params.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 78), postionId);
                params.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 104), String.valueOf(result));
                if (1 == result) {
                    params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 18), "" + durationTime);
                    params.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 207), "" + downLoadTime);
                }
                params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 5), String.valueOf(adItemData.getMaterialType()));
                params.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 71), apkMD5);
                params.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 151), source);

                String url = ReportData.buildUrl(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 82), params);
                ReportData reportData = new ReportData(url, guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 253));
                reportData.setPosID(adItemData.getPositionId());
                reportData.setReqID(adItemData.getRequestID());
                reportEvent(reportData);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Render report for a zk item. clickType 0 adds the result; other click types send no result.
     * Any exception drops the report silently, and a null ad sends nothing.
     */
    public static void reportZkRender(ADItemData adItemData, String postionId, String source, String gener, int clickType, int result) {
        if (null != adItemData) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 198), guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 249));
                params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 206), postionId);
                params.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 86), gener);
                params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 195), source);
                params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 13), String.valueOf(clickType));
                if (clickType == 0) {
                    params.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 61), String.valueOf(result));
                }
                params.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 207), String.valueOf(adItemData.getMaterialType()));
                String url = ReportData.buildUrl(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 32), params);
                ReportData reportData = new ReportData(url, guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 231));
                reportData.setPosID(adItemData.getPositionId());
                reportData.setReqID(adItemData.getRequestID());
                reportEvent(reportData);
            } catch (Exception e) {
            }
        }
    }

    // requestID 首段为请求时间戳，缺失或解析失败返回 -1
    public static long splitReqTime(String requestID) {
        // Splits on a separator from a decoder call and parses the first piece as a long.
        // String.split treats the separator as a regular expression. For example, an id whose
        // first piece is "12345" gives 12345. Callers compute now minus this value.
        long result = -1;
        if (!TextUtils.isEmpty(requestID)) {
            String[] strArr = requestID.split(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 136));
            // split never returns null. An input made only of separators yields an empty array,
            // which the length check covers.
            if (strArr != null && strArr.length > 0) {
                if (!TextUtils.isEmpty(strArr[0])) {
                    try {
                        result = Long.parseLong(strArr[0]);
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        return result;
    }

    public static void reportAdRequest(List<ADItemData> adItemDataList, int currentRenderPos, int maxRenderPos, int renderType, String requestId, String positionId, String token, String loadState, int reqNum, int succsssNum, int reason) {
        // Request-stage report for a batch of ads. Each non-null ad adds a JSON object with its
        // token, ad id, DSP id, material id (video id over material uuid) and reason. The last
        // non-null ad decides adStyle and the e-commerce fields. loadState is also used for the
        // timeout lookup. token becomes the record's source append, and the ReportParam status is
        // reason.
        JSONArray successNum = new JSONArray();
        Map<String, String> parmas = new HashMap<>();
        String[] strCode = null;
        int adStyle = 0;
        // adItemDataList must be non-null; null entries are skipped.
        for (final ADItemData adItemData : adItemDataList) {
            if (null == adItemData) {
                continue;
            }
            adStyle = adItemData.getRenderStyle();
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(adItemData.getToken())) {
                JsonUtil.put(jsonObject, guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 32), adItemData.getToken());
            }
            if (!TextUtils.isEmpty(adItemData.getAdId())) {
                JsonUtil.put(jsonObject, guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 137), adItemData.getAdId());
            }
            // "" + an int is never empty, so the DSP id is always put.
            if (!TextUtils.isEmpty("" + adItemData.getDspId())) {
                JsonUtil.put(jsonObject, guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 194), "" + adItemData.getDspId());
            }
            AdMaterial adMaterial = adItemData.getAdMaterial();
            Video video = adItemData.getVideo();
            String materialId = "";

            if (adMaterial != null) {
                materialId = adMaterial.getUuid();
            }
            // The video id replaces the material uuid when both exist; an empty id is left out of
            // the object.
            if (video != null) {
                materialId = video.getVideoId();
            }
            if (!TextUtils.isEmpty(materialId)) {
                JsonUtil.put(jsonObject, guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 176), materialId);
            }
            JsonUtil.put(jsonObject, guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 5), String.valueOf(reason));
            // The reason is always put, so each non-null ad produces an object in the array.
            if (jsonObject.length() > 0) {
                successNum.put(jsonObject);
            }
            // strCode is reassigned for every non-null ad. A last ad without e-commerce data
            // therefore leaves it null, even if an earlier ad had some.
            strCode = getECommercel(adItemData);
        }
        parmas.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 130), guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 231));
        parmas.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 108), maxRenderPos + "");
        parmas.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 102), loadState);
        parmas.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 111), "1");
        parmas.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 247), String.valueOf(currentRenderPos));
        parmas.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 139), String.valueOf(adStyle));
        parmas.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 168), String.valueOf(renderType));
        parmas.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 174), String.valueOf(reqNum));
        parmas.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 204), String.valueOf(succsssNum));
        parmas.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 98), successNum.toString());
        // Elapsed time since requestId's timestamp, then the timeout for loadState.
        parmas.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 133), String.valueOf(System.currentTimeMillis() - splitReqTime(requestId)));
        parmas.put(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 164), String.valueOf(ReportUtil.getTimeoutByReportType(loadState)));
        if (strCode != null) {
            parmas.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 106), strCode[0]);
            parmas.put(guard.guard.guard.text.text.StringDecoder2.decryptString(new byte[]{}, 176), strCode[1]);
        }
        // The ReportParam status is reason, not a fixed value as in the success reports.
        ReportParam params = new ReportParam();
        params.setSource(guard.guard.guard.text.text.StringDecoder.decryptString(new byte[]{}, 75));
        params.setCode(String.valueOf(-99));
        params.setStatus(String.valueOf(reason));
        params.setReason("");
        reportEvent(requestId, positionId, token, params.toJsonObject(), parmas);
    }

    // Builds and sends ad report events.
    public static void reportAdShowFailed(ADItemData item, int netType, String errorCode, String position, List<Long> retryResIdTimeList) {
        // Show failure report. A non-empty retry list adds a total and a count; 200 and 300 give
        // 500 over 2. Type-9 ads with source info for their video URL add proxy cache fields.
        // position and netType go into the map, and errorCode becomes the record's source append.
        // A null ad returns.
        if (item == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        if (retryResIdTimeList != null && retryResIdTimeList.size() > 0) {
            long time = 0;
            for (Long aLong : retryResIdTimeList) {
                time += aLong;
            }
            params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 116), time + "");
            params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 187), retryResIdTimeList.size() + "");
        }
        if (item.getAdType() == 9 && item.getVideo() != null && !TextUtils.isEmpty(item.getVideo().getVideoUrl())) {
            final String videoUrl = item.getVideo().getVideoUrl();
            SourceInfo info = VideoProxyManager.from().getVideoSourceInfo(videoUrl);
            if (info != null) {
                boolean isOpenVideoCache = FPSetting.getInstance().getVideoOptFlag();
                // The cache flag is 1 only when video optimisation is on and a non-empty proxy URL
                // exists, else 0.
                int cache = isOpenVideoCache && !TextUtils.isEmpty(VideoProxyManager.from().getProxyUrl(videoUrl)) ? 1 : 0;
                params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 24), cache + "");
                params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 187), info.time + "");
                params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 224), info.length + "");
                params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 67), info.mime + "");
            }
        }
        params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 90), app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 44));
        params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 122), item.getToken());
        params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 60), position);
        params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 73), item.getAdId());
        if (item.getVideo() != null) {
            params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 230), item.getVideo().getVideoId());
        } else if (item.getAdMaterial() != null) {
            params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 183), item.getAdMaterial().getUuid());
        }
        int renderType = -1;
        if (item.getADMarkInfo() != null) {
            renderType = item.getADMarkInfo().getRenderType();
        }
        params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 177), renderType + "");
        params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 121), item.getDspId() + "");
        params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 43), netType + "");
        //上报
        reportEvent(item.getRequestID(), item.getPositionId(), errorCode, null, params);
    }

    public static void reportAdThirdPartyEvent(ADItemData item, Constants.AdEventType type, int reportType,
                                               int downType,
                                               int ex, int trackTime,
                                               int feedbackAdMode, int moreSelectedSub,
                                               int moreSelectedMain,
                                               int exVal, String pageType,
                                               Constants.TriggerAction triggerAction) {
        // Forwards with a null ShakeData to the thirteen-argument form; every other argument keeps
        // its place.
        reportAdThirdPartyEvent(item, type, reportType, downType, ex, trackTime, null, feedbackAdMode, moreSelectedSub, moreSelectedMain, exVal, pageType, triggerAction);
    }

    public static void reportMoreRequest(String reportType, String downType, String ex, String trackTime, int adSdk, boolean exVal) {

        // Extra request report built from loose values. ex is the timing base and the record's
        // request id; trackTime is the record's position id. The request orientation from Utils is
        // added only for one report type. downType goes under one of two keys chosen by exVal. The
        // config status from the helper and adSdk are added.
        Map<String, String> params = new HashMap<>();

        params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 253), app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 183));
        params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 211), reportType);
        // The constant is compared with equals on the constant side, so a null reportType never
        // adds the orientation.
        if (app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 45).equals(reportType)) {
            params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 20), String.valueOf(Utils.getRequestOrientation()));
        }

        if (exVal) {
            params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 111), downType);
        } else {
            params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 65), downType);
        }
        long curTime = System.currentTimeMillis();
        long reqTime = splitReqTime(ex);
        params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 80), String.valueOf(curTime - reqTime));
        params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 15), VivoAdHelper.from().getConfigStatus() + "");
        params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 81), adSdk + "");
        reportEvent(ex, trackTime, null, null, params);
    }

    /**
     * Extra response report. isRequestResponse true puts exVal under one key; false puts it under
     * another and also adds downType. pageType -999 leaves the page field out. reqId is the timing
     * base and the record's request id. The timeout comes from reportType, and requestOrientation
     * is always sent.
     */
    public static void reportMoreResponse(String reportType, String actionType, String downType,
                                          int exVal,
                                          String moreSelectedSub, String feedbackAdMode,
                                          String posId, String reqId, String moreSelectedMain,
                                          int pageType, int requestOrientation,
                                          boolean isRequestResponse) {

        Map<String, String> params = new HashMap<>();
        params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 176), app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 250));
        params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 215), reportType);
        if (isRequestResponse) {
            params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 52), String.valueOf(exVal));
        } else {
            params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 180), String.valueOf(exVal));
            params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 75), downType);
        }
        params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 81), actionType);
        params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 198), feedbackAdMode);
        params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 190), moreSelectedSub);
        params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 172), moreSelectedMain);
        // -999 means "not set"; any other value, 0 included, is sent.
        if (-999 != pageType) {
            params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 81), String.valueOf(pageType));
        }
        long curTime = System.currentTimeMillis();
        long reqTime = splitReqTime(reqId);
        params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 167), String.valueOf(curTime - reqTime));
        params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 116), String.valueOf(getTimeoutByReportType(reportType)));
        params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 229), String.valueOf(requestOrientation));
        reportEvent(reqId, posId, null, null, params);

    }

    /**
     * Third-party ad request report on WorkerThread.runExecute, so the elapsed time is taken when
     * the task runs. adSdk goes under one of two keys chosen by isBidding. The privacy default
     * config and materialType are included. posId and reqId are set on the record itself.
     */
    public static void reportThirdAdRequest(final String posId, final String reqId, final String reportAdType, final int reqType, final int uiVersion, final int renderType, final int adSdk, final int materialType, final boolean isBidding) {
        WorkerThread.runExecute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 212), app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 109));
                params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 228), reportAdType);
                params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 153), reqType + "");
                params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 114), renderType + "");

                params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 26), uiVersion + "");
                if (isBidding) {
                    params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 225), adSdk + "");
                } else {
                    params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 194), adSdk + "");
                }
                params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 172), String.valueOf(PrivacyHelper.from().getDefaultConfig()));
                params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 223), String.valueOf(materialType));
                long time = System.currentTimeMillis() - splitReqTime(reqId);
                params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 201), String.valueOf(time));
                ReportData data = new ReportData(ReportData.buildUrl(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 32), params), app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 22));
                data.setPosID(posId);
                data.setReqID(reqId);
                reportEvent(data);
            }
        });
    }

    /**
     * Third-party video start report. downType goes under one of two keys chosen by pageType, and
     * feedbackType -1 leaves its field out. reqId and posId are set on the record; exVal goes into
     * the map.
     */
    public static void reportThirdVideoStart(String reportType, String downType, String exVal,
                                             String reqId, String posId, int feedbackType,
                                             boolean pageType) {
        Map<String, String> params = new HashMap<>();
        params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 150), app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 111));
        params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 47), reportType);
        params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 56), exVal);
        if (pageType) {
            params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 48), downType);
        } else {
            params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 56), downType);
        }
        if (feedbackType != -1) {
            params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 208), feedbackType + "");
        }
        ReportData data = new ReportData(ReportData.buildUrl(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 240), params), app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 69));
        data.setReqID(reqId);
        data.setPosID(posId);
        reportEvent(data);
    }

    public static void reportVideoAdClick(ADItemData item, int clktype, Analysis analysis,
                                          String position, boolean hasDeepLinkElement,
                                          String fileListStr, int orientation) {
        // Forwards to the eight-argument form with no outside params. clktype becomes the video
        // progress, position the adSign, hasDeepLinkElement the five-element flag, fileListStr the
        // extra info and orientation the action type.
        reportVideoAdClick(item, clktype, analysis, position, hasDeepLinkElement, fileListStr, orientation, null);
    }

    /**
     * Video start report. When videoUrl is non-empty and has source info, a cache flag, source
     * time and length are added. posId and videoSource go into the map. The video id is empty for
     * a non-video ad, and fileListStr becomes the record's source append. A null ad returns.
     */
    public static void reportVideoStartPlay(ADItemData item, String fileListStr, String posId,
                                            String videoSource, String videoUrl) {
        if (item == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(videoUrl)) {
            SourceInfo info = VideoProxyManager.from().getVideoSourceInfo(videoUrl);
            if (info != null) {
                boolean isOpenVideoCache = FPSetting.getInstance().getVideoOptFlag();
                // 1 only when video optimisation is on and a non-empty proxy URL exists for
                // videoUrl.
                int cache = isOpenVideoCache && !TextUtils.isEmpty(VideoProxyManager.from().getProxyUrl(videoUrl)) ? 1 : 0;
                params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 73), cache + "");
                params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 159), info.time + "");
                params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 35), info.length + "");
            }
        }
        params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 35), app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 133));
        params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 167), posId);
        params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 228), item.getAdId());
        params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 100), item.getToken());
        params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 125), (item.getVideo() != null ? item.getVideo().getVideoId() : ""));
        params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 211), item.getDspId() + "");
        params.put(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 187), videoSource);

        int renderType = -1;
        if (item.getADMarkInfo() != null) {
            renderType = item.getADMarkInfo().getRenderType();
        }
        params.put(app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 87), String.valueOf(renderType));
        String url = ReportData.buildUrl(app.runtime.support.strings.decode.StringDecoder.decryptString(new byte[]{}, 185), params);
        ReportData data = new ReportData(url, app.runtime.support.strings.decode.StringDecoder2.decryptString(new byte[]{}, 103));
        data.setPosID(item.getPositionId());
        data.setReqID(item.getRequestID());
        data.setSourceAppend(fileListStr);
        reportEvent(data);
    }

    public static void reportAdThirdPartyEvent(ADItemData item, Constants.AdEventType type, int reportType,
                                               int downType,
                                               int ex, int trackTime, ShakeData shakeData,
                                               int feedbackAdMode, int moreSelectedSub,
                                               int moreSelectedMain,
                                               int exVal, String pageType,
                                               Constants.TriggerAction triggerAction) {
        // Forwards to the eighteen-argument form. The mapping is reportType to width, downType to
        // height, ex to buttonWidth, trackTime to buttonHeight, feedbackAdMode to clickWidth,
        // moreSelectedSub to clickHeight, moreSelectedMain to ratio, exVal to actionType and
        // pageType to packageName. Video progress is 0, and token, reqId, adId and posId are empty
        // strings.
        reportAdThirdPartyEvent(item, type, reportType, downType, ex, trackTime, shakeData, feedbackAdMode, moreSelectedSub, moreSelectedMain, exVal, pageType, 0, "", "", "", "", triggerAction);
    }

    /**
     * Shared sink for map-based reports. It builds the URL from a fixed base and requestParam,
     * wraps it in a ReportData with a fixed second argument, and sets request id, source append
     * and position id, null or not. A non-null details object is stored as its JSON string. The
     * record is inserted through DBManager before ReportManager sends it.
     */
    private static void reportEvent(String reqID, String positionId, String source, JSONObject details, Map<String, String> requestParam) {
        String url = ReportData.buildUrl(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 52), requestParam);
        ReportData reportData = new ReportData(url, stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 212));
        reportData.setReqID(reqID);
        reportData.setSourceAppend(source);
        reportData.setPosID(positionId);
        // Only the request reports pass details; every other caller passes null and the record has
        // no result details.
        if (details != null) {
            reportData.setResultDetails(details.toString());
        }
        DBManager.getInstance().insertReportData(reportData);
        ReportManager.getInstance().sendRequest(reportData);
    }

    public static void reportVideoAdClick(ADItemData adItemData, int videoProgress, Analysis analysis, String adSign, boolean showFiveElement, String extInfo, int actionType, Map<String, String> outsideOpenParams) {
        // Forwards with deepType Integer.MAX_VALUE, which the nine-argument form treats as unset,
        // so the deep-type flag is left out.
        reportVideoAdClick(adItemData, videoProgress, analysis, adSign, showFiveElement, extInfo, actionType, outsideOpenParams, Integer.MAX_VALUE);
    }

    public static void reportAdThirdPartyEvent(ADItemData adItemData, Constants.AdEventType adEventType, int width, int height, int buttonWidth, int buttonHeight, ShakeData shakeData, int clickWidth, int clickHeight, int ratio, int actionType, String packageName, int videoProgress, String token, String reqId, String adId, String posId, Constants.TriggerAction triggerAction) {
        // Passes every argument through unchanged to ThirdReportUtil.reportAdThirdPartyEvent.
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, adEventType, width, height, buttonWidth, buttonHeight, shakeData, clickWidth, clickHeight, ratio, actionType, packageName, videoProgress, token, reqId, adId, posId, triggerAction);
    }

    public static void reportVideoAdClick(ADItemData adItemData, int videoProgress, Analysis analysis, String adSign, boolean showFiveElement, String extInfo, int actionType, Map<String, String> outsideOpenParams, int deepType) {
        // Main video click report. A null ad returns. Outside params go in first, then the fixed
        // fields. It adds optional deep-type and action fields, and Analysis fields including
        // scene and button area, with video progress for scenes 1 and 4. Then come app, style,
        // download, render, five-element, material, extra-info, button and timing fields, and the
        // record is sent with an empty source append.
        if (adItemData == null) {
            return;
        }
        Map<String, String> requestParam = new HashMap<>();
        // Put first, so any later fixed key that matches an outside key replaces the outside
        // value.
        if (outsideOpenParams != null) {
            requestParam.putAll(outsideOpenParams);
        }
        requestParam.put(EncryptedStrings.decryptString(new byte[]{}, 146), stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 219));
        requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 188), adItemData.getAdId());
        // Integer.MAX_VALUE marks "not set"
        if (deepType >= 0 && deepType != Integer.MAX_VALUE) {
            // A deepType of 0 or more, other than Integer.MAX_VALUE, adds a constant flag. Only
            // the fact that it was set is sent, not deepType's value.
            requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 73), EncryptedStrings.decryptString(new byte[]{}, 119));
        }
        // -1 means no action type and leaves the field out.
        if (actionType != -1) {
            requestParam.put(EncryptedStrings.decryptString(new byte[]{}, 137), String.valueOf(actionType));
        }
        if (adItemData.getVideo() != null) {
            requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 254), adItemData.getVideo().getVideoId());
        }
        requestParam.put(EncryptedStrings.decryptString(new byte[]{}, 171), adItemData.getToken());
        requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 64), String.valueOf(adItemData.getDspId()));
        if (analysis != null) {
            requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 156), analysis.adType);
            requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 95), analysis.interfaceVersion + "");
            requestParam.put(EncryptedStrings.decryptString(new byte[]{}, 167), String.valueOf(analysis.rawX));
            requestParam.put(EncryptedStrings.decryptString(new byte[]{}, 52), String.valueOf(analysis.rawY));
            requestParam.put(EncryptedStrings.decryptString(new byte[]{}, 28), String.valueOf(analysis.x));
            requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 33), String.valueOf(analysis.y));
            requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 215), String.valueOf(analysis.scene));
            requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 20), String.valueOf(analysis.btnClickArea));
            requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 106), String.valueOf(analysis.area));
            requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 20), String.valueOf(analysis.clickResponse));
            int scene = analysis.scene;
            // Scenes 1 and 4 are the only ones that send the video progress.
            if (scene == 1 || scene == 4) {
                requestParam.put(EncryptedStrings.decryptString(new byte[]{}, 87), String.valueOf(videoProgress));
            }
        }
        if (adItemData.getNormalAppInfo() != null) {
            requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 175), adItemData.getNormalAppInfo().getEncryptParam());
        }
        requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 194), adSign);
        // For type-9 ads whose style loaded, one of two direction flags is added; an unloaded
        // style sends neither.
        if (adItemData.getAdType() == 9) {
            StyleData styleData = adItemData.getStyleData();
            if (styleData != null && styleData.isLoadSuccess()) {
                if (styleData.isDirectionMatch()) {
                    requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 175), stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 0));
                } else {
                    requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 30), EncryptedStrings.decryptString(new byte[]{}, 202));
                }
            }
        }
        if (adItemData.getNormalAppInfo() != null) {
            String packageName = adItemData.getNormalAppInfo().getAppPackage();
            if (!TextUtils.isEmpty(packageName)) {
                requestParam.put(EncryptedStrings.decryptString(new byte[]{}, 134), String.valueOf(AdDownloadManager.from().getDownloadStatus(packageName)));
            }
        }
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 20), String.valueOf(renderType));
        // The five-element flag is sent, as 1 or 0, only when FiveElementCheckUtil says the ad
        // should show those elements.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 25), showFiveElement ? String.valueOf(1) : String.valueOf(0));
        }
        if (adItemData.getAdType() == 9) {
            requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 178), String.valueOf(adItemData.getMaterialType()));
        }
        // extInfo is sent only when non-empty.
        if (!TextUtils.isEmpty(extInfo)) {
            requestParam.put(EncryptedStrings.decryptString(new byte[]{}, 227), extInfo);
        }
        if (adItemData.isNewActiveButton()) {
            ActiveButton activeButton = adItemData.getActiveButton();
            if (activeButton != null && activeButton.isUsable()) {
                requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 211), Base64.encodeToString(activeButton.getUrl().getBytes(), 2));
            }
        }
        // 1 by default, 2 or 3 when the button uses animation 1 or 2
        int interactivePlayType = 1;
        if (adItemData.getAdConfig() != null && adItemData.getAdConfig().getButtonStyle() != null) {
            int btnAnim = adItemData.getAdConfig().getButtonStyle().getBtnAnim();
            if (btnAnim == 1 || btnAnim == 2) {
                interactivePlayType = 1 + btnAnim;
            }
        }
        requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 229), String.valueOf(interactivePlayType));
        // Elapsed time since the request id's timestamp.
        requestParam.put(EncryptedStrings.decryptString(new byte[]{}, 177), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));
        ADECommerceMarkUtils.putReportECommercel(adItemData, requestParam);
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), "", null, requestParam);
    }

    /**
     * Material report for an exit-float list. Each item with ad data adds a JSON object of ad id,
     * material title, token and modelGroup, with empty values skipped. The array is sent with
     * adSign. The record has no request or position ids.
     */
    public static void reportMaterialRequest(String adSign, List<ExitFloatItemInfo> exitFloatItemInfoList, int modelGroup) {
        JSONArray itemArray = new JSONArray();
        if (exitFloatItemInfoList != null && exitFloatItemInfoList.size() > 0) {
            for (ExitFloatItemInfo exitFloatItemInfo : exitFloatItemInfoList) {
                if (exitFloatItemInfo != null) {
                    ADItemData adItemData = exitFloatItemInfo.getAdItemData();
                    if (adItemData != null) {
                        JSONObject itemObject = new JSONObject();
                        if (!TextUtils.isEmpty(adItemData.getAdId())) {
                            JsonUtil.put(itemObject, EncryptedStrings.decryptString(new byte[]{}, 239), adItemData.getAdId());
                        }
                        AdMaterial adMaterial = adItemData.getAdMaterial();
                        if (!(adMaterial == null || TextUtils.isEmpty(adMaterial.getTitle()))) {
                            JsonUtil.put(itemObject, EncryptedStrings.decryptString(new byte[]{}, 119), adMaterial.getTitle());
                        }
                        if (!TextUtils.isEmpty(adItemData.getToken())) {
                            JsonUtil.put(itemObject, EncryptedStrings.decryptString(new byte[]{}, 123), adItemData.getToken());
                        }
                        // modelGroup is put for every item, so every item with ad data yields an
                        // object in the array.
                        JsonUtil.put(itemObject, EncryptedStrings.decryptString(new byte[]{}, 136), String.valueOf(modelGroup));
                        if (itemObject.length() > 0) {
                            itemArray.put(itemObject);
                        }
                    }
                }
            }
            // Sent only when the list is non-empty. A null or empty list sends nothing, while a
            // list whose items all lack ad data sends an empty JSON array.
            Map<String, String> requestParam = new HashMap<>();
            requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 229), EncryptedStrings.decryptString(new byte[]{}, 74));
            requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 76), adSign);
            requestParam.put(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 10), itemArray.toString());
            reportEvent(new ReportData(ReportData.buildUrl(stringcodec.runtime.core.text.decode.StringDecoder.decode(new byte[]{}, 234), requestParam), EncryptedStrings.decryptString(new byte[]{}, 131)));
        }
    }

    public static void reportAdClosed(ADItemData adItemData, String closeInfo, String extraInfo, int closeType, int closeArea, int playProgress) {
        // Forwards with an empty closeType to the seven-argument form. closeInfo becomes the
        // source append, extraInfo the finish field, closeType the la value, closeArea the
        // resolution and playProgress the replay count.
        reportAdClosed(adItemData, closeInfo, extraInfo, closeType, closeArea, playProgress, "");
    }

    public static void reportAdClosed(final ADItemData adItemData, final String params,
                                      final String positionId, final int type,
                                      final int time, final int alpha,
                                      final String resource, final int orientation,
                                      final List<Long> slideList) {
        // Close report with slide, proxy, playback and timing fields. params becomes the record's
        // source append, and positionId goes into the map. A null ad returns.
        if (adItemData == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // A non-empty slide list gives a total and a count; 100 and 250 give 350 over 2.
        if (slideList != null && slideList.size() > 0) {
            long slideTime = 0L;
            for (long temp : slideList) {
                slideTime += temp;
            }
            map.put(EncryptedStrings.decryptString(new byte[]{}, 105), String.valueOf(slideTime));
            map.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 92), String.valueOf(slideList.size()));
        }
        map.put(EncryptedStrings.decryptString(new byte[]{}, 240),
                app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 190));
        // The proxy cache fields are added only for type-9 ads whose video URL has source info.
        if (adItemData.getAdType() == 9) {
            if (adItemData.getVideo() != null
                    && !TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {
                String videoUrl = adItemData.getVideo().getVideoUrl();
                SourceInfo sourceInfo = VideoProxyManager.from().getVideoSourceInfo(videoUrl);
                if (sourceInfo != null) {
                    boolean optFlag = FPSetting.getInstance().getVideoOptFlag() && !TextUtils.isEmpty(VideoProxyManager.from().getProxyUrl(videoUrl));
                    map.put(EncryptedStrings.decryptString(new byte[]{}, 230), String.valueOf(optFlag ? 1 : 0));
                    map.put(EncryptedStrings.decryptString(new byte[]{}, 219), String.valueOf(sourceInfo.time));
                    map.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 250), String.valueOf(sourceInfo.length));
                    map.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 206), String.valueOf(sourceInfo.mime));
                }
            }
        }
        map.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 4), positionId);
        map.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 75), adItemData.getAdId());
        map.put(EncryptedStrings.decryptString(new byte[]{}, 91), adItemData.getToken());
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        map.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 164), String.valueOf(renderType));
        map.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 162), String.valueOf(orientation));
        map.put(EncryptedStrings.decryptString(new byte[]{}, 80), String.valueOf(adItemData.getMaterialType()));
        map.put(EncryptedStrings.decryptString(new byte[]{}, 72), String.valueOf(adItemData.getRenderStyle()));
        // Video ads only. An empty resource with type 1 adds the time and one constant, and any
        // other type adds another constant. A resource equal to a given constant adds the time and
        // a third constant, and any other resource adds a fourth. The type and video id follow in
        // every case.
        if (adItemData.getVideo() != null) {
            if (TextUtils.isEmpty(resource)) {
                if (type == 1) {
                    map.put(EncryptedStrings.decryptString(new byte[]{}, 243), String.valueOf(time));
                    map.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 187), app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 189));
                } else {
                    map.put(EncryptedStrings.decryptString(new byte[]{}, 234), app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 238));
                }
            } else if (app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 241).equals(resource)) {
                map.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 203), String.valueOf(time));
                map.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 76), EncryptedStrings.decryptString(new byte[]{}, 3));
            } else {
                map.put(EncryptedStrings.decryptString(new byte[]{}, 203), EncryptedStrings.decryptString(new byte[]{}, 12));
            }
            map.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 229), String.valueOf(type));
            map.put(EncryptedStrings.decryptString(new byte[]{}, 155), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            map.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 10), adItemData.getAdMaterial().getUuid());
        }
        map.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 75), String.valueOf(adItemData.getDspId()));
        map.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 174), String.valueOf(alpha));
        // Time since the exposure stamped by the latest show report on this ad.
        map.put(EncryptedStrings.decryptString(new byte[]{}, 187), String.valueOf(System.currentTimeMillis() - adItemData.getAdExposureTime()));
        map.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 244), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));

        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), params, null, map);
    }

    /**
     * Video play report with media type, render type (-1 without mark info) and orientation. The
     * time is sent only when positive. The video id is read without a check, so the ad needs a
     * video. source becomes the record's source append and positionId goes into the map. A null ad
     * returns.
     */
    public static void reportVideoPlay(final ADItemData adItemData, final int mediaType, final int time, final int orientation, final String source, final String positionId) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(EncryptedStrings.decryptString(new byte[]{}, 174), EncryptedStrings.decryptString(new byte[]{}, 26));
        map.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 35), positionId);
        map.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 239), adItemData.getAdId());
        map.put(EncryptedStrings.decryptString(new byte[]{}, 221), adItemData.getToken());
        map.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 145), adItemData.getVideo().getVideoId());
        map.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 88), String.valueOf(adItemData.getDspId()));
        map.put(EncryptedStrings.decryptString(new byte[]{}, 187), String.valueOf(mediaType));
        if (time > 0) {
            map.put(EncryptedStrings.decryptString(new byte[]{}, 48), String.valueOf(time));
        }
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        map.put(EncryptedStrings.decryptString(new byte[]{}, 41), String.valueOf(renderType));
        map.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 23), String.valueOf(orientation));

        ReportData reportData = new ReportData(ReportData.buildUrl(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 7), map),
                app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 194));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportData.setSourceAppend(source);
        reportEvent(reportData);
    }

    public static void reportAdClick(final ADItemData adItemData, final Analysis analysis, final boolean shakeClick) {
        // Forwards with isQuickClick false.
        reportAdClick(adItemData, analysis, shakeClick, false);
    }

    public static void reportAdClick(final ADItemData adItemData, final Analysis analysis, final boolean shakeClick, boolean isQuickClick) {
        // Forwards with no ShakeData, an empty video info and adView -1. shakeClick becomes
        // hasShowElement and isQuickClick becomes isSpecialClick.
        reportAdClick(adItemData, analysis, null, shakeClick, isQuickClick, "", -1);
    }

    public static void reportAdClick(ADItemData adItemData, Analysis analysis, ShakeData shakeData, boolean isQuickClick) {
        // Forwards with isSpecialClick false, an empty video info and adView -1; isQuickClick
        // becomes hasShowElement.
        reportAdClick(adItemData, analysis, shakeData, isQuickClick, false, "", -1);
    }

    /**
     * Show result report made of loose values with no ad. It sends positionId, errorCode, code,
     * cnt, secondToShow, source and splitShowToReq as given. The record has no request or position
     * ids.
     */
    public static void reportAdShow(String source, String positionId, int errorCode, int code, int cnt, int secondToShow, long splitShowToReq) {
        Map<String, String> params = new HashMap<>();

        params.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 176), EncryptedStrings.decryptString(new byte[]{}, 55));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 36), positionId);
        params.put(EncryptedStrings.decryptString(new byte[]{}, 236), String.valueOf(errorCode));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 30), String.valueOf(code));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 41), String.valueOf(cnt));
        params.put(app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 174), String.valueOf(secondToShow));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 249), source);
        params.put(EncryptedStrings.decryptString(new byte[]{}, 157), String.valueOf(splitShowToReq));

        ReportData reportData = new ReportData(ReportData.buildUrl(EncryptedStrings.decryptString(new byte[]{}, 200), params),
                app.display.cutout.util.text.StringDecoder.decryptString(new byte[]{}, 100));
        reportEvent(reportData);
    }

    /**
     * 点击上报事件
     */
    public static void reportAdClick(ADItemData adItemData, Analysis analysis, ShakeData shakeData,
                                     boolean hasShowElement, boolean isSpecialClick, String videoInfo, int adView) {
        // Main click report. It returns when either the ad or the Analysis is null. It carries
        // touch fields, app and download status, style fields or a button flag, and the media
        // source. It adds a compatible type for type-2 ads on interface version 0, and button,
        // five-element, animation, timing and e-commerce fields. analysis.sourceAppend becomes the
        // record's source append. shakeData is not read.
        if (adItemData == null || analysis == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 17), app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 130));
        params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 59), adItemData.getAdId());
        if (adItemData.getVideo() != null) {
            params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 63), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 217), adItemData.getAdMaterial().getUuid());
        }
        params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 166), analysis.adType);
        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 56), String.valueOf(analysis.interfaceVersion));
        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 212), String.valueOf(analysis.rawX));
        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 8), String.valueOf(analysis.rawY));
        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 74), String.valueOf(analysis.x));
        params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 129), String.valueOf(analysis.y));
        params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 220), analysis.isBtnClick ? String.valueOf(2) : String.valueOf(1));
        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 38), String.valueOf(analysis.area));
        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 210), String.valueOf(analysis.clickResponse));
        if (adItemData.getNormalAppInfo() != null) {
            params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 182), adItemData.getNormalAppInfo().getEncryptParam());
        }
        params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 220), adItemData.getToken());
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 54), String.valueOf(renderType));
        params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 190), String.valueOf(adItemData.getDspId()));
        // Ad type 5 sends isSpecialClick as 2 or 1.
        if (adItemData.getAdType() == 5) {
            params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 20), isSpecialClick ? String.valueOf(2) : String.valueOf(1));
        }
        if (adItemData.getNormalAppInfo() != null) {
            String appPkg = adItemData.getNormalAppInfo().getAppPackage();
            if (!TextUtils.isEmpty(appPkg)) {
                int downloadStatus = AdDownloadManager.from().getDownloadStatus(appPkg);
                params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 32), String.valueOf(downloadStatus));
            }
        }
        StyleData styleData = adItemData.getStyleData();
        // Style fields need a loaded style with a matching direction. Otherwise the button-click
        // flag is written under a different key instead.
        if (styleData != null && styleData.isLoadSuccess() && styleData.isDirectionMatch()) {
            if (!TextUtils.isEmpty(videoInfo)) {
                params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 228), videoInfo);
            }
            // adView -1 leaves the field out.
            if (adView != -1) {
                params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 218), String.valueOf(adView));
            }
            params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 68), styleData.getStyleId());
            params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 107), styleData.getTemplateId());
            params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 109), String.valueOf(styleData.getStyleDirection()));
        } else {
            params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 212), analysis.isBtnClick ? String.valueOf(2) : String.valueOf(1));
        }
        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 198), "" + ParserField.MediaSource.VIVO);
        // Only interface version 0 on ad type 2 sends the compatible render type.
        if (analysis.interfaceVersion == 0) {
            if (adItemData.getAdType() == 2) {
                int splashType = getCompatibleType(adItemData);
                params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 65), String.valueOf(splashType));
            }
        }
        if (adItemData.isNewActiveButton()) {
            ActiveButton activeButton = adItemData.getActiveButton();
            if (activeButton != null && activeButton.isUsable()) {
                params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 215), Base64.encodeToString(activeButton.getUrl().getBytes(), Base64.NO_WRAP));
            }
        }
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 230), hasShowElement ? String.valueOf(1) : String.valueOf(0));
        }
        // For type-2 ads with a usable new active button, the Base64 button URL is sent here as
        // well, under a second key.
        if (adItemData.getAdType() == 2) {
            params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 149), adItemData.isNewActiveButton() ? String.valueOf(2) : String.valueOf(1));
            if (adItemData.isNewActiveButton()) {
                ActiveButton activeButton = adItemData.getActiveButton();
                if (activeButton != null && activeButton.isUsable()) {
                    params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 25), Base64.encodeToString(activeButton.getUrl().getBytes(), Base64.NO_WRAP));
                }
            }
        }
        // 默认上报1，按钮动画为1或2时上报动画值加1
        int buttonAnim = 1;
        if (adItemData.getAdConfig() != null && adItemData.getAdConfig().getButtonStyle() != null) {
            int btnAnim = adItemData.getAdConfig().getButtonStyle().getBtnAnim();
            if (btnAnim == 1 || btnAnim == 2) {
                buttonAnim = 1 + btnAnim;
            }
        }
        params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 85), String.valueOf(buttonAnim));
        // Elapsed time since the request id's timestamp.
        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 77), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));
        // 电商属性设置
        ADECommerceMarkUtils.putReportECommercel(adItemData, params);
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), analysis.sourceAppend, null, params);
    }

    /**
     * 广告请求成功上报
     */
    public static void reportAdRequestSuccess(List<ADItemData> data, int adSum, int slotSum, int code, String requestId,
                                              String positionId, String sourceAppend, String requestType,
                                              int scale, int materialMode, boolean isCache) {
        // Success report for a batch of ads. Each non-null ad adds a JSON object of ad id, DSP id,
        // material id (video id over material uuid), token, material mode and, when usable, its
        // Base64 button URL. The last non-null ad decides the render type and e-commerce fields.
        // code goes under one of two keys chosen by isCache. The record carries a ReportParam with
        // code -99 and status "1".
        JSONArray jsonArray = new JSONArray();
        Map<String, String> params = new HashMap<String, String>();
        String[] eCommercel = null;//电商信息
        int renderType = 0;
        // data must be non-null; null entries are skipped.
        for (ADItemData adItemData : data) {
            if (adItemData == null) {
                continue;
            }
            // Overwritten on each ad, so the last non-null ad's render style is sent.
            renderType = adItemData.getRenderStyle();
            JSONObject itemObject = new JSONObject();
            if (!TextUtils.isEmpty(adItemData.getAdId())) {
                JsonUtil.put(itemObject, app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 232), adItemData.getAdId());
            }
            String dspId = adItemData.getDspId() + "";
            if (!TextUtils.isEmpty(dspId)) {
                JsonUtil.put(itemObject, app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 196), dspId);
            }

            AdMaterial adMaterial = adItemData.getAdMaterial();
            Video video = adItemData.getVideo();
            String materialId = adMaterial == null ? "" : adMaterial.getUuid();
            if (video != null) {
                materialId = video.getVideoId();
            }
            if (!TextUtils.isEmpty(materialId)) {
                JsonUtil.put(itemObject, app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 119), materialId);
            }
            if (!TextUtils.isEmpty(adItemData.getToken())) {
                JsonUtil.put(itemObject, app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 68), adItemData.getToken());
            }
            // NativeStreamInfoUtil gives the material mode for each ad.
            JsonUtil.put(itemObject, app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 155), String.valueOf(NativeStreamInfoUtil.getMaterialModeByVivo(adItemData)));
            ActiveButton activeButton = adItemData.getActiveButton();
            if (activeButton != null && activeButton.isUsable()) {
                JsonUtil.put(itemObject, app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 211), Base64.encodeToString(activeButton.getUrl().getBytes(), Base64.NO_WRAP));
            }
            if (itemObject.length() > 0) {
                jsonArray.put(itemObject);
            }
            // A last ad without e-commerce data resets this to null, even if an earlier ad had
            // some.
            eCommercel = getECommercel(adItemData);//取最后一条广告的属性
        }
        params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 231), app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 188));
        params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 128), String.valueOf(slotSum));
        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 25), requestType);
        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 207), String.valueOf(1));
        params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 151), String.valueOf(adSum));
        params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 19), String.valueOf(renderType));
        if (isCache) {
            params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 119), String.valueOf(code));
        } else {
            params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 13), String.valueOf(code));
        }
        params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 203), String.valueOf(scale));
        params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 53), String.valueOf(materialMode));
        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 84), jsonArray.toString());
        params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 228), String.valueOf(System.currentTimeMillis() - splitReqTime(requestId)));
        // Timeout for requestType, or -1 when it is unknown.
        params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 124), String.valueOf(getTimeoutByReportType(requestType)));

        if (eCommercel != null) {
            //电商广告上报
            params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 120), eCommercel[0]);
            params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 251), eCommercel[1]);
        }
        ReportParam reportParam = new ReportParam();
        reportParam.setSource(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 86));
        reportParam.setCode(String.valueOf(-99));
        reportParam.setStatus(String.valueOf(1));
        reportParam.setReason("");
        reportEvent(requestId, positionId, sourceAppend, reportParam.toJsonObject(), params);
    }

    /**
     * 曝光上报
     */
    public static void reportAdShow(ADItemData adItemData, int exposureType, int viewedPercent,
                                    int viewTime, int scale, String sourceAppend, String positionId,
                                    String adView, int serialNumber) {
        // Exposure report with exposure type, viewed percent, view time, scale, serial number and
        // adView. Unlike most show reports here, it does not stamp the exposure time. positionId
        // goes into the map and sourceAppend becomes the record's source append. A null ad
        // returns.
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 49), app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 62));
        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 220), positionId);
        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 162), adItemData.getAdId());
        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 45), adItemData.getToken());
        params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 117), serialNumber + "");

        // A video ad sends its video id and a fixed 1; otherwise the material uuid.
        if (adItemData.getVideo() != null) {
            params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 105), adItemData.getVideo() == null ? "" : adItemData.getVideo().getVideoId());
            params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 56), String.valueOf(1));
        } else if (adItemData.getAdMaterial() != null) {
            params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 18), adItemData.getAdMaterial() == null ? "" : adItemData.getAdMaterial().getUuid());
        }
        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 189), String.valueOf(adItemData.getDspId()));

        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 71), String.valueOf(exposureType));
        params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 231), String.valueOf(viewedPercent));
        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 110), String.valueOf(viewTime));
        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 159), String.valueOf(scale));
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(app.display.cutout.strings.util.StringDecoder2.decode(new byte[]{}, 123), String.valueOf(renderType));
        params.put(app.display.cutout.strings.util.StringDecoder.decode(new byte[]{}, 221), adView);
        //电商广告属性
        ADECommerceMarkUtils.putReportECommercel(adItemData, params);
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), sourceAppend, null, params);
    }

    /**
     * Video click report. A null ad returns. Analysis fields are optional, and the moment is sent
     * only for scenes 1 and 4. The five-element flag depends on FiveElementCheckUtil, and adSign
     * is sent when non-empty. The Analysis source append, or an empty string without Analysis,
     * becomes the record's source append.
     */
    public static void reportVideoAdClick(ADItemData adItemData, int moment, Analysis analysis, String from, boolean sharkEnable, String adSign) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap();
        params.put(EncryptedStrings.decryptString(new byte[0], 107), StringDecoder.decode(new byte[0], 246));
        params.put(StringDecoder.decode(new byte[0], 192), adItemData.getAdId());
        if (adItemData.getVideo() != null) {
            params.put(StringDecoder.decode(new byte[0], 31), adItemData.getVideo().getVideoId());
        }
        params.put(EncryptedStrings.decryptString(new byte[0], 183), adItemData.getToken());
        params.put(StringDecoder.decode(new byte[0], 201), String.valueOf(adItemData.getDspId()));
        params.put(EncryptedStrings.decryptString(new byte[0], 64), from);
        String extra = "";
        if (null != analysis) {
            params.put(StringDecoder.decode(new byte[0], 178), String.valueOf(analysis.rawY));
            params.put(StringDecoder.decode(new byte[0], 243), String.valueOf(analysis.rawY));
            params.put(StringDecoder.decode(new byte[0], 15), String.valueOf(analysis.x));
            params.put(StringDecoder.decode(new byte[0], 36), String.valueOf(analysis.y));
            params.put(EncryptedStrings.decryptString(new byte[0], 114), String.valueOf(analysis.scene));
            params.put(EncryptedStrings.decryptString(new byte[0], 108), String.valueOf(analysis.btnClickArea));
            params.put(EncryptedStrings.decryptString(new byte[0], 250), String.valueOf(analysis.clickResponse));
            // Scenes 1 and 4 are the only ones that send the moment.
            int scene = analysis.scene;
            if (scene == 1 || scene == 4) {
                params.put(EncryptedStrings.decryptString(new byte[0], 10), String.valueOf(moment));
            }
            params.put(StringDecoder.decode(new byte[0], 130), String.valueOf(analysis.area));
            params.put(StringDecoder.decode(new byte[0], 82), analysis.adType);
            params.put(StringDecoder.decode(new byte[0], 31), analysis.interfaceVersion + "");
            extra = analysis.sourceAppend;
        }
        if (adItemData.getNormalAppInfo() != null) {
            params.put(StringDecoder.decode(new byte[0], 252), adItemData.getNormalAppInfo().getEncryptParam());
        }
        int type = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(EncryptedStrings.decryptString(new byte[0], 22), String.valueOf(type));

        // The five-element flag is sent, as 1 or 0 from sharkEnable, only when
        // FiveElementCheckUtil says the ad should show those elements.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            params.put(StringDecoder.decode(new byte[0], 237), ((sharkEnable) ? String.valueOf(1) : String.valueOf(0)));
        }
        if (adItemData.getAdType() == 9) {
            params.put(StringDecoder.decode(new byte[0], 145), String.valueOf(adItemData.getMaterialType()));
        }
        if (!TextUtils.isEmpty(adSign)) {
            params.put(StringDecoder.decode(new byte[0], 213), adSign);
        }

        // The download status is read live from AdDownloadManager for a non-empty package.
        if (adItemData.getNormalAppInfo() != null) {
            String packageName = adItemData.getNormalAppInfo().getAppPackage();
            if (!TextUtils.isEmpty(packageName)) {
                params.put(StringDecoder.decode(new byte[0], 193), String.valueOf(AdDownloadManager.from().getDownloadStatus(packageName)));
            }
        }
        params.put(EncryptedStrings.decryptString(new byte[0], 250), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));
        ADECommerceMarkUtils.putReportECommercel(adItemData, params);
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), extra, null, params);
    }

    /**
     * Close report for an ad. For a video ad with an empty closeType, la 1 adds the resolution and
     * one constant, and any other la adds another constant. A closeType equal to a given constant
     * adds the resolution and a third constant, and any other closeType a fourth. la and the video
     * id follow. from becomes the record's source append. A null ad returns.
     */
    public static void reportAdClosed(ADItemData adItemData, String from, String isFinish, int la, int resolution, int replayCount, String closeType) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(EncryptedStrings.decryptString(new byte[0],141), EncryptedStrings.decryptString(new byte[0],229));
        paramsMap.put(StringDecoder.decode(new byte[0], 151), isFinish);
        paramsMap.put(EncryptedStrings.decryptString(new byte[0], 85), adItemData.getAdId());
        paramsMap.put(EncryptedStrings.decryptString(new byte[0], 32), adItemData.getToken());
        int type = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        paramsMap.put(StringDecoder.decode(new byte[0], 153), String.valueOf(type));
        paramsMap.put(StringDecoder.decode(new byte[0], 103), String.valueOf(adItemData.getRenderStyle()));

        if (null != adItemData.getVideo()) {
            if (TextUtils.isEmpty(closeType)) {
                if (la == 1) {
                    paramsMap.put(StringDecoder.decode(new byte[0],187), String.valueOf(resolution));
                    paramsMap.put(EncryptedStrings.decryptString(new byte[0],81), StringDecoder.decode(new byte[0], 66));
                } else {
                    paramsMap.put(EncryptedStrings.decryptString(new byte[0],206), StringDecoder.decode(new byte[0], 142));
                }
            } else {
                if (StringDecoder.decode(new byte[0], 26).equals(closeType)) {
                    paramsMap.put(EncryptedStrings.decryptString(new byte[0],113), String.valueOf(resolution));
                    paramsMap.put(EncryptedStrings.decryptString(new byte[0],120), EncryptedStrings.decryptString(new byte[0],154));
                } else {
                    paramsMap.put(EncryptedStrings.decryptString(new byte[0],114), StringDecoder.decode(new byte[0],137));
                }
            }
            paramsMap.put(StringDecoder.decode(new byte[0], 230), String.valueOf(la));
            paramsMap.put(StringDecoder.decode(new byte[0], 118), adItemData.getVideo().getVideoId());
        } else if (null != adItemData.getAdMaterial()) {
            paramsMap.put(StringDecoder.decode(new byte[0],128), adItemData.getAdMaterial().getUuid());
        }
        // These fields are sent for every ad, video or not.
        paramsMap.put(StringDecoder.decode(new byte[0], 34), String.valueOf(adItemData.getMaterialType()));
        paramsMap.put(StringDecoder.decode(new byte[0], 116), String.valueOf(adItemData.getDspId()));
        paramsMap.put(StringDecoder.decode(new byte[0], 220), String.valueOf(replayCount));
        // Time since the exposure stamped by the latest show report on this ad.
        paramsMap.put(EncryptedStrings.decryptString(new byte[0],147),String.valueOf(System.currentTimeMillis() - adItemData.getAdExposureTime()));
        paramsMap.put(EncryptedStrings.decryptString(new byte[0], 78), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), from, null, paramsMap);
    }

    public static void reportAdShow(ADItemData adItemData, int gtime, String sign, String from, String adSign, int area, int interfaceVersion) {
        // Forwards with clickAreaExp Integer.MAX_VALUE, which leaves the click-area flag out.
        reportAdShow(adItemData, gtime, sign, from, adSign, area, interfaceVersion, Integer.MAX_VALUE);
    }

    /**
     * Exposure report that stamps the exposure time. It sends from, area, adSign, render type, DSP
     * id and gtime. It adds optional interface version and click-area flags, type-9 material and
     * direction fields, button fields and the animation code, then two elapsed times and the
     * e-commerce fields. sign becomes the record's source append. A null ad returns.
     */
    public static void reportAdShow(ADItemData adItemData, int gtime, String sign, String from, String adSign, int area, int interfaceVersion, int clickAreaExp) {
        if (adItemData == null) {
            return;
        }
        // Stamped first, so later close and skip reports measure the time on screen from this
        // call.
        adItemData.setAdExposureTime(System.currentTimeMillis());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringDecoder.decode(new byte[0], 33), StringDecoder.decode(new byte[0], 203));
        paramsMap.put(EncryptedStrings.decryptString(new byte[0], 144), from);
        paramsMap.put(StringDecoder.decode(new byte[0], 254), adItemData.getAdId());
        paramsMap.put(EncryptedStrings.decryptString(new byte[0], 193), adItemData.getToken());
        // A clickAreaExp of 0 or more, other than Integer.MAX_VALUE, adds a constant flag; its own
        // value is not sent.
        if (clickAreaExp >= 0 && clickAreaExp != Integer.MAX_VALUE) {
            paramsMap.put(StringDecoder.decode(new byte[0], 189), StringDecoder.decode(new byte[0], 120));
        }
        paramsMap.put(EncryptedStrings.decryptString(new byte[0], 78), area + "");
        // -999 means no interface version and leaves the field out.
        if (interfaceVersion != -999) {
            paramsMap.put(StringDecoder.decode(new byte[0], 209), String.valueOf(interfaceVersion));
        }
        if (adItemData.getVideo() != null) {
            paramsMap.put(EncryptedStrings.decryptString(new byte[0], 29), adItemData.getVideo().getVideoId());
            paramsMap.put(EncryptedStrings.decryptString(new byte[0], 141), String.valueOf(1));
        } else if (adItemData.getAdMaterial() != null) {
            paramsMap.put(StringDecoder.decode(new byte[0], 49), adItemData.getAdMaterial().getUuid());
        }
        paramsMap.put(StringDecoder.decode(new byte[0], 72), adSign);
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        paramsMap.put(EncryptedStrings.decryptString(new byte[0], 62), String.valueOf(renderType));
        paramsMap.put(StringDecoder.decode(new byte[0], 212), String.valueOf(adItemData.getDspId()));
        paramsMap.put(StringDecoder.decode(new byte[0], 54), String.valueOf(gtime));
        final int RENDER_TYPE_DKLESS = 9;
        if (adItemData.getAdType() == RENDER_TYPE_DKLESS) {
            paramsMap.put(StringDecoder.decode(new byte[0], 14), String.valueOf(adItemData.getMaterialType()));
        }
        if (adItemData.isNewActiveButton()) {
            ActiveButton activeButton = adItemData.getActiveButton();
            if (activeButton != null && activeButton.isUsable()) {
                String btnUrl = activeButton.getUrl();
                paramsMap.put(StringDecoder.decode(new byte[0], 29), Base64.encodeToString(btnUrl.getBytes(), Base64.NO_WRAP));
            }
        }
        // btnAnim 1 or 2 becomes 2 or 3; anything else, or no button style, keeps 1.
        int code = 1;
        if (adItemData.getAdConfig() != null && adItemData.getAdConfig().getButtonStyle() != null) {
            int btnAnim = adItemData.getAdConfig().getButtonStyle().getBtnAnim();
            if ((btnAnim == 1 || btnAnim == 2)) {
                code = btnAnim + 1;
            }
        }
        paramsMap.put(EncryptedStrings.decryptString(new byte[0], 69), String.valueOf(code));
        if (adItemData.getAdType() == RENDER_TYPE_DKLESS) {
            StyleData styleData = adItemData.getStyleData();
            // For type-9 ads only a loaded style sends a direction flag, one of two pairs.
            if (styleData != null && styleData.isLoadSuccess()) {
                if (styleData.isDirectionMatch()) {
                    paramsMap.put(EncryptedStrings.decryptString(new byte[0], 174), EncryptedStrings.decryptString(new byte[0], 26));
                } else {
                    paramsMap.put(StringDecoder.decode(new byte[0], 170), EncryptedStrings.decryptString(new byte[0], 239));
                }
            }
        }
        // Ready at 3000 with now at 3400 gives an uptime of 400.
        long uptime = System.currentTimeMillis() - adItemData.getAdReadyTime();
        paramsMap.put(StringDecoder.decode(new byte[0], 196), String.valueOf(uptime));
        paramsMap.put(EncryptedStrings.decryptString(new byte[0], 103), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));
        ADECommerceMarkUtils.putReportECommercel(adItemData, paramsMap);
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), sign, null, paramsMap);
    }

    /**
     * 关闭广告时上报
     *
     * @param closedAdItems 关闭的广告
     * @param sourceAppend  代码位透传参数
     */
    public static void reportAdClosed(List<ADItemData> closedAdItems, String sourceAppend, int closeType, int disType, int reportType) {
        // Close report for several ads at once. A null or empty list sends nothing. Each non-null
        // ad adds a JSON object of token, ad id, DSP id and material uuid, with empty values
        // skipped; video ids are not used. The record goes out with empty strings as request,
        // position and source ids.
        if (closedAdItems == null || closedAdItems.size() == 0) {
            return;
        }
        JSONArray jSONArray = new JSONArray();
        for (ADItemData closedAdItem : closedAdItems) {
            if (closedAdItem == null) {
                continue;
            }
            JSONObject json = new JSONObject();
            AdMaterial adMaterial = closedAdItem.getAdMaterial();
            if (!TextUtils.isEmpty(closedAdItem.getToken())) {
                JsonUtil.put(json, EncryptedStrings.decode(new byte[]{}, 150), closedAdItem.getToken());
            }
            if (!TextUtils.isEmpty(closedAdItem.getAdId())) {
                JsonUtil.put(json, EncryptedStrings.decode(new byte[]{}, 218), closedAdItem.getAdId());
            }
            // "" + an int is never empty, so the DSP id is always added, and each non-null ad
            // yields an object.
            if (!TextUtils.isEmpty(closedAdItem.getDspId() + "")) {
                JsonUtil.put(json, app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 102), closedAdItem.getDspId() + "");
            }
            String reportId = adMaterial != null ? adMaterial.getUuid() : "";
            if (!TextUtils.isEmpty(reportId)) {
                JsonUtil.put(json, app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 29), reportId);
            }
            if (json.length() > 0) {
                jSONArray.put(json);
            }
        }

        Map<String, String> reportCache = new HashMap<>();
        reportCache.put(EncryptedStrings.decode(new byte[]{}, 218), app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 118));
        reportCache.put(EncryptedStrings.decode(new byte[]{}, 105), sourceAppend);
        reportCache.put(EncryptedStrings.decode(new byte[]{}, 110), String.valueOf(disType));
        reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 192), String.valueOf(reportType));
        reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 154), String.valueOf(closeType));

        reportCache.put(EncryptedStrings.decode(new byte[]{}, 224), jSONArray.toString());
        reportEvent("", "", "", null, reportCache);
    }

    /**
     * Click report tagged with desActionFrom. A null ad returns, and a null Analysis drops only
     * the touch fields. It sends the app parameter, ids, render type, DSP id, live download
     * status, elapsed time and e-commerce fields. The Analysis source append, or an empty string,
     * becomes the record's source append.
     */
    public static void reportAdClick(ADItemData adItemData, Analysis analysis, String desActionFrom) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> reportCache = new HashMap<>();
        reportCache.put(EncryptedStrings.decode(new byte[]{}, 217), EncryptedStrings.decode(new byte[]{}, 4));

        String sourceAppend = "";
        if (analysis != null) {
            reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 67), analysis.interfaceVersion + "");
            reportCache.put(EncryptedStrings.decode(new byte[]{}, 178), analysis.adType);
            reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 75), String.valueOf(analysis.rawX));
            reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 87), String.valueOf(analysis.rawY));
            reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 109), String.valueOf(analysis.x));
            reportCache.put(EncryptedStrings.decode(new byte[]{}, 53), String.valueOf(analysis.y));
            // A button click is sent as 2 and any other click as 1.
            reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 162), analysis.isBtnClick ? String.valueOf(2) : String.valueOf(1));
            reportCache.put(EncryptedStrings.decode(new byte[]{}, 249), String.valueOf(analysis.clickResponse));
            reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 226), String.valueOf(analysis.area));
            sourceAppend = analysis.sourceAppend;
        }

        if (adItemData.getNormalAppInfo() != null) {
            reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 128), adItemData.getNormalAppInfo().getEncryptParam());
        }

        reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 34), adItemData.getAdId());
        if (adItemData.getVideo() != null) { // 视频广告
            reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 181), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            AdMaterial adMaterial = adItemData.getAdMaterial();
            reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 98), adMaterial.getUuid());
        }

        reportCache.put(EncryptedStrings.decode(new byte[]{}, 245), adItemData.getToken());
        reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 6), desActionFrom);

        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 240), String.valueOf(renderType));
        reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 254), String.valueOf(adItemData.getDspId()));
        if (adItemData.getNormalAppInfo() != null) {
            String pkg = adItemData.getNormalAppInfo().getAppPackage();
            if (!TextUtils.isEmpty(pkg)) {
                int state = AdDownloadManager.from().getDownloadStatus(pkg);
                reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 201), String.valueOf(state));
            }
        }
        reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 172), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));

        ADECommerceMarkUtils.putReportECommercel(adItemData, reportCache);

        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), sourceAppend, null, reportCache);
    }

    /**
     * 曝光上报，透传参数和开屏方向取自 adParams
     *
     * @param adItemData      广告实体
     * @param desActionFrom   功能Id透传上报
     */
    public static void reportAdShow(ADItemData adItemData, AdParams adParams, int state, int sence, String desActionFrom, long duration, String currentTime, int flag) {
        // A null adParams returns before the ad is even looked at. The source append and splash
        // orientation are read from adParams and passed to the nine-argument form.
        if (adParams == null) {
            return;
        }
        reportAdShow(adItemData, state, sence, adParams.getSourceAppend(), desActionFrom, adParams.getSplashOrientation(), duration, currentTime, flag);
    }

    /**
     * 曝光上报
     *
     * @param adItemData      广告实体
     * @param desActionFrom   功能Id透传上报
     * @param splashOrienTion 开屏方向
     */
    public static void reportAdShow(ADItemData adItemData, int state, int scene, String fromAppend, String desActionFrom, int splashOrienTion,
                                    long duration, String currentTime, int flag) {
        // Exposure report that stamps the exposure time. It sends desActionFrom, the ids,
        // duration, flag, currentTime, splash orientation and render type; the ad needs mark info,
        // since it is read without a check. It adds type-2 state fields, button fields, the DSP
        // id, the compatible type, two elapsed times and the e-commerce fields. fromAppend becomes
        // the record's source append. A null ad returns.
        if (adItemData == null) {
            return;
        }
        // Stamped first, so later close and skip reports measure the time on screen from this
        // call.
        adItemData.setAdExposureTime(System.currentTimeMillis());
        Map<String, String> reportCache = new HashMap<>();
        reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 36), EncryptedStrings.decode(new byte[]{}, 243));
        reportCache.put(EncryptedStrings.decode(new byte[]{}, 87), String.valueOf(desActionFrom));
        reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 70), adItemData.getAdId());
        reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 167), adItemData.getToken());
        reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 178), String.valueOf(duration));
        reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 52), flag + "");
        reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 171), currentTime);
        reportCache.put(EncryptedStrings.decode(new byte[]{}, 89), splashOrienTion + "");
        reportCache.put(EncryptedStrings.decode(new byte[]{}, 22), String.valueOf(adItemData.getADMarkInfo().getRenderType()));
        if (adItemData.getVideo() != null) { // 视频广告
            reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 17), String.valueOf(1));
            reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 153), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            AdMaterial adMaterial = adItemData.getAdMaterial();
            reportCache.put(EncryptedStrings.decode(new byte[]{}, 107), adMaterial.getUuid());
        }
        // Ad type 2 sends the state; only state 2 adds the scene. It also sends whether the new
        // active button is in use, as 2 or 1.
        if (adItemData.getAdType() == 2) {
            reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 172), String.valueOf(state));
            if (state == 2) {
                reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 89), String.valueOf(scene));
            }
            reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 18), adItemData.isNewActiveButton() ? String.valueOf(2) :
                    String.valueOf(1));
        }
        // 上报激活按钮
        if (adItemData.isNewActiveButton()) {
            ActiveButton button = adItemData.getActiveButton();
            if (button != null && button.isUsable()) {
                reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 22), Base64.encodeToString(button.getUrl().getBytes(), Base64.NO_WRAP));
            }
        }
        reportCache.put(EncryptedStrings.decode(new byte[]{}, 236), String.valueOf(adItemData.getDspId()));
        // 上报素材兼容的类型
        int type = getCompatibleType(adItemData);
        // getCompatibleType gives 1, 2 or 3 from the config's spRenderType; for example
        // spRenderType 1 sends "2".
        reportCache.put(EncryptedStrings.decode(new byte[]{}, 253), String.valueOf(type));

        // A single now value feeds both elapsed times, so request-to-show and ready-to-show come
        // from the same instant.
        long now = System.currentTimeMillis();
        reportCache.put(EncryptedStrings.decode(new byte[]{}, 38), String.valueOf(now - splitReqTime(adItemData.getRequestID())));
        reportCache.put(app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 249), String.valueOf(now - adItemData.getAdReadyTime()));
        ADECommerceMarkUtils.putReportECommercel(adItemData, reportCache);
        ReportData reportData = new ReportData(ReportData.buildUrl(EncryptedStrings.decode(new byte[]{}, 22), reportCache), app.display.cutout.util.strings.StringDecoder.decode(new byte[]{}, 10));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportData.setSourceAppend(fromAppend);
        reportEvent(reportData);
    }
}
