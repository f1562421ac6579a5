/*
 * Exercises the SDK's report path after init: the DBManager store, ReportManager's send and retry,
 * the receiver that waits for a network change, and the install receiver tied to a foreground
 * activity. Receivers are found in ShadowApplication's list of registered receivers. The helper
 * waitFor polls for conditions that are set on other threads.
 */
package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.installtoast.AppInstallReceiver;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.receiver.ReporterNetChangerReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ReportStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The managers used below read the application from the SDK, so every test initialises it
     * first.
     */
    @Before
    public void init() {
        VivoAdHelper.from().init(app, "app");
    }

    /**
     * Returns the first registered receiver of the given class, or null when there is none; the
     * tests use null to detect that a receiver has unregistered itself.
     */
    private BroadcastReceiver registered(Class<?> type) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (type.isInstance(wrapper.broadcastReceiver)) {
                return wrapper.broadcastReceiver;
            }
        }
        return null;
    }

    /**
     * Polls up to 100 times with a 50 ms sleep, about five seconds, and returns without failing;
     * the caller's assertion decides the outcome.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void reportStoreCannotOpenItsHiddenDatabase() {
        // buildUrl with an empty base and one pair yields "?k=v", as the next test asserts.
        ReportData rd = new ReportData(ReportData.buildUrl("", Collections.singletonMap("k", "v")), "");
        DBManager.getInstance().insertReportData(rd);
        // the database name and its table are hidden: nothing is stored and nothing comes back
        assertEquals(-1, rd.getRowID());
        assertTrue(DBManager.getInstance().getUnSuccReporterRequests().isEmpty());
    }

    @Test
    public void reportIsRetriedOnceWhenItsUrlCannotBeEncrypted() throws Exception {
        final ReportData rd = new ReportData(ReportData.buildUrl("", Collections.singletonMap("k", "v")), "");
        assertEquals("?k=v", rd.getUrl());
        ReportManager.getInstance().sendRequest(rd);
        // The send completes on another thread, so the test waits for the first retry and then
        // sleeps 300 ms more, so that a second retry would show in the count.
        waitFor(() -> rd.getRetryTimes() > 0);
        Thread.sleep(300);
        // the cipher refuses every URL: one immediate retry, then the report waits in the store
        assertEquals(1, rd.getRetryTimes());
    }

    @Test
    public void offlineRetryWaitsForANetworkChange() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, beginToRetryReporter registers ReporterNetChangerReceiver
        // instead of retrying.
        shadowOf(cm).setActiveNetworkInfo(null);
        ReportManager.getInstance().beginToRetryReporter();
        BroadcastReceiver receiver = registered(ReporterNetChangerReceiver.class);
        assertTrue(receiver != null);
        // its action is hidden, so the system's connectivity broadcast does not reach it
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
        // The receiver is called directly because no broadcast reaches it; the device is still
        // offline, so it stays registered.
        receiver.onReceive(app, new Intent());
        assertTrue(registered(ReporterNetChangerReceiver.class) != null);
        shadowOf(cm).setActiveNetworkInfo(network);
        // A network is active again, so this call makes the receiver unregister itself.
        receiver.onReceive(app, new Intent());
        assertFalse(registered(ReporterNetChangerReceiver.class) != null);
    }

    @Test
    public void installReceiverIsRegisteredOnceAnActivityIsInFront() throws Exception {
        InstallToastHelper.from().registerActivity(app);
        // Setting up an activity puts the app in the foreground, and the test expects the install
        // receiver to be registered only in that state.
        Robolectric.buildActivity(Activity.class).setup();
        InstallToastHelper.from().addReceiver();
        waitFor(() -> registered(AppInstallReceiver.class) != null);
        assertTrue(registered(AppInstallReceiver.class) != null);
        assertTrue(AppBackgroundManager.getInstance().isAppOnForeground());
        InstallToastHelper.from().removeReceiver();
        assertFalse(registered(AppInstallReceiver.class) != null);
    }
}
