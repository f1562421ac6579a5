/*
 * Checks how far the login and pay SDK gets in this environment. The app's initializer reports not
 * inited, and VivoAccountManager.init throws a RuntimeException raised directly in
 * PluginBootstrap. agreePrivacy takes effect only once the privacy preference holds true.
 */
package com.zf.mrzl.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vivo.unionsdk.manifest.PluginBootstrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.login.vivo.account.VivoAccountManager;

/** The login/pay SDK from the app's start: as far as the hidden values let it run. */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkStartTest {
    /**
     * The manifest's application, cast to App to reach its initializer.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Test
    public void theAppsInitializerStopsAtTheHiddenChannelCheck() {
        assertFalse(app.sdkInitializer.isInited());
    }

    @Test
    public void sdkInitStopsAtTheClientInterfaceCheck() {
        try {
            new VivoAccountManager().init(app);
            fail();
        } catch (RuntimeException e) {
            // Frame 0 is where the exception was created, so this pins the throw to
            // PluginBootstrap itself rather than to a method it calls.
            assertEquals(PluginBootstrap.class.getName(), e.getStackTrace()[0].getClassName());
        }
    }

    @Test
    public void privacyConsentReachesTheSdkOnceGiven() {
        VivoAccountManager manager = new VivoAccountManager();
        manager.agreePrivacy(app);
        // With nothing stored, agreeing has no effect.
        assertFalse(manager.privacyAgreed);
        // commit writes synchronously, so the next agreePrivacy call already finds agreed set to
        // true in the privacy file.
        app.getSharedPreferences("privacy", 0).edit().putBoolean("agreed", true).commit();
        manager.agreePrivacy(app);
        assertTrue(manager.privacyAgreed);
    }
}
