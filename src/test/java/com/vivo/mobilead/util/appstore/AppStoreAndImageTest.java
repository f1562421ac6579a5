package com.vivo.mobilead.util.appstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The app store's broadcasts reaching an ad's callback, and ad images loaded through the material cache. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreAndImageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> got = new ArrayList<>();

    @Before
    public void init() throws Exception {
        VivoAdHelper.from().init(app, "app");
        // the receiver stays on the app of the test that first registered one; this test's app needs its own
        Field instance = AppStoreNotifyUtil.class.getDeclaredField("sAppStoreNotifyUtil");
        instance.setAccessible(true);
        instance.set(null, null);
        // an ad's page in front: in the background the notifier keeps the broadcasts for later
        Robolectric.buildActivity(Activity.class).setup();
    }

    private void await() throws InterruptedException {
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The status and the callback id are read under the same hidden extra key, so the id wins and the status is 0. */
    private void broadcast(String id) {
        app.sendBroadcast(new Intent("").putExtra("", id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStoreBroadcastReachesTheCallbackOfItsAd() throws Exception {
        ADItemData item = new ADItemData(new JSONObject("{\"\":{\"\":1}}"));
        AppStoreUtil.setAppStoreCallBackId(item);
        String id = item.getAppStoreStatusCallbackId();
        // a random UUID; the separator it should drop is hidden, so it keeps its dashes
        assertEquals(36, id.length());
        AppStoreNotifyCallback callback = got::add;
        PartAppStoreNofityHandler.register(item, callback);
        assertTrue(AppStoreNotifyUtil.getInstance().isObserve(id, callback));

        broadcast("other");
        assertTrue(got.isEmpty());
        broadcast(id);
        assertEquals(1, got.size());
        AppStoreNotifyData data = (AppStoreNotifyData) got.get(0);
        assertEquals(id, data.getStatusCallbackID());
        assertEquals(0, data.getStatus());

        // once the ad's page is gone its own callback no longer hears the app store
        PartAppStoreNofityHandler.part2Global(item);
        assertFalse(AppStoreNotifyUtil.getInstance().isObserve(id, callback));
        broadcast(id);
        assertEquals(1, got.size());
    }

    private final ImageLoadLoadListener listener = new ImageLoadLoadListener() {
        @Override
        public void onSuccess(String url, Bitmap bitmap) {
            got.add(bitmap);
        }

        @Override
        public void onSuccess(String url, byte[] gifData, File gifFile) {
            got.add(gifFile);
        }

        @Override
        public void onFail(VivoAdError error) {
            got.add(error);
        }
    };

    @Test
    public void imageLoaderAnswersFromTheMaterialCache() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        String url = "https://cdn.example/ad.png";
        assertTrue(MaterialHelper.from().putMaterialFile(url, new ByteArrayInputStream(png)));
        VivoImageloader.get().loadImage(url, listener);
        await();
        // the GIF suffix is hidden (""), so every URL counts as a GIF: on API 28+ its cached file is handed on
        assertEquals(1, got.size());
        assertArrayEquals(png, Files.readAllBytes(((File) got.get(0)).toPath()));
        assertArrayEquals(png, MaterialHelper.from().getBytes(url));
        assertNull(MaterialHelper.from().getFile("https://cdn.example/none.png"));
    }

    @Test
    public void imageLoaderReportsAFetchThatFails() throws Exception {
        VivoImageloader.get().loadImage("", listener);
        await();
        assertEquals(40214, ((VivoAdError) got.get(0)).getCode());
    }
}
