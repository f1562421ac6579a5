/*
 * Checks on a plain Robolectric activity, which has no display cutout, that StringDecoder reports
 * no notch and returns the window's visible display frame unchanged as the content rectangle.
 */
package app.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotchTest {

    @Test
    public void noCutoutLeavesTheWholeVisibleFrame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(StringDecoder.hasNotch(activity));
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Rect equality compares all four edges, so any inset applied to the frame would fail
        // this.
        assertEquals(frame, StringDecoder.getContentRect(activity));
    }
}
