/*
 * Sends an ad event to the ad's third-party monitor addresses. Every public overload funnels into
 * report, passing on only the item, the event, the raw and view click coordinates, the shake data,
 * the source tag and the trigger. The other arguments the overloads take are not forwarded. report
 * picks the monitors whose type matches the event and fills each address's macros with one shared
 * timestamp and the trigger. It then both stores and sends each resulting report.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMonitorUrl;
import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.HttpUtils;

/**
 * Reports an ad's events to the third parties that monitor it: each monitor address of the event's type gets the
 * event's macros (time, trigger, click position, shake) and goes out through the report store as a third report.
 */
public class ThirdReportUtil {
    /**
     * Passed for each coordinate an overload does not have, and for the four macro values report
     * never fills.
     */
    private static final int NONE = -999;

    /**
     * An event with no click position, shake or trigger; report then falls back to the CLICK
     * trigger.
     */
    public static void reportAdThirdPartyEvent(ADItemData item, Constants.AdEventType type, String sourceAppend) {
        report(item, type, NONE, NONE, NONE, NONE, null, sourceAppend, null);
    }

    /** A video's monitor report (play result, seconds and times, close reason). */
    public static void reportAdThirdPartyEvent(ADItemData item, Constants.AdEventType type, String sourceAppend, int result,
                                               String playSeconds, String startTime, String reportTime, String reason,
                                               Constants.TriggerAction triggerAction) {
        // Only the item, event, source tag and trigger reach report; the play result, seconds,
        // times and reason take no part in the address.
        report(item, type, NONE, NONE, NONE, NONE, null, sourceAppend, triggerAction);
    }

    public static void reportAdThirdPartyEvent(ADItemData item, Constants.AdEventType type, int rawX, int rawY, int x, int y,
                                               int width, int height, int buttonWidth, int buttonHeight,
                                               String sourceAppend, Constants.TriggerAction triggerAction) {
        // None of the size arguments reach report; only the raw and view coordinates fill the
        // click macros.
        report(item, type, rawX, rawY, x, y, null, sourceAppend, triggerAction);
    }

    public static void reportAdThirdPartyEvent(ADItemData item, Constants.AdEventType type, int rawX, int rawY, int x, int y,
                                               int width, int height, int buttonWidth, int buttonHeight, ShakeData shakeData,
                                               String sourceAppend, Constants.TriggerAction triggerAction) {
        report(item, type, rawX, rawY, x, y, shakeData, sourceAppend, triggerAction);
    }

    public static void reportAdThirdPartyEvent(ADItemData item, Constants.AdEventType type, int rawX, int rawY, int x, int y,
                                               ShakeData shakeData, int clickWidth, int clickHeight, int ratio, int actionType,
                                               String packageName, int videoProgress, String token, String reqId, String adId,
                                               String posId, Constants.TriggerAction triggerAction) {
        // This overload sends no source tag, and its size, progress, package and id arguments are
        // not forwarded.
        report(item, type, rawX, rawY, x, y, shakeData, null, triggerAction);
    }

    /** The monitor type of an event. */
    private static int typeOf(Constants.AdEventType type) {
        // Example: a CLICK event matches only monitors of type 2, so the ad's show monitors (type
        // 1) are skipped for it.
        switch (type) {
            case SHOW:
                return 1;
            case CLICK:
                return 2;
            case STARTPLAY:
                return 3;
            case PLAYEND:
                return 4;
            default:
                // Every event other than the four above shares type 5.
                return 5;
        }
    }

    private static void report(ADItemData item, Constants.AdEventType type, int rawX, int rawY, int x, int y,
                               ShakeData shakeData, String sourceAppend, Constants.TriggerAction triggerAction) {
        // Without an ad or an event nothing can be matched, so nothing is sent.
        if (item == null || type == null) {
            return;
        }
        // One time for all of this event's monitors, so every address carries the same timestamp.
        long now = System.currentTimeMillis();
        int trigger = (triggerAction == null ? Constants.TriggerAction.CLICK : triggerAction).getType();
        for (AdMonitorUrl monitor : item.getMonitorUrls()) {
            // Monitors with no address are skipped, as well as those of another type.
            if (monitor.getType() != typeOf(type) || TextUtils.isEmpty(monitor.getUrl())) {
                continue;
            }
            // The argument order puts rawX before x and rawY before y; the four NONE values fill
            // the macros this class has no data for.
            String url = HttpUtils.defineReplace(monitor.getUrl(), now, trigger, rawX, x, rawY, y, NONE, NONE, NONE, NONE,
                    shakeData, null);
            ReportData data = new ReportData(url, item.getAdReportType());
            data.setIsThirdReport(1);
            data.setLevel(monitor.getLevel());
            data.setReportType(type);
            data.setReqID(item.getRequestID());
            data.setPosID(item.getPositionId());
            data.setSourceAppend(sourceAppend);
            // The row is stored before it is sent, and both calls take the same ReportData object.
            DBManager.getInstance().insertReportData(data);
            ReportManager.getInstance().sendRequest(data);
        }
    }
}
