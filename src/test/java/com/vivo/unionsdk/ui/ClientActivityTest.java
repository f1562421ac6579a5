/*
 * Opens ClientActivity under Robolectric for different page codes and checks what each shows: an
 * error dialog for none, an immediate finish for 1002, and a web view with nothing loaded for
 * 1001. It also clicks PayDialog.ProtocolDialog's left button. Last, it feeds 50202 and 50203
 * answers to CommandClient after UnionManager has sent requests, and checks in got which answers
 * reached the waiting callbacks once the main looper runs.
 */
package com.vivo.unionsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.vivo.sdkplugin.callback.VerifyCallback;
import com.vivo.sdkplugin.command.PayRequest;
import com.vivo.sdkplugin.dialog.ErrorDialog;
import com.vivo.sdkplugin.dialog.PayDialog;
import com.vivo.sdkplugin.request.VerifyRequest;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.cmd.CommandClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The SDK's pages and dialogs, and the game center's answers that they wait for. */
@RunWith(RobolectricTestRunner.class)
public class ClientActivityTest {
    /**
     * Filled only by the last test: ints from the verify callback and booleans from the pay proxy.
     */
    private final List<Object> got = new ArrayList<>();

    /** The SDK's activity opened for a page code, under the page key (hidden: "") . */
    private ClientActivity open(String code) {
        // setup() creates, starts and resumes the activity; with a null code no extra is put at
        // all, which is the unknown-page case.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientActivity.class);
        if (code != null) {
            intent.putExtra("", code);
        }
        return Robolectric.buildActivity(ClientActivity.class, intent).setup().get();
    }

    @Test
    public void anUnknownPageShowsTheErrorDialogWhichBackCannotClose() {
        ClientActivity activity = open(null);
        // Robolectric returns the most recently shown dialog, so this is the one opened during
        // setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ErrorDialog.ErrorMessageDialog);
        assertTrue(dialog.isShowing());
        View left = ((ErrorDialog.ErrorMessageDialog) dialog).dialogView.getLeftButton();
        // GONE hides the left button and takes no layout space.
        assertEquals(View.GONE, left.getVisibility());
        // Back is ignored while the dialog is up, so the activity does not begin finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theVerifyPageClosesOnItsHiddenDialogType() {
        // setup() has already returned with the activity finishing, so this page closes during its
        // own creation.
        assertTrue(open("1002").isFinishing());
    }

    @Test
    public void theWebPageLoadsNoAddressItDoesNotTrust() {
        ClientActivity activity = open("1001");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The web view is the first child of the content frame's first child; a different layout
        // would make these casts fail with ClassCastException.
        WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // No URL was loaded at all, not even a blank page.
        assertNull(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theProtocolDialogsLeftButtonCancelsIt() {
        // A plain activity hosts the dialog so it has a window to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayDialog.ProtocolDialog dialog = new PayDialog.ProtocolDialog(activity);
        dialog.show();
        dialog.dialogView.getLeftButton().performClick();
        // Idling lets a posted dismissal run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theGameCentersAnswersReachTheWaitingSteps() {
        CommandClient client = CommandClient.getInstance();
        client.init(RuntimeEnvironment.getApplication());
        VerifyCallback verify = code -> got.add(code);
        // The verify request is sent with its callback, which then waits for 50202 answers.
        UnionManager.getInstance().sendCommandWithCallback(new VerifyRequest(), verify, "game.pkg");
        client.onReceiveServerCommand(50202, "{\"\":\"7\"}", true);
        client.onReceiveServerCommand(50202, "{}", true);
        client.onReceiveServerCommand(50202, "{\"\":\"8\"}", false);
        // The pay request's proxy adds whether each 50203 answer produced pay info.
        UnionManager.getInstance().sendCommandWithProxy(new PayRequest(), info -> got.add(info != null), "game.pkg");
        client.onReceiveServerCommand(50203, "{}", true);
        // the pay info is built only when its hidden marker ("") matches
        client.onReceiveServerCommand(50203, "{\"\":\"\"}", true);
        // Idling delivers the posted answers in the order they were received.
        shadowOf(Looper.getMainLooper()).idle();
        // The three 50202 answers yield two codes, 7 and 104, with 7 coming from the answer that
        // carries "7"; the two 50203 answers yield false and then true.
        assertEquals(Arrays.<Object>asList(7, 104, false, true), got);
    }
}
