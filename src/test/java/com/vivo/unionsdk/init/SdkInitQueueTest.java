/*
 * Exercises SdkInitQueue, which holds ISdkClient calls made before a client is loaded and replays
 * them after init, and VivoSdkClient used with no game center reachable. The vibrate callback, the
 * init callback and the pay callback all append to got. The asserted order shows the replay:
 * init's callback first, then the queued vibrate query, both only after the main looper is idled.
 */
package com.vivo.unionsdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.os.Looper;

import com.vivo.unionsdk.client.VivoSdkClient;
import com.vivo.unionsdk.client.VivoSdkProvider;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.sdkinit.SdkInitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The call queue in front of the clients, and the game-center client without its game center. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitQueueTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> got = new ArrayList<>();
    /**
     * Adds one entry per status it receives, so a replayed query appears as "vibrate 3".
     */
    private final VibrateStatusCallback vibrate = status -> got.add("vibrate " + status);

    @Test
    public void callsBeforeAClientLoadsWaitAndThenFollowItsInit() throws Exception {
        // The manager's proxy client reports no version, and its vibrate query yields nothing in
        // got even after idling.
        ISdkClient proxy = SdkInitManager.getInstance().getProxyClient();
        assertNull(proxy.getVersion());
        proxy.queryVibrateStatus(vibrate);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got.isEmpty());

        SdkInitQueue queue = new SdkInitQueue();
        // The task holds the reflected ISdkClient method and its argument array; getMethod throws
        // NoSuchMethodException if that signature changes, failing the test.
        queue.enqueue(new MethodInvokeTask(ISdkClient.class.getMethod("queryVibrateStatus", VibrateStatusCallback.class),
                new Object[]{vibrate}));
        queue.init(new VivoSdkProvider(), app, "appKey", new HashMap<String, String>(), () -> got.add("init"), null);
        // init has returned, but neither its callback nor the queued call has run; both wait on
        // the main looper.
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs init's callback first and only then the queued query, which receives status
        // 3.
        assertEquals(Arrays.asList("init", "vibrate 3"), got);
    }

    @Test
    public void theGameCenterClientRefusesAPayWithoutOrderAndWaitsToLogIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoSdkClient client = new VivoSdkClient();
        // An empty builder gives pay info with no order; payV2 refuses it at once with -1, before
        // any init and without idling.
        client.payV2(activity, new VivoPayInfo.Builder().build(), (code, info) -> got.add("pay " + code));
        assertEquals(Arrays.asList("pay -1"), got);

        client.initSdk(app, "appKey", new HashMap<String, String>(), () -> got.add("init"), null);
        client.login(activity);
        // Idling lets init's callback run and the login proceed as far as it can.
        shadowOf(Looper.getMainLooper()).idle();
        // not connected to a game center: the login waits behind a progress dialog
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // init ran, but no further result arrived for the login.
        assertEquals(Arrays.asList("pay -1", "init"), got);
    }
}
