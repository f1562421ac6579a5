/*
 * Tests build the PromoBanner splash view on a Robolectric activity and check its defaults, its
 * background choice by screen shape, the header mode, the rating notice dialog and a tap gesture
 * that opens DebugSettingsActivity. PromoBanner is a singleton whose fields the tests set
 * directly. The instance is therefore reset before and after every test, so one test's flags never
 * reach the next.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatetia.settings.ui.DebugSettingsActivity;
import com.zf.mrzl.vivo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.config.asset.ContextResolver;
import app.http.request.widget.text.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class PromoBannerTest {

    private Activity activity;

    @Before
    public void setUp() {
        PromoBanner.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        PromoBanner.instance = null;
    }

    /**
     * Returns the resource id that the background ImageView's drawable was created from, so tests
     * compare resource ids rather than bitmaps.
     */
    private static int drawableOf(View view) {
        return shadowOf(((ImageView) view.findViewById(R.id.am0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void withoutItsConfigTheSplashKeepsItsDefaults() {
        PromoBanner banner = PromoBanner.getInstance();
        banner.loadConfig(activity); // the config's asset name is hidden: nothing is read
        // loadConfig marks loading as started even when it reads nothing, and with an empty map
        // every getter below falls back to its default.
        assertTrue(banner.loadingStarted);
        assertTrue(banner.configMap.isEmpty());
        assertEquals(0, banner.getDelayMs());
        assertEquals(1000, banner.getDurationMs());
        assertTrue(banner.isAutoClose());
        assertFalse(banner.isShowHeader());
        assertNull(banner.getHosts());
        assertEquals(0, banner.getScreenType()); // the native rating is empty: the launch config's default
    }

    @Test
    public void splashViewShowsTheBackgroundForTheScreenShape() {
        View view = PromoBanner.getInstance().createView(activity, false);
        assertEquals(R.drawable.rnw, drawableOf(view)); // 320x470: short/long rounds to 0.7
        assertEquals(View.GONE, view.findViewById(R.id.ayv).getVisibility());
        assertEquals(0, ((LinearLayout) view.findViewById(R.id.qxa)).getChildCount());
        // computeScale rounds the short-to-long side ratio to one decimal: 320/470 is about 0.68
        // and gives 0.7, and 1080/1920 is 0.5625 and gives 0.6.
        assertEquals(0.7, ContextResolver.computeScale(320, 470, 1), 0);
        assertEquals(0.6, ContextResolver.computeScale(1080, 1920, 1), 0);
    }

    /**
     * The w400dp-h480dp qualifier gives a ratio of 400/480, about 0.83, which picks the other
     * background.
     */
    @Test
    @Config(qualifiers = "w400dp-h480dp")
    public void nearlySquareScreensGetTheOtherBackground() {
        assertEquals(R.drawable.pxy, drawableOf(PromoBanner.getInstance().createView(activity, false)));
    }

    @Test
    public void smallSplashIsABlackImageAndTheCloseButtonModeHasNone() {
        // The small flag turns the whole splash into a single ImageView.
        assertTrue(PromoBanner.getInstance().createView(activity, true) instanceof ImageView);
        // The close-button flag stays set on the singleton, and with it createView returns null
        // for the full splash.
        PromoBanner.getInstance().setShowCloseBtn(true);
        assertNull(PromoBanner.getInstance().createView(activity, false));
    }

    @Test
    public void headerModeAddsTheHealthNotice() {
        // showHeader is set directly on the instance; the reset in tearDown keeps it from leaking
        // into other tests.
        PromoBanner.getInstance().showHeader = true;
        LinearLayout content = PromoBanner.getInstance().createView(activity, false).findViewById(R.id.qxa);
        // rating icon (hidden: none), the notice title and its two lines; label, footer, subtitle and note are unset
        assertEquals(4, content.getChildCount());
        assertEquals(View.GONE, content.getChildAt(0).getVisibility());
        assertEquals("tnf", ((TextView) content.getChildAt(1)).getText().toString());
        assertEquals("mpk", ((StringDecoder2) content.getChildAt(2)).getText().toString());
        assertEquals("eas", ((StringDecoder2) content.getChildAt(3)).getText().toString());
    }

    @Test
    public void ratingNoticeLabelAndDialog() {
        PromoBanner banner = PromoBanner.getInstance();
        // Only rating 2 yields a label here; rating 1 yields an empty string.
        assertEquals("kz9", banner.resolveLabel(activity, 2)); // a rating other than the shown one
        assertEquals("", banner.resolveLabel(activity, 1)); // native page and default page are empty
        banner.showNoticeDialog(activity, "ab");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("fje", ((TextView) dialog.findViewById(R.id.uwh)).getText().toString());
        // the text's separator is hidden, so it is split between every character: one line each
        LinearLayout root = (LinearLayout) dialog.findViewById(R.id.uwh).getParent();
        // The notice text "ab" gives four children under the title's parent.
        assertEquals(4, root.getChildCount());
        dialog.findViewById(R.id.q86).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void threeTapsInTheTopLeftCornerOpenTheDebugPanel() {
        // The three taps at x=300 fall outside the corner and start nothing; the three at (10,10)
        // open the debug panel.
        View view = PromoBanner.getInstance().createView(activity, false);
        for (int i = 0; i < 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0));
        }
        // getNextStartedActivity removes what it returns, so null here proves the first taps
        // launched nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        for (int i = 0; i < 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        }
        assertEquals(DebugSettingsActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
