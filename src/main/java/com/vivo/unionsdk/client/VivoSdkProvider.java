/*
 * Implements the BaseSdkClient operations by delegating account work to AccountManager, payments
 * to PayManager, missing-order handling to a MissOrderManager and event reporting to PayReporter.
 * Several other operations answer their callbacks at once with fixed values. initSdk must run
 * first: it stores the context and app id that later calls read, and records initTime, which exit
 * uses to report the session length. registerOrderResultEventHandler creates the order handler
 * that queryOrderResult requires and reportOrderComplete needs to do any work. In a non-main
 * process initSdk returns before storing the context, so registerOrderResultEventHandler then
 * throws.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.sdkplugin.message.MessageInfo;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResponse;
import com.vivo.unionsdk.network.RequestError;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.strings.StringDecoder2;

public class VivoSdkProvider extends BaseSdkClient {

    /**
     * Null until registerOrderResultEventHandler succeeds in the main process; while it is null,
     * queryOrderResult throws and reportOrderComplete does nothing.
     */
    private MissOrderManager orderHandler;
    private String appId;
    /**
     * Set only by initSdk in the main process; exit, jumpTo, queryOrderResult and
     * reportOrderComplete use it without a null check.
     */
    private Context context;
    /**
     * Milliseconds since the epoch at initSdk; it stays zero if initSdk never got that far, so the
     * duration reported on exit would then equal the whole current time.
     */
    private long initTime;

    /**
     * Reply object that the parser in getRealNameInfo fills from two integer fields of the JSON
     * response.
     */
    public static class RealNameInfo extends DataResponse {
        public int authFlag;
        public int resultCode;

        /**
         * Private, so only code inside VivoSdkProvider, here the parser in getRealNameInfo, can
         * create instances.
         */
        private RealNameInfo() {}

        public void setAuthFlag(int authFlag) {
            this.authFlag = authFlag;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public int getAuthFlag() {
            return authFlag;
        }

        /**
         * True only when resultCode is exactly 200 and authFlag is anything but -1: 200 with 0
         * gives true, while 200 with -1 or 500 with 1 gives false.
         */
        public boolean isRealNameVerified() {
            return resultCode == 200 && authFlag != -1 ? true : false;
        }
    }

    @Override
    public void initSdk(Context context, String appId, Map<String, String> map,
                        SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // notMainProcess and configInfo come from the base class and are read only after its
        // initSdk has run.
        super.initSdk(context, appId, map, sdkInitCallback, initCallback);
        // Outside the main process only a log line is written, so the account manager, message
        // cache, context and app id all stay unset.
        if (notMainProcess) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 247));
            return;
        }
        AccountManager.getInstance().init(context, configInfo);
        this.context = context;
        this.appId = appId;
        MessageCache.getInstance().init(this.context);
        // The same timestamp goes into the init report and later serves as the start point for the
        // duration reported in exit.
        initTime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 36), String.valueOf(initTime));
        params.put(StringDecoder2.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 113));
        params.put(StringDecoder.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 131));
        PayReporter.reportWithChannel(params, context, 1, context.getPackageName(), null);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback vivoCommunityCallback) {
        // Always answers with false and two empty strings, without any request.
        vivoCommunityCallback.onCommunityResult(false, "", "");
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        AccountManager.getInstance().registerCallback(activity, vivoAccountCallback);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
        // This checks the stored field, not the context parameter, which is ignored. Calling this
        // before a main-process initSdk therefore throws.
        if (this.context == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 122));
        }
        if (notMainProcess) {
            return;
        }
        orderHandler = new MissOrderManager(this.context, missOrderEventHandler);
        // Every successful registration also switches PayManager into sandbox mode.
        PayManager.getInstance().setSandbox(true);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        PayManager.getInstance().pay(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int i) {
        PayManager.getInstance().payWithType(activity, vivoPayInfo, vivoPayCallback, i);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback vivoPayCallback) {
        // No recharge is started; the callback gets code -11 and null data immediately.
        vivoPayCallback.onVivoPayResult(-11, null);
    }


    @Override
    public void login(final Activity activity) {
        // Login work is handed to a worker thread through a LoginWorker that holds this provider
        // and the activity.
        ThreadUtils.runOnWorkerThread(new LoginWorker(this, activity));
    }

    @Override
    public void exit(Activity activity, final VivoExitCallback vivoExitCallback) {
        // With a missing activity or callback no dialog appears and no callback is ever invoked.
        if (activity == null || vivoExitCallback == null) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(StringDecoder2.decode(new byte[]{}, 140));
        // The negative button closes the dialog and reports onExitCancel; nothing is reported to
        // PayReporter on this path.
        AlertDialog create = builder.setNegativeButton(StringDecoder2.decode(new byte[]{}, 96), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                vivoExitCallback.onExitCancel();
            }
        }).setPositiveButton(StringDecoder.decode(new byte[]{}, 214), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                // The game is told first, then the pay session is cleared, then the exit is
                // reported. The duration is now minus initTime: for example, initialising at 1000
                // ms and confirming at 61000 ms reports 60000.
                vivoExitCallback.onExitConfirm();
                PayManager.getInstance().clearSession();
                long timeDuration = System.currentTimeMillis() - initTime;
                Map<String, String> params = new HashMap<>();
                params.put(StringDecoder.decode(new byte[]{}, 181), String.valueOf(System.currentTimeMillis()));
                params.put(StringDecoder.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 227));
                params.put(StringDecoder.decode(new byte[]{}, 133), String.valueOf(timeDuration));
                PayReporter.reportWithChannel(params, context, 1, context.getPackageName(), null);
            }
        }).setCancelable(false).create();
        // With back-key and outside-touch cancelling both off, the user can close the dialog only
        // through one of its two buttons, so one of the two exit callbacks always fires.
        create.setCanceledOnTouchOutside(false);
        create.show();
    }

    @Override
    public MessageInfo getUserInfo(String s) {
        // The parameter s is not used; the account info comes straight from AccountManager.
        return AccountManager.getInstance().getAccountInfo();
    }

    @Override
    public void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback vivoRealNameInfoCallback) {
        Map<String, String> params = new HashMap<>();
        // Both ids are parsed on each call from the cookie held in ResourceStrings.cookie, not
        // taken from the activity.
        MessageInfo messageInfo = CookieHelper.parseCookieToInfo(ResourceStrings.cookie);
        String effectiveId = messageInfo.getEffectiveId();
        params.put(StringDecoder.decode(new byte[]{}, 113), effectiveId);
        String accountId = messageInfo.getAccountId();
        params.put(StringDecoder.decode(new byte[]{}, 81), accountId);
        // The general account parameters are added to the same map after the two ids.
        UrlHelpers.appendAccountGeneralParams(activity, params);
        DataLoadListener dataLoadListener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(RequestError requestError) {
                vivoRealNameInfoCallback.onGetRealNameInfoFailed();
            }

            @Override
            public void onDataLoadSucceeded(DataResponse dataResponse) {
                // The cast holds because the dataParser below builds every response as a
                // RealNameInfo.
                RealNameInfo rsp = (RealNameInfo) dataResponse;
                int authFlag = rsp.getAuthFlag();
                if (rsp.isRealNameVerified()) {
                    vivoRealNameInfoCallback.onGetRealNameInfoSucc(true, authFlag);
                } else {
                    // A reply that fails isRealNameVerified ends in the same failure callback as a
                    // network error, so the caller cannot tell the two apart.
                    vivoRealNameInfoCallback.onGetRealNameInfoFailed();
                }
            }
        };
        DataParser dataParser = new DataParser() {
            @Override
            public DataResponse parseData(JSONObject jSONObject) {
                RealNameInfo obj = new RealNameInfo();
                obj.setResultCode(JsonParser.getInt(jSONObject, StringDecoder2.decode(new byte[]{}, 113)));
                obj.setAuthFlag(JsonParser.getInt(jSONObject, StringDecoder2.decode(new byte[]{}, 28)));
                return obj;
            }

            // Overridden to return true, so the loader skips its own result-code check; the code
            // is judged here by isRealNameVerified instead.
            @Override
            public boolean ignorResultCodeCheck() {
                return true;
            }
        };
        // Sends the parameters with the listener and parser above; the outcome reaches the caller
        // only through the listener.
        DataLoader.loadData(StringDecoder2.decode(new byte[]{}, 188), params, dataLoadListener, dataParser);
    }


    @Override
    public void queryOrderResult(final String transNo) {
        // Unlike reportOrderComplete, a missing order handler is an error here.
        if (orderHandler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 174));
        }
        // The query is posted to the UI thread, while the event below is reported at once without
        // waiting for it.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                orderHandler.requestMissOrders(transNo, appId);
            }
        });
        PayReporter.reportEvent(context, StringDecoder2.decode(new byte[]{}, 4));
    }


    @Override
    public void queryVibrateStatus(VibrateStatusCallback vibrateStatusCallback) {
        // Always reports the fixed status 3, without querying anything.
        vibrateStatusCallback.onReceivedVibrateStatus(3);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        if (secretaryHandler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 110));
        }
        // A non-null handler is always told the feature is disabled, with the value 4; a null
        // handler throws instead.
        secretaryHandler.onSecretaryEnable(false, 4);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // jumpType is ignored; each call only shows a short toast using the context stored by
        // initSdk.
        Toast.makeText(context, StringDecoder2.decode(new byte[]{}, 54), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void reportOrderComplete(final List<String> transNos, boolean needReleatedDiaglog) {
        // Returns quietly when no handler was registered, so nothing is reported either.
        if (orderHandler == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                orderHandler.reportOrderStatus(transNos, appId);
            }
        });

        StringBuilder items = new StringBuilder();
        // Joins the ids with a separator between them but none at the end: ["a","b","c"] gives a,
        // sep, b, sep, c.
        for (int i = 0; i < transNos.size(); i++) {
            items.append(transNos.get(i));
            if (i < transNos.size() - 1) {
                items.append(StringDecoder2.decode(new byte[]{}, 35));
            }
        }

        // This check runs on the calling thread, while reportOrderStatus is posted to the UI
        // thread, so it may run before that report.
        boolean hasCacheOrder = orderHandler.isAnyOrderCached(transNos);
        String screenStatus = hasCacheOrder ?
                StringDecoder.decode(new byte[]{}, 212) :
                StringDecoder.decode(new byte[]{}, 231);
        // An empty list, or ids that are all empty, yields an empty string, so no event is sent
        // even though the status task was already posted.
        if (!TextUtils.isEmpty(items.toString())) {
            PayReporter.reportEvent(context, StringDecoder2.decode(new byte[]{}, 95), screenStatus, items.toString());
        }
    }

    /**
     * Kept only to satisfy the interface: the body is empty and the callback is never called.
     */
    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback fillRealNameCallback) {
    }
}
