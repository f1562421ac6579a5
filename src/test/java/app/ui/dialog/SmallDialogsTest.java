/*
 * Exercises several small dialogs and the download-notification helper on a Robolectric activity.
 * The tests assert both the working paths and where each one stops, on names and keys that are
 * empty strings here. PrefsHelper keeps its SharedPreferences in a static field, so setUp clears
 * them. The notification tests reset the NotificationHelper singleton before calling getInstance,
 * so each test builds its own helper.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import com.filereceiver.FileActionReceiver;
import com.zf.mrzl.vivo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.analytics.bridge.ActionDialog;
import app.analytics.bridge.PopupDialog;
import app.deeplink.lifecycle.CdKeyDialog;
import app.instrument.hook.LoginTipDialog;
import app.instrument.hook.listener.LoginTipListener;
import app.config.asset.PrefsHelper;
import app.notify.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class SmallDialogsTest {

    /**
     * Built through resume for each test, since JUnit makes a new test instance for every test
     * method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() {
        PrefsHelper.preferences.edit().clear().commit(); // kept by a static field from test to test
    }

    @Test
    public void loginTipClosesOnlyWhenItsListenerTookTheClose() {
        final List<String> calls = new ArrayList<>();
        LoginTipDialog dialog = new LoginTipDialog(activity);
        dialog.show();
        // With no listener set, the close click leaves the dialog showing: dismissal only follows
        // a close the listener handled.
        dialog.findViewById(R.id.o9p).performClick();
        assertTrue(dialog.isShowing());
        dialog.setLoginTipListener(new LoginTipListener() {
            public void onConfirmClick() { calls.add("confirm"); }
            public void onCloseClick() { calls.add("close"); }
        });
        // The confirm button reports onConfirmClick and does not dismiss.
        dialog.findViewById(R.id.cyj).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.o9p).performClick();
        assertFalse(dialog.isShowing());
        // Only two entries are recorded, confirm then close, because the first close came before
        // any listener was set.
        assertEquals("[confirm, close]", calls.toString());
    }

    @Test
    public void promptIsRememberedOnceConfirmed() {
        PromptDialog dialog = new PromptDialog(activity, 0);
        dialog.show();
        // Confirming dismisses the prompt and stores true through PrefsHelper, which is why setUp
        // must clear the preferences first.
        dialog.findViewById(R.id.th2).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PrefsHelper.getBoolean("", "", false)); // under its hidden key
    }

    @Test
    public void cdKeyDialogStopsOnItsHiddenInflaterServiceName() {
        try {
            new CdKeyDialog(activity, 0).show();
            fail();
        } catch (NullPointerException expected) {
            // getSystemService("") gives no LayoutInflater
        }
    }

    @Test
    public void popupAndActionDialogsFindNoLayoutUnderTheirHiddenNames() {
        try {
            new PopupDialog(activity, 150, "title");
            fail();
        } catch (Resources.NotFoundException expected) {
            // getIdentifier("") = 0: inflate(0)
        }
        try {
            new ActionDialog(activity);
            fail();
        } catch (Resources.NotFoundException expected) {
            // the same
        }
    }

    @Test
    public void downloadNotificationStopsOnItsHiddenServiceName() {
        NotificationHelper.instance = null;
        NotificationHelper helper = NotificationHelper.getInstance(activity);
        // The service name is empty, so getInstance obtains no NotificationManager.
        assertNull(helper.notificationManager);
        // hashId turns a key into a notification id. Repeated calls with one URL give the same id,
        // so a download key keeps a stable notification.
        assertEquals(0x6783, helper.hashId("abc"));
        assertEquals(helper.hashId("http://host/a.apk"), helper.hashId("http://host/a.apk"));
        try {
            helper.showNotification("title", "message", "http://host/a.apk", 0, 2);
            fail();
        } catch (NullPointerException expected) {
            // no NotificationManager to make the channel with
        }
        // The id entry for the URL was recorded before showNotification failed.
        helper.cancelByKey("http://host/a.apk"); // without a manager: nothing to cancel
        // The cancel without a manager leaves that entry in notificationIds.
        assertEquals("http://host/a.apk", helper.notificationIds.keySet().iterator().next());
    }

    @Test
    public void notificationClickOpensTheDownloadedFileThroughTheFileProvider() {
        // Clearing the singleton makes getInstance build a helper bound to this activity, with an
        // empty file map.
        NotificationHelper.instance = null;
        File file = new File(activity.getCacheDir(), "a.apk");
        // The receiver looks the file up in the helper's map by the key carried in the intent, so
        // the file is registered under "key" first. The file need not exist to build its URI.
        NotificationHelper.getInstance(activity).files.put("key", file);
        FileActionReceiver receiver = new FileActionReceiver();
        receiver.onReceive(activity, new Intent()); // no key: nothing to open
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With the key under the empty extra name, the matching file is wrapped as a content URI
        // and an activity is started to open it.
        receiver.onReceive(activity, new Intent().putExtra("", "key"));
        Intent open = shadowOf(activity).getNextStartedActivity();
        // the provider's authority suffix is hidden: the bare package name, the ads SDK's file provider
        assertEquals("content://com.zf.mrzl.vivo/cache/a.apk", open.getData().toString());
        assertEquals("", open.getAction());
    }
}
