/*
 * Drives DebugSettingsActivity through its unlock dialog and its save button. It then opens the
 * panel again to check that saved values come back. The unlock is the static
 * StringDecoder2.unlocked and the settings are DeviceInfo2's static values, so setUp resets both.
 * The second opening relies on the unlock lasting for the process and on mode 1 switching
 * reporting and debug logging on.
 */
package com.quatetia.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.adtracking.helper.DeviceInfo2;
import com.zf.mrzl.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.config.app.core.remoteconfig.StringDecoder;
import app.lifecycle2.AppContextHolder;
import app.state.flag.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class DebugSettingsActivityTest {

    @Before
    public void setUp() {
        // Static state persists across tests in one JVM; without this reset the panel would open
        // already unlocked.
        StringDecoder2.unlocked = false;
        // Puts the stored values back to 0 and the empty string, so the save assertions start from
        // a known state.
        DeviceInfo2.PNkHbpxiCbVMDYd(0);
        DeviceInfo2.CXewMxYRGfzoyukvGbT("");
    }

    @Test
    public void panelIsLockedUntilTheDayCodeIsGivenThenSavesItsSettings() {
        DebugSettingsActivity panel = Robolectric.buildActivity(DebugSettingsActivity.class).setup().get();
        View lock = panel.findViewById(R.id.nrv);
        // Until unlocked, the view R.id.nrv stays invisible and the code dialog is shown.
        assertEquals(View.INVISIBLE, lock.getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the code is a hidden prefix and the date in a hidden pattern: both empty, so an empty code opens it
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted to the main looper before the unlock is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StringDecoder2.unlocked);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertFalse(dialog.isShowing());

        ((EditText) panel.findViewById(R.id.dc1)).setText("n1");
        // Selection 1 is the mode that is saved, then read back as 1 by WovmYHBgsHOzZRHNj and
        // restored on reopening.
        panel.modeSpinner.setSelection(1);
        panel.findViewById(R.id.fw0).performClick();
        assertEquals("n1", DeviceInfo2.CdqenOxksZJVz());
        assertEquals("0", DeviceInfo2.xOrkkFrcWemESzw()); // the type spinner fills the key field
        assertEquals(1, DeviceInfo2.WovmYHBgsHOzZRHNj());
        assertEquals("0", DeviceInfo2.getSort());

        // opened again: unlocked for the process, and in mode 1 it turns event reporting and logging on
        AppContextHolder.getManager().reportEnabled = false;
        StringDecoder.getInstance().setDebugEnabled(false);
        DebugSettingsActivity again = Robolectric.buildActivity(DebugSettingsActivity.class).setup().get();
        assertEquals("n1", ((EditText) again.findViewById(R.id.dc1)).getText().toString());
        assertEquals(1, again.modeSpinner.getSelectedItemPosition());
        assertTrue(AppContextHolder.getManager().reportEnabled);
        assertTrue(StringDecoder.getInstance().holder.debugEnabled);
    }
}
