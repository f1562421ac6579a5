/*
 * Decides from the version code of an installed package (looked up by decoded name), server-synced
 * config and Helpers.isVivoMobile() whether a login or pay request is left to the caller, sent as
 * a jump command, routed through a client activity, or failed. Entry methods record a pending
 * action (0 login, 1 pay, 2 pay with a channel) with its activity, pay info and callback. The
 * later callbacks finishWithResult, onPayStateChanged and onActivityResumed then replay that
 * action through UnionManager or report failure. orderStarted and payInProgress block a second
 * request until they are cleared.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.UnionSettings;
import com.vivo.unionsdk.auth.PayActivityState;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.sync.DataSyncManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class PayLauncher {
    private final Context appContext;
    /**
     * Pending action code: -1 none, 0 login, 1 pay, 2 pay with a saved channel; dispatchPayResult
     * and notifyPayFailed both branch on it.
     */
    private int pendingAction = -1;
    private VivoPayInfo payInfo;
    private VivoPayCallback callback;
    private Activity activity;
    /**
     * Set once startPayWithType accepts a request; cleared only by resetFlags or by the
     * login-cancel branch of notifyPayFailed.
     */
    private boolean orderStarted;
    /**
     * Set once startPayWithCallback accepts a request; cleared only by resetFlags or by the
     * pay-failure branch (action 1) of notifyPayFailed.
     */
    private boolean payInProgress;
    /**
     * Channel type saved only by tryJumpToWallet, for replaying action 2.
     */
    private int payChannel = -1;
    /**
     * Armed by onPayStateChanged while a pay is still running, so the next onActivityResumed
     * dispatches the pending action once.
     */
    private boolean waitingForResume;

    public PayLauncher(Context context) {
        this.waitingForResume = false;
        // Only the application context is stored long-term; the Activity references are kept
        // separately and cleared by resetState.
        this.appContext = context.getApplicationContext();
        this.orderStarted = false;
        this.payInProgress = false;
    }

    /**
     * Drops the pending request; when the version lookup yields 0 or less, it also clears the
     * re-entry flags so a later request is not blocked.
     */
    private void resetState() {
        this.pendingAction = -1;
        this.payInfo = null;
        this.callback = null;
        this.payChannel = -1;
        this.activity = null;
        if (Helpers.getAppVersionCode(this.appContext, EncryptedStrings.decode(new byte[]{}, 245)) <= 0) {
            resetFlags();
        }
    }

    /**
     * True only for a non-negative version below 600 when Helpers.isVivoMobile() is true; for
     * example, 450 gives true and -1 gives false.
     */
    private boolean isVivoLegacyVersion() {
        int versionCode = Helpers.getAppVersionCode(this.appContext, StringDecoder.decode(new byte[]{}, 23));
        if (versionCode < 0) {
            return false;
        }
        return versionCode < 600 && Helpers.isVivoMobile();
    }

    public void resetFlags() {
        this.orderStarted = false;
        this.payInProgress = false;
    }

    /**
     * Returns true when the caller should go on itself: a request already started, the legacy
     * case, or a version below 600 that needs no fallback. Returns false when this method handled
     * the request by fallback or jump command.
     */
    public boolean startPayWithType(Activity activity, int payType) {
        String logMsg = EncryptedStrings.decode(new byte[]{}, 96) + payType + StringDecoder.decode(new byte[]{}, 158) + activity;
        LOG.i(StringDecoder.decode(new byte[]{}, 20), logMsg);
        resetState();
        this.waitingForResume = false;
        // When the guard fails, nothing is recorded beyond the cleared state, and the caller gets
        // true.
        if (!this.orderStarted && !isVivoLegacyVersion()) {
            this.orderStarted = true;
            this.pendingAction = 0;
            this.activity = activity;
            int versionCode = Helpers.getAppVersionCode(this.appContext, StringDecoder.decode(new byte[]{}, 47));
            String versionFromServer = DataSyncManager.getInstance().getConfig(EncryptedStrings.decode(new byte[]{}, 143), "");
            boolean whiteList = Boolean.parseBoolean(DataSyncManager.getInstance().getConfig(EncryptedStrings.decode(new byte[]{}, 239), ""));
            int gcVersionCode = -1;
            // A missing or unparsable server value leaves gcVersionCode at -1, so the last
            // fallback test can never fire for a non-negative version.
            if (!TextUtils.isEmpty(versionFromServer)) {
                try {
                    gcVersionCode = Integer.parseInt(versionFromServer);
                } catch (Exception e) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 203), e);
                }
            }
            boolean fallBackToCompatWhenNoGC;
            // Example: payType 1, version 500, Helpers.isVivoMobile() false gives no hit on this
            // line but a hit on the next, so it falls back.
            fallBackToCompatWhenNoGC = (versionCode < 0) || ((payType == 0) && (versionCode < 9)) || ((payType == 2) && (versionCode < 600));
            fallBackToCompatWhenNoGC = fallBackToCompatWhenNoGC || (!Helpers.isVivoMobile() && versionCode < 600);
            fallBackToCompatWhenNoGC = fallBackToCompatWhenNoGC || (!Helpers.isVivoMobile() && versionCode < gcVersionCode && whiteList);
            if (fallBackToCompatWhenNoGC) {
                // With a live activity this jumps to a client activity; with a finishing one it
                // goes to notifyPayFailed, which cancels the login. Action 0 stays recorded either
                // way until a reset.
                finishWithResult(0, true);
                LOG.i(StringDecoder.decode(new byte[]{}, 97), EncryptedStrings.decode(new byte[]{}, 104));
                return false;
            }
            // Getting here below 600 requires Helpers.isVivoMobile() to be true, since the line-91
            // test would otherwise have fired.
            if (versionCode < 600) {
                LOG.i(EncryptedStrings.decode(new byte[]{}, 64), EncryptedStrings.decode(new byte[]{}, 195));
                return true;
            }
            if (versionCode >= 600) {
                LOG.i(EncryptedStrings.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 246));
                // The pending login stays recorded so a later state callback can replay or fail
                // it.
                sendJumpCommand(activity);
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Stores the activity first so finishWithResult has a target; versions below 3370 are routed
     * away and the method returns false.
     */
    public boolean checkAppVersionForPay(Activity activity) {
        this.activity = activity;
        if (Helpers.getAppVersionCode(this.activity, StringDecoder.decode(new byte[]{}, 196)) < 3370) {
            finishWithResult(0, true);
            return false;
        }
        return true;
    }

    /**
     * Each has*Ability method asks CommandClient about a single ability name and returns its
     * answer unchanged.
     */
    public boolean hasPayAbility() {
        boolean hasPayAbility;
        hasPayAbility = CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 47));
        if (hasPayAbility) {
            return true;
        }
        return false;
    }

    public boolean hasDeductAbility() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 91)) ? true : false;
    }

    public boolean hasSignAbility() {
        boolean hasSignAbility;
        hasSignAbility = CommandClient.getInstance().checkApkAbility(EncryptedStrings.decode(new byte[]{}, 133));
        if (hasSignAbility) {
            return true;
        }
        return false;
    }

    public void onActivityResumed() {
        String logMsg = EncryptedStrings.decode(new byte[]{}, 114) + this.pendingAction + StringDecoder.decode(new byte[]{}, 84) + this.waitingForResume;
        LOG.i(StringDecoder.decode(new byte[]{}, 109), logMsg);
        // The flag is cleared after every resume, so a pending dispatch runs at most once per
        // arming.
        if (this.waitingForResume) {
            dispatchPayResult();
        }
        this.waitingForResume = false;
    }

    private void sendJumpCommand(Activity activity) {
        // Jump command code 25 with a null third argument, addressed by the calling activity's
        // package name.
        JumpCommand cmd = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
    }

    /**
     * Replays the recorded request through UnionManager and then clears it. With no activity it
     * logs and returns without resetting, so the pending state survives.
     */
    private void dispatchPayResult() {
        LOG.i(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 134) + this.pendingAction);
        if (this.activity == null) {
            LOG.e(EncryptedStrings.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 134));
            return;
        }
        switch (this.pendingAction) {
            case 0:
                UnionManager.getInstance().jumpToLogin(this.activity);
                break;
            case 1:
                UnionManager.getInstance().startPay(this.activity, this.payInfo, this.callback);
                break;
            case 2:
                UnionManager.getInstance().startPayWithType(this.activity, this.payInfo, this.callback, this.payChannel);
                break;
            default:
                break;
        }
        resetState();
    }

    /**
     * Returns true when a pay is already in progress or canUseJumpPay allows the request, leaving
     * the work to the caller. Otherwise it records action 1 and either falls back, returns true
     * below 600, or sends the jump command.
     */
    public boolean startPayWithCallback(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int channelType) {
        resetState();
        this.waitingForResume = false;
        if (!this.payInProgress && !canUseJumpPay(channelType)) {
            this.payInProgress = true;
            this.pendingAction = 1;
            this.activity = activity;
            this.payInfo = payInfo;
            this.callback = callback;

            int versionCode = Helpers.getAppVersionCode(this.appContext, StringDecoder.decode(new byte[]{}, 9));
            String versionFromServer = DataSyncManager.getInstance().getConfig(EncryptedStrings.decode(new byte[]{}, 227), "");
            boolean whiteList = Boolean.parseBoolean(DataSyncManager.getInstance().getConfig(EncryptedStrings.decode(new byte[]{}, 239), ""));
            int gcVersionCode = -1;
            if (!TextUtils.isEmpty(versionFromServer)) {
                try {
                    gcVersionCode = Integer.parseInt(versionFromServer);
                } catch (Exception e) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 104), EncryptedStrings.decode(new byte[]{}, 205), e);
                }
            }
            boolean fallBackToCompatWhenNoGC;

            // && binds tighter than ||, so this reads: payInfo non-null and either a non-empty CP
            // order number below 1800 or a withhold pay below 2110. For example, order "A1" at
            // version 1700 falls back and the method returns false.
            if (payInfo != null && (!TextUtils.isEmpty(payInfo.getCpOrderNo()) && versionCode < 1800 || payInfo.isWithHoldPay() && versionCode < 2110)) {
                finishWithResult(0, true);
            } else {

                // Same fallback tests as startPayWithType, keyed on channelType instead of
                // payType.
                fallBackToCompatWhenNoGC = (versionCode < 0) || ((channelType == 0) && (versionCode < 9)) || ((channelType == 2) && (versionCode < 600));
                fallBackToCompatWhenNoGC = fallBackToCompatWhenNoGC || (!Helpers.isVivoMobile() && versionCode < 600);
                fallBackToCompatWhenNoGC = fallBackToCompatWhenNoGC || (!Helpers.isVivoMobile() && versionCode < gcVersionCode && whiteList);
                if (fallBackToCompatWhenNoGC) {
                    finishWithResult(0, true);
                    LOG.i(StringDecoder.decode(new byte[]{}, 9), EncryptedStrings.decode(new byte[]{}, 248));
                    return false;
                }
                if (versionCode < 600) {
                    LOG.i(EncryptedStrings.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 244));
                    return true;
                }
                if (versionCode >= 600) {
                    LOG.i(EncryptedStrings.decode(new byte[]{}, 194), EncryptedStrings.decode(new byte[]{}, 146));
                    sendJumpCommand(activity);
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Same pattern as checkAppVersionForPay with a threshold of 4200.
     */
    public boolean checkPayVersion4200(Activity activity) {
        this.activity = activity;
        if (Helpers.getAppVersionCode(this.activity, EncryptedStrings.decode(new byte[]{}, 173)) < 4200) {
            finishWithResult(0, true);
            return false;
        }
        return true;
    }

    /**
     * Reads only the given context; no launcher state is touched.
     */
    public boolean supportNewPayRevoke(Context context) {
        if (Helpers.getAppVersionCode(context, EncryptedStrings.decode(new byte[]{}, 85)) >= 5320) {
            return true;
        }
        return false;
    }

    /**
     * Returns false when it routed through a client activity and saved action 2 for a later
     * replay. Returns true otherwise, leaving nothing pending.
     */
    public boolean tryJumpToWallet(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int channelType, int jumpCommand, boolean reportCp) {
        resetState();
        this.waitingForResume = false;
        int versionCode = Helpers.getAppVersionCode(this.appContext, StringDecoder.decode(new byte[]{}, 56));
        String logMsg = StringDecoder.decode(new byte[]{}, 65) + versionCode;
        LOG.i(EncryptedStrings.decode(new byte[]{}, 147), logMsg);
        // Falls back for a CP order below 1800, any version below 21, below 600 when
        // Helpers.isVivoMobile() is false, or reportCp below 1500. For example, version 1200 with
        // reportCp falls back.
        boolean fallBackToCompat = (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo()) && versionCode < 1800);
        fallBackToCompat = fallBackToCompat || (versionCode < 21);
        fallBackToCompat = fallBackToCompat || (versionCode < 600 && !Helpers.isVivoMobile());
        fallBackToCompat = fallBackToCompat || (reportCp && versionCode < 1500);
        // The jump starts from UnionManager's current activity, while the passed activity is the
        // one saved for the replay.
        Activity curActivity = UnionManager.getInstance().getCurrentActivity();
        // Without a current activity even a needed fallback is skipped; it is logged and true is
        // returned.
        if (fallBackToCompat && curActivity != null) {
            this.pendingAction = 2;
            this.activity = activity;
            this.payInfo = payInfo;
            this.callback = callback;
            this.payChannel = channelType;
            HashMap<String, String> reportParams = new HashMap<>();
            reportParams.put(EncryptedStrings.decode(new byte[]{}, 184), String.valueOf(26));
            reportParams.put(StringDecoder.decode(new byte[]{}, 34), String.valueOf(true));
            String uri = UrlHelpers.appendParams(EncryptedStrings.decode(new byte[]{}, 230), reportParams);
            JumpUtils.jumpToClientActivity(curActivity, uri, appContext.getPackageName(), null);
            return false;
        }
        String logMsg2 = StringDecoder.decode(new byte[]{}, 155) + fallBackToCompat + StringDecoder.decode(new byte[]{}, 115) + curActivity;
        LOG.w(EncryptedStrings.decode(new byte[]{}, 188), logMsg2);
        return true;
    }

    /**
     * Result 0 or 101 with a live activity jumps to a client activity carrying the 26 and fallback
     * parameters. Otherwise fallbackToBrowser reports failure, and false replays the request. A
     * null activity only logs.
     */
    public void finishWithResult(int resultCode, boolean fallbackToBrowser) {
        if (this.activity == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 5), EncryptedStrings.decode(new byte[]{}, 116));
            return;
        }
        // isFinishing decides whether the activity can still host a new screen.
        boolean activityDestroyed = this.activity.isFinishing();
        String logMsg = EncryptedStrings.decode(new byte[]{}, 78) + resultCode + StringDecoder.decode(new byte[]{}, 72) + fallbackToBrowser
                + StringDecoder.decode(new byte[]{}, 99) + this.pendingAction + EncryptedStrings.decode(new byte[]{}, 177) + activityDestroyed;
        LOG.i(StringDecoder.decode(new byte[]{}, 227), logMsg);
        if (!activityDestroyed && (resultCode == 0 || resultCode == 101)) {
            HashMap<String, String> reportParams = new HashMap<>();
            reportParams.put(StringDecoder.decode(new byte[]{}, 56), String.valueOf(26));
            reportParams.put(StringDecoder.decode(new byte[]{}, 174), String.valueOf(fallbackToBrowser));
            String uri = UrlHelpers.appendParams(EncryptedStrings.decode(new byte[]{}, 93), reportParams);
            JumpUtils.jumpToClientActivity(this.activity, uri, appContext.getPackageName(), null);
        } else if (fallbackToBrowser) {
            notifyPayFailed();
        } else {
            dispatchPayResult();
        }
    }

    public void onPayStateChanged(boolean payInProgress, boolean notifyResult, int resultCode) {
        String logMsg;
        logMsg = StringDecoder.decode(new byte[]{}, 137) + payInProgress + EncryptedStrings.decode(new byte[]{}, 204) + notifyResult
                + StringDecoder.decode(new byte[]{}, 46) + resultCode;
        LOG.i(StringDecoder.decode(new byte[]{}, 120), logMsg);
        // When the pay is no longer running, notifyResult picks failure over replay; only the
        // replay path saves the current timestamp to UnionSettings.
        if (!payInProgress) {
            if (notifyResult) {
                notifyPayFailed();
            } else {
                dispatchPayResult();
            }
            if (!notifyResult) {
                UnionSettings.getInstance(this.appContext).saveTimestamp(System.currentTimeMillis());
            }
        } else {
            // While the pay is running, an immediate replay happens only in PayActivityState. That
            // replay's resetState nulls the activity, so the dispatch on resume then only logs.
            if (UnionManager.getInstance().getAccountState() instanceof PayActivityState) {
                dispatchPayResult();
            }
            this.waitingForResume = true;
            return;
        }
    }

    /**
     * Reports failure for the recorded action with a short toast (duration 0), then clears the
     * request.
     */
    private void notifyPayFailed() {
        switch (this.pendingAction) {
            case 0:
                UnionManager.getInstance().onLoginCancel(EncryptedStrings.decode(new byte[]{}, 231));
                this.orderStarted = false;
                Toast.makeText(this.appContext, StringDecoder.decode(new byte[]{}, 40), 0).show();
                break;
            case 1:
                // Result -1 is passed with order info built from the saved payInfo and the saved
                // callback.
                UnionManager.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.callback);
                this.payInProgress = false;
                Toast.makeText(this.appContext, StringDecoder.decode(new byte[]{}, 56), 0).show();
                break;
            case 2:
                UnionManager.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.callback);
                Toast.makeText(this.appContext, EncryptedStrings.decode(new byte[]{}, 163), 0).show();
                break;
            default:
                break;
        }
        resetState();
    }

    /**
     * True only for payType 0 with a version from 9 up to 599 when Helpers.isVivoMobile() is true.
     * For example, 300 gives true, while 700 or any other payType gives false.
     */
    private boolean canUseJumpPay(int payType) {
        int versionCode = Helpers.getAppVersionCode(this.appContext, StringDecoder.decode(new byte[]{}, 177));
        if (versionCode < 0) {
            return false;
        }
        if (payType == 0) {
            if ((versionCode < 600 && versionCode >= 9) && Helpers.isVivoMobile()) {
                return true;
            }
            return false;
        }
        return false;
    }

}
