package com.renvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zf.mrzl.vivo.GameActivity;
import com.zf.mrzl.vivo.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.config2.ConfigManager;
import app.deeplink.lifecycle.LaunchFlow;
import app.deeplink.lifecycle.SplashLauncher;
import sdk.platform.common.service.agreement.AgreementManager;
import sdk.ui.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    @After
    public void tearDown() {
        AgreementManager.getInstance().agreementFlag = -1;
        ConfigManager.getInstance().status = 0;
    }

    private static StringDecoder privacy() {
        return StringDecoder.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The launcher, up to the privacy screen it asks for; the screen is made and its onCreate run. */
    private ProtocolDialogActivity privacyScreen(SplashLauncher launcher) {
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ProtocolDialogActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(privacy().fallbackValue instanceof LaunchFlow);
        ActivityController<ProtocolDialogActivity> controller = Robolectric.buildActivity(ProtocolDialogActivity.class, next);
        try {
            controller.create();
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            // Color.parseColor("") of the hidden link colour
        }
        return controller.get();
    }

    private static View tagged(ProtocolDialogActivity screen, int tag) {
        View view = new View(screen);
        view.setTag(tag);
        return view;
    }

    @Test
    public void launcherAsksForConsentAndThePrivacyScreenStopsAtItsHiddenLinkColour() {
        SplashLauncher launcher = Robolectric.buildActivity(SplashLauncher.class).setup().get();
        ProtocolDialogActivity screen = privacyScreen(launcher);
        // what ran: orientation and full screen from the splash config, the default company line, no content text
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        TextView line = screen.findViewById(R.id.i62);
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals("paap9o", line.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.zgb).getVisibility());
        assertEquals("", ((TextView) screen.findViewById(R.id.kc)).getText().toString());
    }

    // The screen's buttons get their listener after the hidden colour, so their answers are given here directly.

    @Test
    public void agreeingStoresTheConsentAndGoesOnToTheSplashThenTheGame() {
        SplashLauncher launcher = Robolectric.buildActivity(SplashLauncher.class).setup().get();
        ProtocolDialogActivity screen = privacyScreen(launcher);
        screen.onClick(tagged(screen, 2));
        assertTrue(screen.isFinishing());
        assertTrue(privacy().isPrivacyAgreed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the splash view was shown, and with its config's delay (none: the config is hidden) the game follows
        assertTrue(launcher.findViewById(R.id.am0) != null);
        assertEquals(GameActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // the next launch skips the privacy screen
        SplashLauncher second = Robolectric.buildActivity(SplashLauncher.class).setup().get();
        assertEquals(null, shadowOf(second).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(GameActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        privacy().release();
    }

    @Test
    public void closingAsksAgainInModesTwoToSixAndElseLeavesWithoutConsent() {
        SplashLauncher launcher = Robolectric.buildActivity(SplashLauncher.class).setup().get();
        ProtocolDialogActivity screen = privacyScreen(launcher);
        try {
            screen.onClick(tagged(screen, 1)); // no mode set: mode 6 asks again, and its text stops at the colour
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            assertFalse(screen.isFinishing());
        }
        AgreementManager.getInstance().agreementFlag = 1;
        ConfigManager.getInstance().status = 4; // a launch status that goes on after a refusal (else the app exits)
        screen.onClick(tagged(screen, 3));
        assertTrue(screen.isFinishing());
        assertFalse(privacy().isPrivacyAgreed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(GameActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
