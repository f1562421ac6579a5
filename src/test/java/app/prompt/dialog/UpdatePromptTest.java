/*
 * Tests run UpdateDialogRunnable on a Robolectric activity and press the buttons of the update
 * dialog it shows. The store test and the first download test press upd_ok with action 1, the
 * later test uses upd_later with action 0, and the second download test uses upd_new with action
 * 0. NotificationHelper is a singleton, reset before each test.
 */
package app.prompt.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.zf.mrzl.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.notify.NotificationHelper;
import app.prompt.dialog.UpdateDialogRunnable.Update;
import app.prompt.dialog.UpdateDialogRunnable.UpdateChecker;

@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() {
        // Resetting the singleton keeps one test's helper from reaching the next.
        NotificationHelper.instance = null;
    }

    /**
     * Runs the prompt at once for the given action with a local APK URL and returns the latest
     * dialog, failing unless it is showing.
     */
    private Dialog prompt(int action) {
        new UpdateDialogRunnable(activity, new Update("http://localhost/u.apk", action, false), new UpdateChecker(), 0).run();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void laterClosesThePromptAndRefreshShowsItAgain() {
        Dialog dialog = prompt(0);
        dialog.findViewById(R.id.upd_later).performClick();
        assertFalse(dialog.isShowing());
        UpdateDialogRunnable outer = new UpdateDialogRunnable(activity, new Update("u", 0, true), new UpdateChecker(), 3);
        // RefreshTask's result appears only after the main looper is idled, and it is a new
        // dialog, not the dismissed one.
        new RefreshTask(outer).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storeUpdateOpensTheStorePageWhenAStoreTakesIt() {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.Page";
        // Registering a resolver for the market intent makes a store app appear to handle it,
        // which selects the store path.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, info);
        Dialog dialog = prompt(1);
        dialog.findViewById(R.id.upd_ok).performClick();
        assertFalse(dialog.isShowing());
        // The started activity's data is the market URI for this package.
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void downloadStopsAtTheNotificationOfItsHiddenServiceName() {
        Dialog dialog = prompt(1); // no store here: the update is downloaded instead
        try {
            // The download path throws NullPointerException after it dismisses the dialog, so the
            // test catches it and checks the dialog state.
            dialog.findViewById(R.id.upd_ok).performClick();
            fail();
        } catch (NullPointerException expected) {
            assertFalse(dialog.isShowing());
        }
        Dialog inPrompt = prompt(0);
        try {
            // Pressing upd_new disables both buttons before the exception, and the dialog stays
            // open.
            inPrompt.findViewById(R.id.upd_new).performClick();
            fail();
        } catch (NullPointerException expected) {
            assertTrue(inPrompt.isShowing());
            assertFalse(inPrompt.findViewById(R.id.upd_new).isEnabled());
            assertFalse(inPrompt.findViewById(R.id.upd_later).isEnabled());
        }
    }
}
