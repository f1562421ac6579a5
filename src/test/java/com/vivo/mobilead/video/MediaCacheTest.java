/*
 * Checks two caches against local data under Robolectric: an image response parsed by ImageRequest
 * ends up in MaterialHelper under its URL, and VideoProxyManager serves a file-URI video over a
 * loopback HTTP proxy and caches it as it goes. The video test reads through the proxy first and
 * then asks for the proxy URL again, expecting a file URI back, so that check depends on the full
 * read before it. Each test starts from VivoAdHelper.init with the Robolectric application.
 */
package com.vivo.mobilead.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.net.DataLoadResponse;
import com.vivo.mobilead.net.ImageRequest;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.videoproxy.CacheListener;
import com.vivo.mobilead.videoproxy.SourceInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediaCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void init() {
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app");
    }

    /**
     * Writes data to a new file in the rule's temporary folder and returns its file: URI, so the
     * proxy and the loader read a local source rather than a network one; newFile throws if the
     * same name is used twice in one test.
     */
    private String source(String name, byte[] data) throws Exception {
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file.toURI().toString();
    }

    @Test
    public void downloadedImageIsStoredAndFoundByItsUrl() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x4 ARGB PNG, so the bytes decode and getBitmap below can return a bitmap.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = "material://image/1";
        ImageRequest.ImageData data = new ImageRequest(url, null).parseNetworkResponse(
                new DataLoadResponse(new ByteArrayInputStream(png.toByteArray()), Collections.<String, String>emptyMap()));
        assertTrue(data.mResult);
        assertTrue(MaterialHelper.from().isMaterialDownload(url));
        assertNotNull(MaterialHelper.from().getBitmap(url));
        assertFalse(MaterialHelper.from().isMaterialDownload("material://image/2"));
    }

    @Test
    public void proxyServesAndCachesAVideoOnLoopback() throws Exception {
        byte[] video = new byte[20000];
        Arrays.fill(video, (byte) 7);
        // One byte differs from the fill of 7s, so the range reply from offset 3 must start with
        // 1, and a reply shifted by one byte would not match.
        video[3] = 1;
        String url = source("v.mp4", video);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // the host has a shared storage volume, as a device has
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(folder.newFolder("sdcard").getPath());
        VideoProxyManager.from().init(app, 0, 0);

        Uri proxy = Uri.parse(VideoProxyManager.from().getProxyUrl(url));
        assertTrue(InetAddress.getByName(proxy.getHost()).isLoopbackAddress());
        HttpURLConnection connection = (HttpURLConnection) new URL(proxy.toString()).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertArrayEquals(video, HttpUtils.inputStreamToByteArray(connection.getInputStream()));
        // After one complete read, the source info records the full 20000 bytes.
        assertEquals(video.length, VideoProxyManager.from().getVideoSourceInfo(url).length);

        connection = (HttpURLConnection) new URL(proxy.toString()).openConnection();
        connection.setRequestProperty("Range", "bytes=3-");
        assertEquals(206, connection.getResponseCode());
        // bytes=3- asks for everything from index 3, so the 206 body is 19997 bytes long and
        // starts with the 1 set above.
        assertArrayEquals(Arrays.copyOfRange(video, 3, video.length),
                HttpUtils.inputStreamToByteArray(connection.getInputStream()));
        // once cached, the player is handed the file itself
        assertEquals("file", Uri.parse(VideoProxyManager.from().getProxyUrl(url)).getScheme());

        // Needs two count-downs: one from onSourceInfo and one when a callback reports 100 percent
        // with a cache file as long as the 20000-byte source.
        final CountDownLatch done = new CountDownLatch(2);
        VideoProxyManager.from().loadVideo(source("w.mp4", video), new CacheListener() {
            @Override
            public void onCacheAvailable(File cacheFile, String u, int percents) {
                if (percents == 100 && cacheFile.length() == video.length) {
                    done.countDown();
                }
            }

            @Override
            public void onSourceInfo(SourceInfo info) {
                done.countDown();
            }
        });
        // The wait is bounded at five seconds, and a latch still above zero then fails the test.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
