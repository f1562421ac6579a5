/*
 * Declares the client calls in groups: init and privacy, account, pay and sign-pay, real name,
 * missed orders, community and secretary, vibration and lights, free-form commands, and
 * housekeeping such as reset and crash reporting. Every method but getUserInfo and getVersion
 * returns void. Results for the void calls reach the game through the callback objects passed in.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.message.MessageInfo;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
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
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/**
 * What a client of the SDK does: the game-center client, the web client, or one loaded from a plug-in.
 * Calls may come through a proxy that queues them and answers null, so nothing returns a primitive.
 */
public interface ISdkClient {
    /**
     * Two init callbacks are taken: SdkInitCallback has onInitFinished, while InitCallback
     * declares no methods at all.
     */
    void initSdk(Context context, String appKey, Map<String, String> configParams, SdkInitCallback initSdkCallback, InitCallback initCallback);

    void onPrivacyAgreed(Context context);

    void login(Activity activity);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void registerLoginInfo(Activity activity, String uid, String userName, String accessToken, String appKey);

    /**
     * Callers must handle null here, since a queuing proxy may answer null for object results.
     */
    MessageInfo getUserInfo(String packageName);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    /**
     * channelType is a plain int, and no range is given for it here.
     */
    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int channelType);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    /**
     * SignPayInfo.check is true only when the agreement number is set; the uid comes from the
     * account.
     */
    void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback callback);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);

    void exit(Activity activity, VivoExitCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    /**
     * Deprecated; its callback gets only an int status, while getRealNameInfo also reports
     * failure.
     */
    @Deprecated
    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    /**
     * The handler gets missed orders as a list of OrderResultInfo.
     */
    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    void reportOrderComplete(List<String> orderList, boolean isFinish);

    void queryOrderResult(String orderNumber);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    /**
     * Takes a JumpType, FORUM or SECRETARY.
     */
    void jumpTo(VivoConstants.JumpType type);

    void jumpGameCenter(Activity activity);

    void queryVibrateStatus(VibrateStatusCallback callback);

    void gameVibrate(int source);

    void cancelVibrate();

    void showCoolLight(int resId);

    /**
     * type and jsonParams go as text, and the answer comes back as strings through VivoCallback.
     */
    void sendCommand(Context context, String type, String jsonParams, VivoCallback callback);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void reset();

    void doAuthentication(AuthenticCallback callback, Activity activity, String appKey);

    void doCall(SdkCall call);

    void getChannelInfo(ChannelInfoCallback callback);

    void onCrash(Throwable throwable);

    /**
     * Callers must allow a null answer, as with getUserInfo, when a queuing proxy stands in.
     */
    String getVersion();
}
