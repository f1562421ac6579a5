package com.vivo.mobilead.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AppBackgroundManager;
import com.vivo.mobilead.manager.VivoAdHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

/** An ad's app download: the download library's task and the ad's download state that follows it. */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static DownloadInfo awaitEnd(long id) throws InterruptedException {
        DownloadInfo info = null;
        for (int i = 0; i < 200; i++) {
            List<DownloadInfo> list = DownloadManager.getInstance().queryDownloads(new long[]{id}, null, null);
            info = list.get(0);
            if (!Downloads.Impl.isDownloading(info.getStatus())) {
                break;
            }
            Thread.sleep(20);
        }
        return info;
    }

    private static long start(String uri) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_URI, uri);
        values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, DownloadUtil.getFileName("pkg"));
        return DownloadManager.getInstance().start(values);
    }

    /** The download library is one per process: leave it unset, as the other tests find it. */
    @After
    public void uninit() throws Exception {
        Field context = DownloadManager.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(DownloadManager.getInstance(), null);
    }

    @Test
    public void downloadRunsAndTheAdFollowsItsState() throws Exception {
        VivoAdHelper.from().init(app, "app");
        AppBackgroundManager.getInstance().toBackground();
        File apk = new File(app.getFilesDir(), "app.apk");
        byte[] bytes = new byte[40000];
        bytes[39999] = 7;
        Files.write(apk.toPath(), bytes);
        String uri = apk.toURI().toString();
        // an ad whose app package and download address are both `uri` (every key is hidden)
        ADItemData item = new ADItemData(new JSONObject().put("", new JSONObject().put("", uri)));
        AdDownloadManager.from().addDownload(null, item);
        assertEquals(1, AdDownloadManager.from().getDownloadStatus(uri));

        long id = start(uri);
        DownloadInfo info = awaitEnd(id);
        assertEquals(Downloads.Impl.STATUS_SUCCESS, info.getStatus());
        assertEquals(40000, info.getTotalBytes());
        assertArrayEquals(bytes, Files.readAllBytes(new File(info.getFileName()).toPath()));
        // the file name's charset is hidden, so every app's file name is "" and any task matches
        assertEquals(id, DownloadUtil.queryTask(uri, "pkg"));
        // the ad checks its file at a path whose folder and file names are hidden: the cache folder itself, which
        // exists and is small, so the download counts as done; in the background it is not yet installed
        for (int i = 0; i < 100 && AdDownloadManager.from().getDownloadStatus(uri) != 4; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, AdDownloadManager.from().getDownloadStatus(uri));

        DownloadInfo missing = awaitEnd(start(new File(app.getFilesDir(), "none.apk").toURI().toString()));
        assertEquals(Downloads.Impl.STATUS_HTTP_DATA_ERROR, missing.getStatus());
        DownloadManager.getInstance().cancel(missing.getId());
        assertTrue(DownloadManager.getInstance().queryDownloads(new long[]{missing.getId()}, null, null).isEmpty());
    }
}
