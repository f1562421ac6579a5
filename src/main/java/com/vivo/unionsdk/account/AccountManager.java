/*
 * Keeps one process-wide AccountManager that holds the app's context, package name and app type,
 * tracks which allowed activities are resumed, and passes account results to callbacks registered
 * per activity class. init must run first: it stores the application context and registers
 * lifecycle callbacks. Those callbacks record the most recently resumed allowed activity, mark
 * each class as resumed or paused, and drop a class's callback when one of its instances is
 * destroyed. handleAccountResult stores a logged-in flag, records the account id, then calls the
 * registered callbacks and reports the outcome.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.message.MessageInfo;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.PayRecordStore;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class AccountManager {
    private static AccountManager instance;
    private String packageName;
    private int appType;
    private Context context;
    private Activity activity = null;
    /**
     * Keyed by the activity's canonical class name, so a second registration from the same class
     * replaces the earlier callback; created lazily on the first registration.
     */
    private HashMap<String, VivoAccountCallback> callbacks;
    /**
     * Set true only when an allowed activity resumes; every other lifecycle event clears it.
     */
    private boolean loginActive;
    /**
     * Maps canonical class name to whether that class last reported resumed; instances of the same
     * class share one entry, so pausing one clears it for all.
     */
    private HashMap<String, Boolean> activityStates = new HashMap<String, Boolean>();
    private MessageInfo accountInfo;

    public MessageInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * False until at least one allowed activity has resumed and not yet paused.
     */
    public boolean hasResumedActivity() {
        return activityStates.containsValue(true);
    }

    //single instance
    public synchronized static AccountManager getInstance() {
        // Lazy creation under the class lock, so concurrent first calls get the same object.
        if (instance == null) {
            instance = new AccountManager();

        }

        return instance;
    }

    /**
     * Only the first call takes effect; later calls just log a warning, so package name and app
     * type stay as first set. The application context is cast to Application to register lifecycle
     * callbacks.
     */
    public void init(Context context, VivoConfigInfo info) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            packageName = this.context.getPackageName();
            appType = info.getAppType();
            String builder = StringDecoder.decode(new byte[]{}, 157) + packageName +
                    EncryptedStrings.decode(new byte[]{}, 135) +
                    appType;
            LOG.i(StringDecoder.decode(new byte[]{}, 218), builder);

            //register activity lifecycle callbacks
            registerLifecycleCallbacks((Application) this.context);
        } else {
            LOG.w(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 90));
        }
    }

    /**
     * A null activity is ignored; a null callback is stored but skipped when results are
     * delivered.
     */
    public void registerCallback(Activity activity, VivoAccountCallback callback) {
        if (null == activity) {
            return;
        }

        if (null == callbacks) {
            callbacks = new HashMap<String, VivoAccountCallback>();
        }

        callbacks.put(activity.getClass().getCanonicalName(), callback);
    }

    /**
     * resultMsg 0 with non-null info counts as a login, 2 as a logout and any other value as a
     * cancel; action is passed on only for logouts. The stored flag is written only after init has
     * set a context.
     */
    public void handleAccountResult(int resultMsg, MessageInfo info, int action) {
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // For example, resultMsg 0 with null info stores false and is then delivered as a
            // cancel.
            boolean hasAccountLogined = resultMsg == 0 && info != null;
            preferences.edit().putBoolean(StringDecoder.decode(new byte[]{}, 63), hasAccountLogined).commit();
        }

        // Runs whenever info is present, even when the result is a logout or a cancel.
        if (null != info) {
            //record the login successful or account successful.
            PayRecordStore.getInstance(context).recordPayment(info.getEffectiveId());
        }

        if (callbacks != null) {
            for (Map.Entry<String, VivoAccountCallback> entry : callbacks.entrySet()) {
                final VivoAccountCallback callback = entry.getValue();
                if (callback == null) {
                    continue;
                }

                if (entry.getKey() != null && entry.getKey() instanceof String) {
                    String key = entry.getKey();
                    String builder = EncryptedStrings.decode(new byte[]{}, 238) + key;
                    LOG.d(StringDecoder.decode(new byte[]{}, 16),  builder);
                }

                String builder = StringDecoder.decode(new byte[]{}, 220) + callback.toString();
                LOG.d(StringDecoder.decode(new byte[]{}, 184), builder);

                // 0 is a successful login, 2 a logout
                if (resultMsg == 0 && info != null) {
                    callback.onVivoAccountLogin(info.getMessageId(), info.getResolvedTicker(), info.getResolvedSummary());
                    reportEvent(resultMsg, info.getEffectiveId(), info.getResolvedTicker());
                    // Skips the cancel path below so each callback gets exactly one outcome.
                    continue;
                }

                if (resultMsg == 2) {
                    callback.onVivoAccountLogout(action);
                    continue;
                }

                //default is cancel
                callback.onVivoAccountLoginCancel();
                // Cancels are reported with no order number or account name.
                reportEvent(resultMsg, null, null);
            }
        }

    }

    /**
     * Picks one fixed status for code 0, null for code 2 and another fixed status for anything
     * else, then sends it with two fixed entries plus the app type and package name stored by
     * init.
     */
    private void reportEvent(int resultCode, String orderNumber, String accountName) {
        String resultStatus;
        if (resultCode == 0) {
            resultStatus = StringDecoder.decode(new byte[]{}, 15);
        } else if (resultCode == 2) {
            resultStatus = null;
        } else {
            resultStatus = StringDecoder.decode(new byte[]{}, 130);
        }

        HashMap<String, String> events = new HashMap<String, String>();
        events.put(EncryptedStrings.decode(new byte[]{}, 153), EncryptedStrings.decode(new byte[]{}, 111));
        events.put(EncryptedStrings.decode(new byte[]{}, 165), resultStatus);
        events.put(StringDecoder.decode(new byte[]{}, 123), EncryptedStrings.decode(new byte[]{}, 10));

        PayReporter.reportWithOrder(events, context, appType, packageName, orderNumber, accountName);
    }

    /**
     * Chooses one of two fixed values depending on whether resultStatus is null or empty and
     * reports that value as a one-element event; resultStatus itself is not sent.
     */
    public void reportAccountStatus(String resultStatus) {
        String accountName;
        if (TextUtils.isEmpty(resultStatus)) {
            accountName = EncryptedStrings.decode(new byte[]{}, 230);
        } else {
            accountName = EncryptedStrings.decode(new byte[]{}, 118);
        }

        PayReporter.reportEvent(
                context, EncryptedStrings.decode(new byte[]{}, 150), new String[] {accountName});
    }



    /**
     * URLs that URLUtil does not treat as network URLs are ignored. The target page gets the fixed
     * code 1001, the url and the view id as string parameters.
     */
    public void openWebPage(Activity activity, String url, int viewId) {
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, 136), String.valueOf(1001));
        params.put(StringDecoder.decode(new byte[]{}, 167), url);
        params.put(StringDecoder.decode(new byte[]{}, 217), String.valueOf(viewId));

        // Launches from the last resumed allowed activity when one is tracked, otherwise from the
        // caller's; the package name still comes from the caller's activity, so that argument must
        // not be null.
        Activity target_activity = (this.activity != null) ? this.activity : activity;
        String packageName = activity.getPackageName();
        JumpUtils.jumpToClientActivity(target_activity, StringDecoder.decode(new byte[]{}, 40),
                packageName, params);
    }

    public void setAccountInfo(MessageInfo info) {
        accountInfo = info;
    }

    /**
     * Registered once from init; Android runs these callbacks on the main thread, and they share
     * fields with the public methods.
     */
    private void registerLifecycleCallbacks(Application application) {
        Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                loginActive = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                loginActive = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                loginActive = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only classes accepted by ActivityFilter become the tracked activity or enter
                // activityStates.
                if (ActivityFilter.isAllowed(activity.getClass().getCanonicalName())) {
                    AccountManager.this.activity = activity;
                    loginActive = true;
                    activityStates.put(activity.getClass().getCanonicalName(), true);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                loginActive = false;
                // Paused state is recorded for every activity, including ones the filter rejected
                // on resume.
                activityStates.put(activity.getClass().getCanonicalName(), false);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                loginActive = false;
                // Clears the tracked activity only when the destroyed instance is that same
                // object, so destroying another activity leaves it in place.
                if (AccountManager.this.activity == activity) {
                    AccountManager.this.activity = null;
                }
                if (callbacks != null) {
                    // Removal is by class name, so destroying any instance of a class drops that
                    // class's callback even if another instance is still alive.
                    callbacks.remove(activity.getClass().getCanonicalName());
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                loginActive = false;
            }
        };
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
