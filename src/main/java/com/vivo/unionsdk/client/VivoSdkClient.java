/*
 * Concrete client that forwards nearly every public SDK call to the UnionManager singleton.
 * initSdk first runs the base setup, which validates input and decides whether this is the
 * configured process. UnionManager is initialized only when that check passes, using the
 * configInfo the base class filled in. registerOrderResultEventHandler is the only other method
 * here that checks notMainProcess. The remaining calls are forwarded without that check.
 * Overriding registerLoginInfo without super means the base StateDispatcher transitions to 3 and 4
 * do not happen for this client.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.sdkplugin.message.MessageInfo;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.strings.util.StringDecoder;

public class VivoSdkClient extends BaseSdkClient {

    @Override
    public void initSdk(final Context context, final String appKey, final Map<String, String> configParams, final SdkInitCallback callback, InitCallback initCallback) {
        // Must come first: it sets notMainProcess and throws on a wrong thread or empty appKey
        // before UnionManager is touched.
        super.initSdk(context, appKey, configParams, callback, initCallback);
        if (notMainProcess) {
            LOG.d(StringDecoder.decode(new byte[]{}, 240), EncryptedStrings.decryptString(new byte[]{}, 78));
            return;
        }

        // configInfo already holds the parsed map and the app type default of 1 applied by the
        // base process check.
        UnionManager.getInstance().init(context, appKey, false, configInfo);
    }

    @Override
    public void login(Activity activity) {
        UnionManager.getInstance().jumpToLogin(activity);
    }

    @Override
    public MessageInfo getUserInfo(String packageName) {
        // Answers from the local MessageCache by package name, with no call to UnionManager.
        MessageInfo messageInfo = MessageCache.getInstance().lookupByPackage(packageName);
        return messageInfo;
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo payInfo, VivoPayCallback callback) {
        UnionManager.getInstance().startRecharge(activity, payInfo, callback);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        UnionManager.getInstance().addAccountCallback(activity, callback);
    }

    @Override
    public void registerLoginInfo(Activity activity, String uid, String userName, String accessToken, String appKey) {
        // Replaces the base implementation entirely, so StateDispatcher is not advanced here.
        UnionManager.getInstance().registerLogin(activity, uid, userName, accessToken, appKey);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType type) {
        UnionManager.getInstance().jumpTo(type);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        // In a non-configured process the handler is silently dropped, so missed-order events
        // never reach it there.
        if (notMainProcess) {
            return;
        }
        UnionManager.getInstance().registerMissOrderHandler(context, handler);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        UnionManager.getInstance().requestCommunity(callback);
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        UnionManager.getInstance().getRealNameInfo(activity, callback);
    }

    @Override
    public void sendCommand(Context context, String type, String jsonParams, VivoCallback callback) {
        UnionManager.getInstance().callVivoUnion(context, type, jsonParams, callback);
    }

    /**
     * The body is empty, so the callback is never invoked.
     */
    @Override
    @Deprecated
    public void fillRealNameInfo(final Activity activity, final FillRealNameCallback callback) {
    }

    @Override
    public void reportOrderComplete(List<String> orderList, boolean isFinish) {
        // Only the order list is forwarded; the isFinish flag is not passed on.
        UnionManager.getInstance().reportMissOrders(orderList);
    }

    @Override
    public void payForGame(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        UnionManager.getInstance().startPay(activity, payInfo, callback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        UnionManager.getInstance().payWithHold(activity, info, callback);
    }

    @Override
    public void exit(final Activity context, final VivoExitCallback callback) {
        UnionManager.getInstance().exit(context, callback);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        UnionManager.getInstance().registerSecretaryHandler(context, handler);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        UnionManager.getInstance().reportRoleInfo(roleInfo);
    }

    @Override
    public void reset() {
        UnionManager.getInstance().reset();
    }

    @Override
    public void showCoolLight(int resId) {
        UnionManager.getInstance().showCoolLight(resId);
    }

    @Override
    public void gameVibrate(int source) {
        UnionManager.getInstance().playVibrate(source);
    }

    @Override
    public void cancelVibrate() {
        UnionManager.getInstance().cancelVibrate();
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int channelType) {
        // Unlike payV2 below, this passes the caller's channelType on to UnionManager.
        UnionManager.getInstance().payWithTypePushBySdk(activity, payInfo, callback, channelType);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        UnionManager.getInstance().payWithPushBySdk(activity, payInfo, callback);
    }

    @Override
    public void queryOrderResult(String orderNumber) { //查询支付结果
        UnionManager.getInstance().requestMissOrderCheck(orderNumber);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        UnionManager.getInstance().queryVibrateStatus(callback);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback callback) {
        UnionManager.getInstance().startSignPay(activity, payInfo, callback);
    }
}
