/*
 * Singleton that runs one web-page payment at a time. pay or payWithType builds a parameter map
 * from the payment info, the stored config credentials, the package version and an environment
 * value chosen by the sandbox flag. It appends that map to a base URL, keeps the URL and opens it
 * through AccountManager. resumePay can reopen the kept URL. recordResult stores the outcome, and
 * finishPay hands it to the caller's callback, reports it and resets the session. The config is
 * set by parseConfig or applyConfig and outlives each payment until clearSession.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.message.MessageInfo;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class PayManager {
    /**
     * Created lazily. Because getInstance is synchronized, concurrent first calls still share one
     * object.
     */
    private static PayManager instance;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Kept so resumePay can reopen the same page. Null once resetState runs.
     */
    private String payUrl;
    private VivoPayInfo payInfo;
    private VivoPayCallback callback;
    /**
     * Not touched by resetState, so credentials carry over between payments. While null,
     * addConfigParams adds nothing.
     */
    private PayConfig config;
    /**
     * True from the moment a pay URL is opened until finishPay or a new payment resets it.
     */
    private boolean paying;
    /**
     * Filled by recordResult. If it is still null, finishPay reports result code -1.
     */
    private OrderResultInfo resultInfo;
    /**
     * Counts reopened pages whose close must be swallowed before the real result goes out.
     */
    private int pendingCount;
    /**
     * Survives both resetState and clearSession. Only setSandbox changes it.
     */
    private boolean sandbox;

    /**
     * Leaves callback, config and sandbox as they are. The next pay call overwrites callback.
     */
    private void resetState() {
        paying = false;
        resultInfo = null;
        payUrl = null;
        payInfo = null;
        pendingCount = 0;
    }

    public boolean isPaying() {
        return paying;
    }

    /**
     * The only method that drops the config, so the next payment carries no credential entries
     * unless a new config is set first.
     */
    public void clearSession() {
        resetState();
        config = null;
    }

    private void trackPayStart(Context context) {
        String[] vals = {};
        PayReporter.reportEvent(context, EncryptedStrings.decryptString(new byte[]{}, 46), vals);
    }

    public void parseConfig(String data) {
        config = CookieHelper.parseAccountCookie(data);
    }

    public void applyConfig(MessageInfo info) {
        if (info == null) {
            return;
        }
        // The message id is passed as both of the first two PayConfig arguments.
        config = new PayConfig(info.getMessageId(), info.getMessageId(), info.getResolvedSummary());
        AccountManager.getInstance().setAccountInfo(info);
    }

    public void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // Resetting first stops a stored result or pending count from an earlier payment leaking
        // into this one.
        resetState();
        this.callback = callback;
        this.payInfo = payInfo;
        PayReporter.reportPayInfo(activity, payInfo);
        // Later puts overwrite any entry with the same key taken from payInfo.
        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecoder.decryptString(new byte[]{}, 9), EncryptedStrings.decryptString(new byte[]{}, 74));
        String price = payInfo.getOrderAmount();
        params.put(EncryptedStrings.decryptString(new byte[]{}, 249), price);
        String description = payInfo.getProductDesc();
        params.put(StringDecoder.decryptString(new byte[]{}, 59), description);
        params.put(StringDecoder.decryptString(new byte[]{}, 123), EncryptedStrings.decryptString(new byte[]{}, 228));
        // Exactly one of two fixed entries is added, depending on whether payInfo has a trans
        // number.
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecoder.decryptString(new byte[]{}, 221), StringDecoder.decryptString(new byte[]{}, 254));
        } else {
            params.put(StringDecoder.decryptString(new byte[]{}, 38), StringDecoder.decryptString(new byte[]{}, 108));
        }
        addConfigParams(params);
        String pkg = Helpers.formatPackageVersion(activity);
        params.put(EncryptedStrings.decryptString(new byte[]{}, 195), pkg);
        params.put(StringDecoder.decryptString(new byte[]{}, 187), EncryptedStrings.decryptString(new byte[]{}, 98));
        String env = (sandbox) ? StringDecoder.decryptString(new byte[]{}, 168) : StringDecoder.decryptString(new byte[]{}, 195);
        params.put(EncryptedStrings.decryptString(new byte[]{}, 94), env);
        Map<String, String> extraMap = payInfo.getExtraMap();
        // Copied only when the extra map exists and contains the checked key. The value comes from
        // a separate get call.
        if (extraMap != null && extraMap.containsKey(StringDecoder.decryptString(new byte[]{}, 12))) {
            String extraValue = extraMap.get(EncryptedStrings.decryptString(new byte[]{}, 54));
            params.put(EncryptedStrings.decryptString(new byte[]{}, 241), extraValue);
        }
        // The URL is stored before the page opens, so resumePay and isPaying already see this
        // payment.
        String url = UrlHelpers.appendParams(StringDecoder.decryptString(new byte[]{}, 202), params);
        payUrl = url;
        paying = true;
        AccountManager.getInstance().openWebPage(activity, url, 1);
        // Reported after the page opens, using the application context rather than the activity.
        trackPayStart(activity.getApplicationContext());
    }

    private void addConfigParams(Map<String, String> params) {
        if (params == null || config == null) {
            return;
        }
        String cookie = config.getCookie();
        params.put(StringDecoder.decryptString(new byte[]{}, 180), cookie);
        String uid = config.getUid();
        params.put(EncryptedStrings.decryptString(new byte[]{}, 166), uid);
        String openId = config.getOpenId();
        params.put(EncryptedStrings.decryptString(new byte[]{}, 159), openId);
    }

    /**
     * Follows the same path as pay but also sends payType as a decimal string (payType 3 becomes
     * "3"). It skips the extra-map entry.
     */
    public void payWithType(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType) {
        resetState();
        this.callback = callback;
        this.payInfo = payInfo;
        PayReporter.reportPayInfo(activity, payInfo);
        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecoder.decryptString(new byte[]{}, 8), StringDecoder.decryptString(new byte[]{}, 213));
        String payTypeStr = String.valueOf(payType);
        params.put(StringDecoder.decryptString(new byte[]{}, 138), payTypeStr);
        String price = payInfo.getOrderAmount();
        params.put(StringDecoder.decryptString(new byte[]{}, 8), price);
        String description = payInfo.getProductDesc();
        params.put(EncryptedStrings.decryptString(new byte[]{}, 244), description);
        params.put(StringDecoder.decryptString(new byte[]{}, 45), StringDecoder.decryptString(new byte[]{}, 92));
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(EncryptedStrings.decryptString(new byte[]{}, 47), StringDecoder.decryptString(new byte[]{}, 114));
        } else {
            params.put(EncryptedStrings.decryptString(new byte[]{}, 255), StringDecoder.decryptString(new byte[]{}, 18));
        }
        addConfigParams(params);
        String pkg = Helpers.formatPackageVersion(activity);
        params.put(EncryptedStrings.decryptString(new byte[]{}, 208), pkg);
        params.put(StringDecoder.decryptString(new byte[]{}, 45), StringDecoder.decryptString(new byte[]{}, 148));
        String env = (sandbox) ? EncryptedStrings.decryptString(new byte[]{}, 63) : StringDecoder.decryptString(new byte[]{}, 124);
        params.put(StringDecoder.decryptString(new byte[]{}, 91), env);
        String url = UrlHelpers.appendParams(StringDecoder.decryptString(new byte[]{}, 157), params);
        payUrl = url;
        paying = true;
        AccountManager.getInstance().openWebPage(activity, url, 1);
        trackPayStart(activity.getApplicationContext());
    }

    public void resumePay(Activity activity) {
        // Only works between a pay call and the reset in finishPay. Otherwise the call does
        // nothing.
        if (!TextUtils.isEmpty(payUrl) && payInfo != null) {
            // each reopened pay page will close once more before the real result is delivered
            pendingCount++;
            AccountManager.getInstance().openWebPage(activity, payUrl, 1);
        }
    }

    /**
     * Ignored when no payment is active. A later call replaces an earlier result, and the price
     * always comes from payInfo.
     */
    public void recordResult(int code, String cpOrderNo, String transNo) {
        if (payInfo == null || callback == null) {
            return;
        }
        String msg = EncryptedStrings.decryptString(new byte[]{}, 26) + code + EncryptedStrings.decryptString(new byte[]{}, 149) + cpOrderNo + StringDecoder.decryptString(new byte[]{}, 38) + transNo;
        LOG.d(StringDecoder.decryptString(new byte[]{}, 244), msg);
        resultInfo = new OrderResultInfo.Builder().transNo(transNo).cpOrderNumber(cpOrderNo).productPrice(payInfo.getOrderAmount()).resultCode(code).build();
    }

    /**
     * Expects pay or payWithType to have run since the last reset, because it reads payInfo and
     * callback. For example, after pay and two resumePay calls, pendingCount is 2. The first two
     * finishPay calls lower it to 1 and then 0 and return early. The third call delivers the
     * result.
     */
    public void finishPay(Context context) {
        // closing a reopened pay page does not deliver the result yet
        if (pendingCount > 0) {
            pendingCount--;
            return;
        }
        // With no recorded result, a -1 result is built from the request's own trans number, order
        // number and amount.
        if (resultInfo == null) {
            resultInfo = new OrderResultInfo.Builder().transNo(payInfo.getTransNo()).cpOrderNumber(payInfo.getCpOrderNo()).productPrice(payInfo.getOrderAmount()).resultCode(-1).build();
        }
        callback.onVivoPayResult(resultInfo.getResultCode(), resultInfo);
        // The reported trans number is the one from payInfo, not the one in resultInfo.
        reportResult(context, resultInfo.getResultCode(), payInfo.getTransNo());
        String msg = EncryptedStrings.decryptString(new byte[]{}, 68) + resultInfo.getResultCode() + StringDecoder.decryptString(new byte[]{}, 184) + resultInfo.getTransNo();
        LOG.d(StringDecoder.decryptString(new byte[]{}, 70), msg);
        // Reset runs last so the callback, report and log still see this payment's data.
        resetState();
    }

    private void reportResult(Context context, int code, String transNo) {
        // The event carries three values: a fixed first value, the result code as text and the
        // trans number.
        String[] vals = {StringDecoder.decryptString(new byte[]{}, 175), String.valueOf(code), transNo};
        PayReporter.reportEvent(context, EncryptedStrings.decryptString(new byte[]{}, 1), vals);
    }

    /**
     * Takes effect on the next pay or payWithType call, when the environment entry is chosen.
     */
    public void setSandbox(boolean enable) {
        sandbox = enable;
    }
}
