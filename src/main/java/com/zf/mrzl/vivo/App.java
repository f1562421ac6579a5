/*
 * The game's Application, which starts its SDKs in attachBaseContext and onCreate and then
 * registers itself for activity callbacks. It forwards each activity's lifecycle to those SDKs.
 * AppContextHolder tracks the current activity on create and resume and clears it on destroy.
 * startedActivities counts started minus stopped activities so ReportManager2 is told when none
 * are visible.
 */
package com.zf.mrzl.vivo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import adsdk.ads.core.base.service.ServiceHolder;
import com.talletra.init.impl.SdkAppInitializer;
import app.config.asset.Prefs;
import app.config.asset.PrefsHelper;
import app.counter.sdk.common.service.lifecycle.LifecycleService;
import app.lifecycle.ExtensionManager;
import app.lifecycle2.AppContextHolder;
import app.payload.builder.ReportManager2;
import com.talmetec.sdk.AnalyticsManager;
import oaid.facade.OuidFacade;
import sdk.api.account.callback.listener.auth.AppLifecycle;
import sdk.api.account.callback.listener.auth.StateToggle;
import sdk.api.account.callback.listener.event.FinishCallback;

/**
 * The Application: starts the app's parts in the order the code implies, and forwards the activities'
 * lifecycle to those that take it.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {

    final SdkAppInitializer sdkInitializer = new SdkAppInitializer();
    private int startedActivities;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs first, so the application is in the holder before any other part starts.
        AppContextHolder.getInstance().setApplication(this);
        Prefs.init(this);
        PrefsHelper.init(this);
        AppLifecycle startup = ServiceHolder.get(AppLifecycle.class);
        // The finish callback is set before onAttach, so it is in place whenever startup reports
        // finish. It then starts the SDK through StateToggle.
        startup.setFinishCallback(new FinishCallback() {
            @Override
            public void onFinish() {
                ServiceHolder.get(StateToggle.class).initSdk();
            }
        });
        startup.onAttach(this);
        LifecycleService lifecycle = ServiceHolder.get(LifecycleService.class);
        lifecycle.onPrepare();
        lifecycle.onAttachBaseContext(this, base);
        ExtensionManager.getInstance().applicationAttachBaseContext(this);
        sdkInitializer.attachBaseContext(this, base);
        AnalyticsManager.getInstance().applicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceHolder.get(AppLifecycle.class).onAppCreate(this);
        LifecycleService lifecycle = ServiceHolder.get(LifecycleService.class);
        lifecycle.onInit(this);
        lifecycle.onApplicationCreate(this);
        ExtensionManager.getInstance().applicationOnCreate(this);
        ExtensionManager.getInstance().init();
        sdkInitializer.onCreate(this);
        AnalyticsManager.getInstance().applicationOnCreate(this);
        AnalyticsManager.getInstance().init(this);
        OuidFacade.init(this);
        ReportManager2.getInstance().attachApplication(this);
        ReportManager2.getInstance().init(this);
        // Registered at the end of onCreate, after every part above has started.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Both create and resume set the current activity, so the holder follows the activity in
        // front.
        AppContextHolder.getInstance().setActivity(activity);
        ServiceHolder.get(LifecycleService.class).onActivityCreate(activity);
        ExtensionManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Adds one per start; onActivityStopped takes one away.
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppContextHolder.getInstance().setActivity(activity);
        ServiceHolder.get(LifecycleService.class).onActivityResume(activity);
        ExtensionManager.getInstance().activityOnResume(activity);
        ReportManager2.getInstance().onActivityResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ServiceHolder.get(LifecycleService.class).onActivityPause(activity);
        ExtensionManager.getInstance().activityOnPause(activity);
        ReportManager2.getInstance().onActivityPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Zero after a stop means no activity is started. For example, pressing home with one
        // activity takes the count from 1 to 0 and reports onAppPause.
        if (--startedActivities == 0) {
            ReportManager2.getInstance().onAppPause();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the holder only when the destroyed activity is the current one, so destroying a
        // background activity keeps the front one.
        if (AppContextHolder.getInstance().getActivity() == activity) {
            AppContextHolder.getInstance().setActivity(null);
        }
        ServiceHolder.get(LifecycleService.class).onActivityDestroy(activity);
    }
}
