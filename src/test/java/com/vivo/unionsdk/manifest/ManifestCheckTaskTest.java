package com.vivo.unionsdk.manifest;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ManifestCheckTaskTest {

    @Test
    public void selfCheckAgainstTheOwnManifest() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // the component manifest's asset name is hidden: the check stops there, noting it, and throws nothing
        new ManifestCheckTask(context).run();
        boolean stoppedAtAsset = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            stoppedAtAsset |= item.throwable instanceof FileNotFoundException;
        }
        assertTrue(stoppedAtAsset);
        // the host package cannot be parsed (the parser class is hidden), and no tag of the own manifest is known
        assertNull(PluginParser.loadPluginPackage(context));
        ManifestData data = ManifestParser.parse(context, new FileInputStream("src/main/AndroidManifest.xml"));
        assertTrue(data.getActivities().isEmpty());
    }
}
