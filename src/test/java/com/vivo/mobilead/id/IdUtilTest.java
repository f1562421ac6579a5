package com.vivo.mobilead.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import com.vivo.mobilead.id.union.IdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad SDK's OAID, VAID and OAID status. The makers' names and the id provider's addresses are hidden (""). */
@RunWith(RobolectricTestRunner.class)
public class IdUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyMakerReadsTheVivoProviderWhichIsNotFoundHere() {
        IdUtil ids = IdUtil.from();
        ids.init(app);
        ids.update(app);
        assertFalse(ids.isSupport());
        assertNull(ids.getOaid());
        assertNull(ids.getVaid());
        // no status from the provider counts as "unknown"
        assertEquals(2, ids.getOaidStatus());
        // the VAID is watched on the provider's (hidden) address for this app
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(Uri.parse(app.getPackageName())).size());
    }
}
