/*
 * Checks two things. First, that PayReporter's events use one stored device id, made on the first
 * report and reused afterwards, which ReportManager also returns. Second, that
 * ChannelReader.ChannelReadTask takes the channel from the zip comment of the APK the package
 * manager points at. readChannelOf writes a small zip with one empty entry and the given comment,
 * points the package's sourceDir at it, and runs the task so that its callback appends to got.
 */
package com.vivo.unionsdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.vivo.unionsdk.AbilityProvider;
import com.vivo.unionsdk.account.LaunchTracker;
import com.vivo.unionsdk.channel.ChannelReader;
import com.vivo.unionsdk.open.ChannelInfoCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The SDK's event reports and its channel read from the APK. */
@RunWith(RobolectricTestRunner.class)
public class PayReporterTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so the written
     * APKs do not outlive the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> got = new ArrayList<>();

    @Test
    public void reportsCarryOneDeviceIdMadeOnce() {
        PayReporter.reportEvent(app, "event", "a", "b");
        // The first report has created and stored the id.
        String id = AbilityProvider.getInstance(app).getStoredUniqueId();
        assertNotNull(id);
        PayReporter.reportEvent(app, "event");
        // A second report keeps the same id instead of making a new one.
        assertEquals(id, AbilityProvider.getInstance(app).getStoredUniqueId());
        assertEquals(id, ReportManager.getInstance(app).getUniqueId());
    }

    private void readChannelOf(String comment) throws Exception {
        File apk = folder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // One entry is written so the archive is not empty; the comment is set before close
            // because ZipOutputStream writes it into the end record when the stream finishes, and
            // null leaves the archive without one.
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            zip.setComment(comment);
        }
        // Robolectric's mutable package info is edited so the app's sourceDir names the temporary
        // zip, which the task then opens.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = apk.getPath();
        ChannelInfoCallback callback = channel -> got.add(channel);
        // run() is called on this thread, and the test reads got without idling, so the callback
        // has added its result by the time readChannelOf returns.
        new ChannelReader.ChannelReadTask(app, app.getPackageName(), callback).run();
    }

    @Test
    public void theChannelIsTheApksZipComment() throws Exception {
        // Trace: with configure(true, 1) a comment of channel1 is passed on and a missing comment
        // becomes ""; after configure(false, 1) a missing comment comes through as null.
        LaunchTracker.getInstance().configure(true, 1);
        readChannelOf("channel1");
        readChannelOf(null);
        // before the privacy consent an unreadable channel is passed on as it is
        LaunchTracker.getInstance().configure(false, 1);
        readChannelOf(null);
        assertEquals(Arrays.asList("channel1", "", null), got);
    }
}
