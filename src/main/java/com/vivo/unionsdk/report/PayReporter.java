/*
 * Turns payment results and app events into string maps and passes them to ReportManager.
 * reportEvent puts the event code and each parameter under its own key, then reportWithDeviceInfo
 * adds the order number and source package cached for this app, plus its app type, and forwards
 * with the encrypt flag set. reportPayInfo posts payment details to PAY_INFO_URL through
 * DataLoader. Its parser builds a DataResponse, and its listener reports the outcome through
 * reportPayResult, which reaches reportEvent by way of sendPayResult.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.sdkplugin.message.MessageInfo;
import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResponse;
import com.vivo.unionsdk.network.RequestError;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.text.StringDecoder;

public class PayReporter {
    public static void reportPayResult(Context context, boolean isSuccess, String message) {
        sendPayResult(context, isSuccess, message);
    }

    /**
     * The version name is read first, and if that lookup throws, the method returns without
     * reporting anything. The five values then go to reportEvent in order, as the type, version,
     * result, message and connection type, so they land under parameter keys 1 to 5.
     */
    private static void sendPayResult(Context context, boolean isSuccess, String message) {
        String type = EncryptedStrings.decryptString(new byte[]{}, 120);
        String versionName;
        try {
            versionName = Helpers.getAppVersionName(context, context.getPackageName());
        } catch (Exception e) {
            return;
        }
        String result = isSuccess ? EncryptedStrings.decryptString(new byte[]{}, 163) : StringDecoder.decode(new byte[]{}, 58);
        try {
            // getConnectionType is called inside this try, so a failure there is swallowed
            // together with any failure in reportEvent, and the payment caller never sees it.
            reportEvent(context, type, versionName, result, message, NetworkUnit.getConnectionType(context));
        } catch (Exception e) {
            // reporting failures are ignored
        }
    }

    /**
     * Only obtains the ReportManager instance for this context; any setup belongs to getInstance.
     */
    public static void reportInit(final Context context) {
        ReportManager.getInstance(context);
    }

    public static void reportEvent(Context context, String eventCode, String... params) {
        // An empty or null event code, or a null context, drops the event silently.
        if (TextUtils.isEmpty(eventCode) || context == null) {
            return;
        }
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put(StringDecoder.decode(new byte[]{}, 109), eventCode);
        // parameters are stored under numbered keys starting at 1
        for (int i = 1; i <= params.length; i++) {
            // With three params, the loop runs i = 1, 2, 3, and the last value read is params[2],
            // stored under the prefix followed by "3".
            datas.put(StringDecoder.decode(new byte[]{}, 104) + i, params[i - 1]);
        }
        PayReporter.reportWithDeviceInfo(datas, context);
    }
    /**
     * When MessageCache has no entry for this package, the order number and source package are
     * passed on as null. The source package goes into the channelId argument, and the caller's map
     * is copied before it is handed on.
     */
    public static void reportWithDeviceInfo(Map<String, String> datas, Context context) {
        String packageName = context.getPackageName();
        String orderNum = null;
        String fromPackage = null;
        MessageInfo msgInfo = MessageCache.getInstance().lookupByPackage(packageName);
        if (msgInfo != null) {
            orderNum = msgInfo.getOrderNum();
            fromPackage = msgInfo.getFromPackage();
        }
        int appType = UnionManager.queryAppType(context, packageName);
        reportWithOrderAndFlag(new HashMap<>(datas), context, appType, packageName, orderNum, fromPackage, true);
    }

    /**
     * Copies the caller's map and reports with no order number and encryption on.
     */
    public static void reportWithChannel(Map<String, String> datas, Context context, int appType,
                                         String pkg, String channelId) {
        reportWithFlag(new HashMap<>(datas), context, appType, pkg, channelId, true);
    }

    /**
     * Unlike reportWithChannel and reportWithDeviceInfo, this passes the caller's own map without
     * copying it.
     */
    public static void reportWithOrder(HashMap<String, String> datas, Context context, int appType,
                                       String pkg, String channelId, String orderNum) {
        reportWithOrderAndFlag(datas, context, appType, pkg, channelId, orderNum, true);
    }

    public static void reportWithFlag(HashMap<String, String> datas, Context context, int appType,
                                      String pkg, String channelId, boolean encrypt) {
        ReportManager.reportEvent(datas, context, appType, pkg, channelId, null, encrypt);
    }

    public static void reportWithOrderAndFlag(HashMap<String, String> datas, Context context,
                                              int appType, String pkg, String channelId, String orderNum, boolean encrypt) {
        ReportManager.reportEvent(datas, context, appType, pkg, channelId, orderNum, encrypt);
    }

    /**
     * Does nothing; both arguments are ignored.
     */
    public static void reportNoop(Context context, String eventCode) {
    }

    /**
     * Collects device identifiers, product name, app id and channel, plus two pairs whose values
     * are fixed decoded strings. The transaction and order numbers are added only when they are
     * non-empty. payInfo is dereferenced, so it must not be null.
     */
    public static void reportPayInfo(final Context context, VivoPayInfo payInfo) {
        HashMap<String, String> datas = new HashMap<String, String>();
        ReportManager.addDeviceIdentifiers(datas, context);
        String model = Device.getProductName();
        datas.put(StringDecoder.decode(new byte[]{}, 34), model);
        datas.put(EncryptedStrings.decryptString(new byte[]{}, 149), EncryptedStrings.decryptString(new byte[]{}, 5));

        String appId = payInfo.getAppId();
        datas.put(EncryptedStrings.decryptString(new byte[]{}, 169), appId);
        if (!TextUtils.isEmpty(payInfo.getTransNo())) {
            String transNo = payInfo.getTransNo();
            datas.put(StringDecoder.decode(new byte[]{}, 2), transNo);
        }
        if (!TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            String cpTransNO = payInfo.getCpOrderNo();
            datas.put(StringDecoder.decode(new byte[]{}, 55), cpTransNO);
        }
        String channel = ChannelInfoManager.getInstance().getChannel();
        datas.put(EncryptedStrings.decryptString(new byte[]{}, 198), channel);
        datas.put(EncryptedStrings.decryptString(new byte[]{}, 218), EncryptedStrings.decryptString(new byte[]{}, 134));

        // Both callbacks end in reportPayResult, so every finished request produces exactly one
        // result report.
        DataLoader.loadData(ResourceStrings.PAY_INFO_URL, datas, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(RequestError error) {
                reportPayResult(context, false, error.getMessage());
            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // Only code 200 counts as success. A null response is reported with an empty
                // message, and otherwise the message is the response data, which the parser set as
                // a String or left unset.
                if (response == null || response.getCode() != 200) {
                    reportPayResult(context, false, response == null ? "" : (String) response.getData());
                } else {
                    // On success the message is the channel as read again at callback time, not
                    // the value put in the request.
                    String channel = ChannelInfoManager.getInstance().getChannel();
                    reportPayResult(context, true, channel);
                }
            }
        }, new DataParser() {
            @Override
            public DataResponse parseData(JSONObject data) throws JSONException {
                // A null JSON object makes the parser return null, which onDataLoadSucceeded
                // reports as a failure.
                if (data != null) {
                    DataResponse response = new DataResponse();
                    if (data.has(StringDecoder.decode(new byte[]{}, 47))) {
                        String responseStr = data.getString(EncryptedStrings.decryptString(new byte[]{}, 49));
                        response.setData(responseStr);
                    }
                    if (data.has(EncryptedStrings.decryptString(new byte[]{}, 71))) {
                        int retcode = data.getInt(EncryptedStrings.decryptString(new byte[]{}, 102));
                        response.setCode(retcode);
                    }
                    return response;
                }
                return null;
            }
        });
    }
}
