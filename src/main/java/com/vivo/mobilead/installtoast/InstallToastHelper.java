/*
 * Tracks app installs and shows a prompt naming a freshly installed app while the host app is in
 * the foreground. addInstallInfo records a package with its time, and addReceiver registers
 * AppInstallReceiver, whose broadcast calls show. show marks the entry and, if the app is in front
 * and the interval since the last prompt has passed, takes marked entries in insertion order and
 * passes one installed within ten minutes to showToast on the main thread. Map and receiver work
 * runs on one background HandlerThread. Lifecycle callbacks supply the resumed Activity used as
 * context, so registerActivity and at least one resume must come before receivers or prompts can
 * work.
 */
package com.vivo.mobilead.installtoast;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AppBackgroundManager;
import com.vivo.mobilead.util.PromptPop;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class InstallToastHelper {
    private static final int FIVE_MIN = 300000;
    private static final String TAG;
    private AppStatusListener appStatusListener;
    private Activity mContext;
    /**
     * Starts at 0, so the first show always passes the interval check, because the current time
     * minus 0 is far above any normal interval.
     */
    private long mLastShowTime;
    private PromptPop mPromptPop;
    private AppInstallReceiver mReceiver;
    /**
     * Registration count kept at 0 or 1 by addReceiver and removeReceiver, so the receiver is
     * registered at most once at a time.
     */
    private AtomicInteger mInteger = new AtomicInteger(0);
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Minimum gap between prompts in milliseconds. 300000 is five minutes, and the check in show
     * is strictly greater than this value.
     */
    private long mIntervalTime = 300000L;
    /**
     * Gates only addInstallInfo and addReceiver; show and showToast do not check it.
     */
    private boolean isShow = true;
    /**
     * Simple class names of created, not yet destroyed activities in creation order. Each name is
     * stored at most once, and the last one is treated as the top activity.
     */
    private final LinkedList<String> activityTasks = new LinkedList<>();
    private boolean isBackground = false;
    private android.app.Application.ActivityLifecycleCallbacks lifecycleCallbacks = new android.app.Application.ActivityLifecycleCallbacks() {
        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityDestroyed(Activity activity) {
            // Any activity's destruction cancels and drops the current prompt, not only the
            // destruction of the activity it was shown on.
            if (InstallToastHelper.this.mPromptPop != null) {
                InstallToastHelper.this.mPromptPop.cancel();
                InstallToastHelper.this.mPromptPop = null;
            }
            InstallToastHelper.this.removeActivity(activity);
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityResumed(Activity activity) {
            // Resuming means foreground, so setAppForeground below receives true. mContext then
            // follows the latest resumed activity for later receiver registration and prompts.
            InstallToastHelper.this.isBackground = false;
            if (InstallToastHelper.this.appStatusListener != null) {
                InstallToastHelper.this.appStatusListener.onFront();
            }
            AppBackgroundManager.getInstance().toFront();
            AppBackgroundManager.getInstance().setAppForeground(!InstallToastHelper.this.isBackground);
            InstallToastHelper.this.mContext = activity;
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityStarted(Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityStopped(Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityCreated(Activity activity, Bundle bundle) {
            InstallToastHelper.this.addActivity(activity);
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityPaused(Activity activity) {
            // Only pausing the activity judged top switches to background. isTopActivity also
            // answers true for an empty list or an unnamed class, so those pauses count as well.
            if (InstallToastHelper.this.isTopActivity(activity)) {
                InstallToastHelper.this.isBackground = true;
                if (InstallToastHelper.this.appStatusListener != null) {
                    InstallToastHelper.this.appStatusListener.onBackground();
                }
                AppBackgroundManager.getInstance().toBackground();
                AppBackgroundManager.getInstance().setAppForeground(!InstallToastHelper.this.isBackground);
            }
        }
    };
    /**
     * Package name to AppInfo, kept in insertion order so show scans the oldest installs first.
     * The map is read and changed inside runnables posted to mHandler.
     */
    private LinkedHashMap<String, AppInfo> mAppInfos = new LinkedHashMap<>();
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    private static final int TEN_MIN = 600000;

    private void addActivity(Activity activity) {
        // Skips activities without a usable simple class name, so they are never tracked.
        if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String simpleName = activity.getClass().getSimpleName();
        if (activityTasks.contains(simpleName)) {
            return;
        }
        activityTasks.add(simpleName);
    }

    /**
     * The holder class creates the instance lazily on first use, and class loading makes that
     * creation thread-safe.
     */
    public static InstallToastHelper from() {
        return InstallToastHelperHolder.INSTANCE;
    }

    /**
     * Returns "" when there is no activity, when the package lookup throws or when the info is
     * null; showToast then shows nothing.
     */
    private String getAppName(String packageName) {
        if (this.mContext == null) {
            return "";
        }
        PackageManager packageManager = this.mContext.getApplicationContext().getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                return packageManager.getApplicationLabel(applicationInfo).toString();
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    private void removeActivity(Activity activity) {
        if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        activityTasks.remove(activity.getClass().getSimpleName());
    }

    private void removeInstallInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        this.mAppInfos.remove(packageName);
    }

    /**
     * Runs on mHandler. An existing entry is left untouched, so the first recorded install time is
     * kept, and needToast stays false until a broadcast reaches show.
     */
    public void addInstallInfo(final String appPackage) {
        if (!this.isShow) {
            return;
        }
        this.mHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(appPackage)) {
                    return;
                }
                if (mAppInfos.get(appPackage) == null) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.setAppPackage(appPackage);
                    appInfo.setInstallTime(System.currentTimeMillis());
                    appInfo.setNeedToast(false);
                    mAppInfos.put(appPackage, appInfo);
                }
            }
        });
    }

    /**
     * Needs a resumed activity, because registration uses its application context. The work is
     * posted to mHandler, and the counter check stops a second registration.
     */
    public void addReceiver() {
        if (!this.isShow || this.mContext == null) {
            return;
        }
        this.mHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (mInteger.get() == 0) {
                    mInteger.incrementAndGet();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(StringDecoder.pageUrl(new byte[]{} ,184));
                    intentFilter.addDataScheme(EncryptedStrings.decryptString(new byte[]{} ,167));
                    mReceiver = new AppInstallReceiver();
                    try {
                        // The overload that takes flags is used from API 26, and the two-argument
                        // form is used below that.
                        if (Build.VERSION.SDK_INT >= 26) {
                            mContext.getApplicationContext().registerReceiver(mReceiver, intentFilter, 2);
                        } else {
                            mContext.getApplicationContext().registerReceiver(mReceiver, intentFilter);
                        }
                    } catch (Exception e) {
                        VADLog.e(EncryptedStrings.decryptString(new byte[]{} ,16),
                                StringDecoder.pageUrl(new byte[]{} ,178));
                    }
                }
            }
        });
    }

    public Activity getActivity() {
        return this.mContext;
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers alter top-activity
     * tracking.
     */
    public LinkedList<String> getActivitys() {
        return this.activityTasks;
    }

    public String getTopActivityStr() {
        if (activityTasks.isEmpty()) {
            return "";
        }
        return activityTasks.getLast();
    }

    public boolean isBackground() {
        return this.isBackground;
    }

    public boolean isFront() {
        return !this.isBackground;
    }

    /**
     * Treats empty tracking or an unnamed activity as top. Otherwise it compares the class name
     * with the most recently added name.
     */
    public boolean isTopActivity(Activity activity) {
        if (this.activityTasks.size() == 0 || activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return true;
        }
        return activity.getClass().getSimpleName().equals(this.activityTasks.get(this.activityTasks.size() - 1));
    }

    /**
     * Lifecycle tracking, and with it mContext and the foreground state, starts only after this
     * call.
     */
    public void registerActivity(Application application) {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    /**
     * Runs on the caller's thread. It unregisters only while the count is above zero and logs any
     * failure to unregister instead of throwing.
     */
    public void removeReceiver() {
        if (this.mContext == null) {
            return;
        }
        if (this.mInteger.get() > 0) {
            this.mInteger.decrementAndGet();
            try {
                this.mContext.getApplicationContext().unregisterReceiver(this.mReceiver);
            } catch (Exception e) {
                VADLog.e(TAG, EncryptedStrings.decryptString(new byte[]{} ,81));
            }
        }
    }

    public void setAppStatusListener(AppStatusListener appStatusListener) {
        this.appStatusListener = appStatusListener;
    }

    /**
     * Negative values are ignored, so the previous interval stays.
     */
    public void setIntervalTime(long intervalTime) {
        if (intervalTime < 0) {
            return;
        }
        this.mIntervalTime = intervalTime;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public interface AppStatusListener {
        void onBackground();

        void onFront();
    }

    public static class InstallToastHelperHolder {
        private static final InstallToastHelper INSTANCE = new InstallToastHelper();

        private InstallToastHelperHolder() {
        }
    }

    static {
        TAG = "InstallToastHelper";
    }

    /**
     * Starts the background HandlerThread, and its looper backs mHandler for all map work.
     */
    private InstallToastHelper() {
        this.mHandlerThread = new HandlerThread(EncryptedStrings.decryptString(new byte[]{} ,18));
        this.mHandlerThread.start();
        this.mHandler = new Handler(this.mHandlerThread.getLooper());
    }

    /**
     * Runs on mHandler. Packages that were never added through addInstallInfo are ignored.
     */
    public void show(final String appPackage) {
        this.mHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(appPackage)) {
                    return;
                }
                AppInfo appInfo = mAppInfos.get(appPackage);
                if (appInfo == null) {
                    return;
                }
                // The entry is marked even when no prompt follows now, so a later show for any
                // package can still prompt it.
                appInfo.setNeedToast(true);
                // Example: with the last prompt at T, the default interval and now at T+200000,
                // 200000 > 300000 is false, so it returns and the entry stays marked.
                boolean intervalPassed = System.currentTimeMillis() - mLastShowTime > mIntervalTime;
                if (!isFront() || !intervalPassed) {
                    return;
                }
                try {
                    Iterator<Map.Entry<String, AppInfo>> it = mAppInfos.entrySet().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Map.Entry<String, AppInfo> next = it.next();
                        AppInfo value = next.getValue();
                        if (!value.isNeedToast()) {
                            continue;
                        } else {
                            // The first marked entry in insertion order is removed from the map.
                            // If it was installed at most 600000 ms ago (for example, installed at
                            // T and broadcast at T+120000), it is prompted and the scan stops.
                            String key = next.getKey();
                            removeInstallInfo(key);
                            if (System.currentTimeMillis() - value.getInstallTime() <= TEN_MIN) {
                                // The time is recorded before the prompt is posted, so the
                                // interval counts from this decision even if the prompt is later
                                // skipped.
                                mLastShowTime = System.currentTimeMillis();
                                showToast(key);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    VADLog.e(EncryptedStrings.decryptString(new byte[]{} ,155),
                            StringDecoder.pageUrl(new byte[]{} ,119) + e.getMessage());
                }
                // Once no entries remain the receiver is unregistered, so addReceiver must be
                // called again to catch later installs.
                if (mAppInfos.size() == 0) {
                    removeReceiver();
                }
            }
        });
    }

    /**
     * Returns at once without an activity. Otherwise the main thread looks up the app label, does
     * nothing on an empty label, and cancels any previous prompt so only one is visible.
     */
    public void showToast(final String appPackage) {
        if (this.mContext == null) {
            return;
        }
        this.mMainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    String appName = getAppName(appPackage);
                    if (TextUtils.isEmpty(appName)) {
                        return;
                    }
                    if (mPromptPop != null) {
                        mPromptPop.cancel();
                    }
                    mPromptPop = new PromptPop(mContext);
                    mPromptPop.show(appPackage, appName);
                } catch (Exception e) {
                    VADLog.e(EncryptedStrings.decryptString(new byte[]{} ,175),
                            EncryptedStrings.decryptString(new byte[]{} ,95));
                }
            }
        });
    }
}
