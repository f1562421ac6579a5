package com.vivo.mobilead.unified.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vivo.ad.adapter.PermissionAdapter;
import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.feedback.UnifiedFeedBackDialog;
import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Permission;
import com.vivo.ad.view.AdLogoView;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.mobilead.unified.base.view.interactive.InteractiveDownloadView;
import com.vivo.mobilead.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The dialogs the ad screens open, from their callers up to where they show or stop on a hidden value. */
@RunWith(RobolectricTestRunner.class)
public class AdDialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> reasons = new ArrayList<>();

    /** An ad whose feedback reasons have these ids (every key is hidden: "", so each reason's id is its one value). */
    private static ADItemData adWithReasons(String... ids) throws Exception {
        JSONArray array = new JSONArray();
        for (String id : ids) {
            array.put(new JSONObject().put("", id));
        }
        return new ADItemData(new JSONObject().put("", array));
    }

    private static ListView listOf(Dialog dialog) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        return (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** The job stops at Color.parseColor("") (a hidden colour), below the given method. */
    private static void assertStopsAtHiddenColour(String where, Runnable job) {
        try {
            job.run();
            fail();
        } catch (StringIndexOutOfBoundsException e) {
            String trace = Arrays.toString(e.getStackTrace());
            assertTrue(trace, trace.contains("Color.parseColor") && trace.contains(where));
        }
    }

    @Test
    public void theFiveElementStripOpensThePrivacyDialogUpToItsHiddenColours() throws Exception {
        final EndingElementView strip = new EndingElementView(activity);
        // an ad that is no app ad has no five elements: the strip hides
        strip.setDataBg(new ADItemData(new JSONObject()), true, "src");
        assertEquals(View.GONE, strip.getVisibility());
        // its privacy link opens the privacy dialog, which stops building its view at its first hidden colour
        assertStopsAtHiddenColour("PrivacyPermissionDialog.createView", () -> strip.getChildAt(6).performClick());
        // the privacy links of the banners and end cards stop in their own constructor
        assertStopsAtHiddenColour("PrivacyAndPermission.initView", () -> new PrivacyAndPermission(activity));
    }

    @Test
    public void theFeedbackDialogHandsTheChosenReasonOnOnce() throws Exception {
        ADItemData ad = adWithReasons("r1");
        FeedBackDialog.Builder builder = new FeedBackDialog.Builder(activity).setAdItemData(ad).setSourceAppend("src")
                .setFeedbackListener(reasons::add);
        builder.showFeedback();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = listOf(dialog);
        assertEquals(1, list.getAdapter().getCount());
        // its rows stop at their hidden colours once the list is laid out
        assertStopsAtHiddenColour("FeedbackAdapter.getView", () -> shadowOf(Looper.getMainLooper()).idle());
        list.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("r1"), reasons);
        assertFalse(dialog.isShowing());
        assertTrue(ad.getADMarkInfo().isReportFeedback());
        // once a reason is given, the tag only toasts: no new dialog
        builder.showFeedback();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void theUnifiedFeedbackDialogTellsAReasonFromTheSdksOwn() throws Exception {
        ADItemData ad = adWithReasons("r1");
        // the tag view's builder stops at its hidden background colour before it adds the SDK's own reasons
        assertStopsAtHiddenColour("BuilderNewFeedBack.initParams", () -> new UnifiedFeedBackView.BuilderNewFeedBack(activity, ad, "src"));
        Utils.buildFeedback(ad);
        Utils.buildFeedback(ad);
        // "not bad" and the privacy page share one hidden id, so one reason is added, once
        assertEquals(2, ad.getFeedbacks().size());
        assertEquals("", ad.getFeedbacks().get(1).getId());

        final List<Boolean> given = new ArrayList<>();
        new UnifiedFeedBackDialog.Builder(activity).setAdItemData(ad).setFeedbackListener((id, isFeedback) -> {
            reasons.add(id);
            given.add(isFeedback);
        }).showFeedback();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = listOf(dialog);
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 0, 0);
        // the SDK's id is "not bad" (a praise, no feedback); the server's reason is a feedback
        assertEquals(Arrays.asList("", "r1"), reasons);
        assertEquals(Arrays.asList(false, true), given);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void thePermissionListBindsItsRowsUpToTheirHiddenColours() throws Exception {
        Permission camera = new Permission(new JSONObject().put("", "camera"));
        final PermissionAdapter adapter = new PermissionAdapter(Arrays.asList(camera, new Permission(new JSONObject())), activity);
        assertEquals(2, adapter.getCount());
        assertSame(camera, adapter.getItem(0));
        assertEquals("camera", adapter.getItem(0).getTitle());
        assertStopsAtHiddenColour("PermissionHolder.initView", () -> adapter.getView(0, null, new ListView(activity)));
        assertEquals(0, new PermissionAdapter(null, activity).getCount());
    }

    @Test
    public void theDialogsWithoutACallerHereStopInTheirConstructors() {
        assertStopsAtHiddenColour("CloseView.<init>", () -> new CloseDialog(activity));
        assertStopsAtHiddenColour("CloseVideoRetainDialog.initView", () -> new CloseVideoRetainDialog(activity));
        assertStopsAtHiddenColour("OpenAppView.initView", () -> new OpenAppDialog(activity, "app", "pkg"));
        assertStopsAtHiddenColour("OpenAppView.initView", () -> new CountDownOpenAppDialog(activity, "", "app", "pkg", 3));
        assertStopsAtHiddenColour("InteractiveDownloadView.<init>", () -> new InteractiveDownloadView(activity));
        assertStopsAtHiddenColour("AdLogoView.<init>", () -> new AdLogoView(activity));
    }
}
