/*
 * Starts the app's App class by hand and checks what its onCreate leaves behind: the context
 * holder, the startup manager, the startup dialog controller and the services registered in
 * ServiceHolder. The dialog controller starts only once the main looper runs. Further tests check
 * that ExtensionManager passes activity lifecycle events to its listeners, and that SplashLauncher
 * opens GameActivity after a delay, both directly and through LaunchFlow.onExit with a set launch
 * status. The last test checks that Prefs and PrefsHelper read back what they store.
 */
package com.zf.mrzl.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adsdk.ads.core.base.service.ServiceHolder;
import app.config.asset.Prefs;
import app.config.asset.PrefsHelper;
import app.config2.ConfigManager;
import app.counter.sdk.common.service.lifecycle.LifecycleService;
import app.counter.store.LifecycleServiceImpl;
import app.deeplink.lifecycle.LaunchFlow;
import app.deeplink.lifecycle.SplashLauncher;
import app.lifecycle.ExtensionManager;
import app.lifecycle2.AppContextHolder;
import app.sdk.http.core.singleton.SingletonBase;
import app.sdk.impl.SdkFeatureImpl;
import app.startup.SdkInitModule;
import app.startup.StartupManager;
import app.startup.dialog.StartupDialogController;
import sdk.api.account.callback.listener.auth.AppLifecycle;
import sdk.api.account.callback.listener.auth.StateToggle;
import sdk.ui.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startRunsTheRegisteredServicesUpToTheFinishCallback() {
        SingletonBase.CacheSource.cache.clear(); // the singletons of the start Robolectric already made go
        App app = new App();
        // The base context is attached before onCreate, as the platform does, so startup code
        // already has a context to use.
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
        assertSame(app, AppContextHolder.getInstance().getApplication());
        // The startup manager is initialized synchronously, while the dialog controller starts
        // only when posted work runs.
        assertTrue(StartupManager.getManager().initialized);
        assertFalse(StartupDialogController.getInstance().started);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StartupDialogController.getInstance().started);
        // Once the posted startup work has run, the finish listener is cleared.
        assertNull(StartupManager.getManager().finishListener);

        assertTrue(ServiceHolder.get(AppLifecycle.class) instanceof SdkInitModule);
        assertTrue(ServiceHolder.get(LifecycleService.class) instanceof LifecycleServiceImpl);
        assertTrue(ServiceHolder.get(StateToggle.class) instanceof SdkFeatureImpl);
        // No service is registered for Runnable, so the lookup gives null rather than throwing.
        assertNull(ServiceHolder.get(Runnable.class));
    }

    @Test
    public void extensionsWithoutConfigStillGetTheActivityLifecycle() {
        final List<String> calls = new ArrayList<>();
        // The proxy's handler records each invoked method's name; it returns List.add's Boolean,
        // which fits listener methods returning void or boolean.
        ExtensionManager.getInstance().addLifeCycleListener((ExtensionManager.LifeCycleListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{ExtensionManager.LifeCycleListener.class},
                (proxy, method, args) -> calls.add(method.getName())));
        ExtensionManager.getInstance().init();
        // setup() drives create, start and resume, then pause follows; only create, resume and
        // pause reach the listener, so start is not forwarded.
        Robolectric.buildActivity(GameActivity.class).setup().pause();
        assertEquals(Arrays.asList("onActivityCreate", "onActivityResume", "onActivityPause"), calls);
    }

    @Test
    public void launcherOpensTheGameScreenAfterTheSplashDelay() {
        StringDecoder.getInstance(RuntimeEnvironment.getApplication()).clear(); // the privacy consent was given
        SplashLauncher launcher = Robolectric.buildActivity(SplashLauncher.class).setup().get();
        // Nothing is started at once; the next activity is launched by a delayed post.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // Advancing the main looper's clock by 100 ms runs that post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        // After starting the game screen, the launcher finishes itself.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void refusingGoesOnToTheSplashWhenTheLaunchStatusAllowsIt() {
        SplashLauncher launcher = Robolectric.buildActivity(SplashLauncher.class).setup().get();
        // The splash delay's own launch is run and cleared, so the later assertion sees only what
        // onExit caused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(launcher).clearNextStartedActivities();
        // The status is set to 4 only around onExit and reset to 0 in finally, so a failure cannot
        // leave it set on the shared ConfigManager for other tests.
        ConfigManager.getInstance().status = 4;
        try {
            new LaunchFlow(launcher, launcher).onExit();
        } finally {
            ConfigManager.getInstance().status = 0;
        }
        // The launch after onExit is also delayed, so the clock is advanced again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(GameActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void prefsStoreAndReadBack() {
        Prefs.putString("k", "v");
        assertEquals("v", Prefs.getString("k", ""));
        Prefs.remove("k");
        // After remove the supplied default comes back, so the entry is deleted rather than left
        // holding an old value.
        assertEquals("d", Prefs.getString("k", "d"));
        PrefsHelper.putInt2("a", "b", 3);
        assertEquals(3, PrefsHelper.getInt("ab", "", 0));
    }
}
