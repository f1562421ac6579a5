package com.vivo.ic.dm.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.vivo.ic.dm.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CaptivePortalProbeTest {

    @Test
    public void probeWaitsForDownloadManagerInitAndFailsWithoutItsHiddenUrl() {
        Context context = RuntimeEnvironment.getApplication();
        CaptivePortalProbe probe = CaptivePortalProbe.getAltInstance();

        // before the download library is set up nothing is probed
        assertFalse(probe.isOnline(context));
        assertEquals(0, CaptivePortalProbe.getState(probe));

        // the probe address comes from a hidden system property and config key: none, so the probe fails
        DownloadManager.getInstance().init(context);
        assertFalse(probe.isOnline(context));
        assertEquals(2, CaptivePortalProbe.getState(probe));
        assertEquals("", probe.probeUrl);
    }
}
