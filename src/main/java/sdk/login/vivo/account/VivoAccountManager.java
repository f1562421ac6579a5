/*
 * Wraps the vivo union SDK for account login: one shared instance starts the SDK, passes on
 * privacy consent at most once, and relays login, logout and cancel events to listeners. It also
 * holds a string, activityRef, for queued ResultCallbacks. addCallback queues a callback, and
 * dispatch then sends the current value to each queued callback once. When the value is empty,
 * dispatch falls back to a stored preference. A stored boolean flag decides whether dispatch runs
 * at once or after a 2000 ms main-thread delay.
 */
package sdk.login.vivo.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.concurrent.CopyOnWriteArrayList;

import app.config.asset.Logger;
import app.config.asset.MainThread;
import app.config.asset.Prefs;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;
import app.lifecycle2.AppContextHolder;
import sdk.api.account.callback.listener.event.result.ResultCallback;
import sdk.api.account.callback.listener.event.result.VivoAccountListener;

public class VivoAccountManager {

    /**
     * Callbacks waiting for the next dispatch. The copy-on-write list lets dispatch remove entries
     * while it loops, because the loop walks a snapshot.
     */
    public CopyOnWriteArrayList<ResultCallback> enabled = new CopyOnWriteArrayList<>();
    public String activityRef;
    public boolean privacyAgreed;

    /**
     * The shared instance, created on the first getInstance call.
     */
    public static VivoAccountManager hourlyCount;
    public VivoAccountListener listener;

    public static String getActivityRef(VivoAccountManager manager) {
        return manager.activityRef;
    }

    public static VivoAccountListener getListener(VivoAccountManager manager) {
        return manager.listener;
    }

    public static VivoLoginInfo loginInfo(VivoLoginInfo info) {
        return info;
    }

    public static VivoAccountManager getInstance() {
        if (hourlyCount == null) {
            synchronized (VivoAccountManager.class) {
                hourlyCount = new VivoAccountManager();
            }
        }
        return hourlyCount;
    }

    public void dispatch(String activityRef) {
        this.activityRef = activityRef;
        // A null or empty value is replaced by a string preference, which defaults to "" when it
        // is absent.
        if (activityRef == null || activityRef.isEmpty()) {
            this.activityRef = Prefs.getString(EncryptedStrings.decryptString(new byte[]{}, 112), "");
        }
        if (enabled == null) return;
        // Each callback gets the value once and is then removed, even a null entry. A later
        // dispatch only reaches callbacks added after this one.
        for (ResultCallback callback : enabled) {
            if (callback != null) {
                callback.onResult(this.activityRef);
            }
            enabled.remove(callback);
        }
    }


    public void addCallback(ResultCallback callback) {
        // Adding the same callback twice still queues it once, so it gets one delivery.
        if (!enabled.contains(callback)) {
            enabled.add(callback);
        }
        // If the stored flag is true, the value goes out right away. Otherwise delivery waits 2000
        // ms on the main thread and reads activityRef only then, so a setActivityRef call made
        // during the wait is what the callbacks receive.
        if (Prefs.getBoolean(StringDecoder.decode(new byte[]{}, 70), false)) {
            dispatch(activityRef);
        } else {
            MainThread.runDelayed(() -> dispatch(this.activityRef),  2000);
        }
    }

    /** Starts the vivo union SDK with the app's vivo app id (hidden), then hands it a consent given before. */
    public void init(Application app) {
        VivoUnionSDK.initSdk(app, EncryptedStrings.decryptString(new byte[]{}, 0), false, new VivoConfigInfo());
        agreePrivacy(app);
    }

    public void setActivityRef(String activityRef) {
        this.activityRef = activityRef;
    }


    public void agreePrivacy(Context activity) {
        // Once consent has been forwarded, later calls only log and return.
        if (privacyAgreed) {
            Logger.info(EncryptedStrings.decryptString(new byte[]{}, 135)
                    , EncryptedStrings.decryptString(new byte[]{}, 1));
            return;
        }
        // This local hides the field and holds the app-wide privacy state. When it is false
        // nothing is forwarded and the field stays false, so a later call can try again.
        boolean privacyAgreed = AppContextHolder.getPrivacyState().isPrivacyAgreed();
        String msg = EncryptedStrings.decryptString(new byte[]{}, 101) + privacyAgreed;
        Logger.info(StringDecoder.decode(new byte[]{}, 232)
                , msg);
        if (privacyAgreed) {
            Logger.info(StringDecoder.decode(new byte[]{}, 53)
                    , EncryptedStrings.decryptString(new byte[]{}, 133));
            // The flag is set before the SDK call, so a repeat call returns early even if the SDK
            // call is still running.
            this.privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(activity);
        }
    }


    public void register(Activity activity, VivoAccountListener accountListener) {
        Logger.info(EncryptedStrings.decryptString(new byte[]{}, 128)
                , EncryptedStrings.decryptString(new byte[]{}, 145));
        // Each SDK event goes first to the listener passed here and then to the listener field,
        // each only when it is not null.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openid, String authtoken, String userinfo) {
                String msg = EncryptedStrings.decryptString(new byte[]{}, 159) + authtoken;
                Logger.info(StringDecoder.decode(new byte[]{}, 176)
                        , msg);

                // The SDK's authtoken is stored as userId, userinfo as token, and openid as
                // openId.
                VivoLoginInfo loginInfo = new VivoLoginInfo();
                loginInfo.setUserId(authtoken);
                loginInfo.setToken(userinfo);
                loginInfo.setOpenId(openid);
                loginInfo(loginInfo);
                if (accountListener != null) {
                    accountListener.onVivoAccountLogin(openid, authtoken, userinfo);
                }
                if (getListener(VivoAccountManager.this) != null) {
                    getListener(VivoAccountManager.this).onVivoAccountLogin(openid, authtoken, userinfo);
                }
            }


            @Override
            public void onVivoAccountLogout(int errorCode) {
                // A logout is logged at debug level with the SDK's error code added to the
                // message.
                String msg = StringDecoder.decode(new byte[]{}, 47) + errorCode;
                Logger.debug(EncryptedStrings.decryptString(new byte[]{}, 109)
                        , msg);
                if (accountListener != null) {
                    accountListener.onVivoAccountLogout(errorCode);
                }
                if (getListener(VivoAccountManager.this) != null) {
                    getListener(VivoAccountManager.this).onVivoAccountLogout(errorCode);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                // A cancelled login carries no data, so only a fixed message is logged before it
                // is forwarded.
                Logger.debug(EncryptedStrings.decryptString(new byte[]{}, 187)
                        , StringDecoder.decode(new byte[]{}, 157));
                if (accountListener != null) {
                    accountListener.onVivoAccountLoginCancel();
                }
                if (getListener(VivoAccountManager.this) != null) {
                    getListener(VivoAccountManager.this).onVivoAccountLoginCancel();
                }
            }
        });
    }
}
