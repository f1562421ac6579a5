/*
 * Runs the anti-fraud SDK through its main paths: create, saving and reading device IDs, handling
 * server answers, retrying a failed request, the device collectors, and the ZIP end-record reader.
 * reset() puts the static state back before each test and registers a callback that logs every
 * success or error into answers, which the tests then assert on. Work posted to the SDK's loopers
 * is awaited with drain(). drain() posts a latch behind that work, relying on each looper running
 * its tasks in posting order.
 */
package com.vivo.mobilead.antifraud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.util.Pair;

import com.vivo.mobilead.antifraud.app.AppContextHolder;
import com.vivo.mobilead.antifraud.app.ServerIdCache;
import com.vivo.mobilead.antifraud.device.BatteryInfo;
import com.vivo.mobilead.antifraud.device.CellInfoCollector;
import com.vivo.mobilead.antifraud.device.DeviceFingerprint;
import com.vivo.mobilead.antifraud.device.DeviceProbe;
import com.vivo.mobilead.antifraud.device.SensorInfo;
import com.vivo.mobilead.antifraud.device.app.ZipEocdReader;
import com.vivo.mobilead.antifraud.device.identifier.DeviceIdProvider;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager2;
import com.vivo.mobilead.antifraud.net.HttpRequest;
import com.vivo.mobilead.antifraud.net.RequestParams;
import com.vivo.mobilead.antifraud.thread.LooperManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Device information for the anti-fraud server. Its keys, names and address are hidden strings (""). */
@RunWith(RobolectricTestRunner.class)
public class AntiFraudTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> answers = new CopyOnWriteArrayList<>();

    @Before
    public void reset() {
        // These fields are static and shared by every test, so a server id or option left by one
        // test would otherwise change the next.
        AppContextHolder.context = app;
        ServerIdCache.serverId = null;
        VivoAntiFraud.option = null;
        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String serverId) {
                answers.add("ok " + serverId);
            }

            @Override
            public void onError(int code) {
                answers.add("error " + code);
            }
        });
    }

    /**
     * Builds an option whose organization, app id, URL and only not-collect entry are all empty
     * strings.
     */
    private static VivoAntiFraud.VivoOption option() {
        VivoAntiFraud.VivoOption option = new VivoAntiFraud.VivoOption();
        option.setOrganization("");
        option.setAppId("");
        option.setUrl("");
        option.setNotCollect(Collections.singleton(""));
        return option;
    }

    /**
     * Waits until looper looperId has run everything posted before this call, and fails the test
     * after 10 s.
     */
    private static void drain(int looperId) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        LooperManager.getInstance().post(latch::countDown, looperId);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void createStartsTheSendThatStopsOnTheMissingStorageSource() throws Exception {
        assertTrue(VivoAntiFraud.create(app, option()));
        // Looper 1 is drained twice so that a task posted there by an earlier task also runs
        // before the checks.
        drain(1);
        drain(1);
        // the storage source's folder list is hidden (empty): init stops there and only the hashed source exists,
        // so filling the device information throws and nothing is sent or answered
        assertTrue(answers.isEmpty());
        assertEquals("", DeviceIdManager2.getInstance().getStorageId());
        // With no storage id and nothing saved, getDeviceId throws NullPointerException instead of
        // returning a value.
        assertThrows(NullPointerException.class, () -> DeviceIdManager.getInstance().getDeviceId());

        // Saving an id puts it in the settings store, after which the best id and the device id
        // both return it.
        DeviceIdManager2.getInstance().saveId("server-id");
        assertEquals("server-id", DeviceIdManager2.getInstance().getSettingsId());
        assertEquals("server-id", DeviceIdManager2.getInstance().getBestId());
        assertEquals("server-id", DeviceIdManager.getInstance().getDeviceId());
    }

    @Test
    public void aServerAnswerUnderTheHiddenKeysIsStoredAndCalledBack() throws Exception {
        VivoAntiFraud.create(app, option());
        // An answer counts only when its id sits under "" inside the object under "". The named
        // key id is ignored, so handleResponse returns false.
        assertFalse(DeviceIdManager.getInstance().handleResponse(new JSONObject("{\"\":{\"id\":\"x\"}}")));
        assertTrue(DeviceIdManager.getInstance().handleResponse(new JSONObject("{\"\":{\"\":\"srv\"}}")));
        // An accepted answer calls the success callback once with the id and stores it where both
        // managers read it.
        assertEquals(Collections.singletonList("ok srv"), answers);
        assertEquals("srv", DeviceIdManager.getInstance().getDeviceId());
        assertEquals("srv", DeviceIdManager2.getInstance().getSettingsId());
    }

    @Test
    public void withoutOptionsTheIdIsTheEncodedErrorReport() throws Exception {
        // With no option set, the device id is the error report itself, deflated and
        // Base64-encoded without line wraps. Inflating it gives back the JSON text.
        String id = DeviceIdManager.getInstance().getDeviceId();
        Inflater inflater = new Inflater();
        inflater.setInput(Base64.decode(id, Base64.NO_WRAP));
        byte[] out = new byte[256];
        String report = new String(out, 0, inflater.inflate(out));
        // every key of the report is hidden, so the last value put under "" is all that stays
        assertEquals("{\"\":\"\"}", report);
    }

    @Test
    public void aRequestToTheHiddenAddressRetriesThenReportsFailure() throws Exception {
        // Only the option is set. setAccessible lets the test read the handler field whatever its
        // access modifier.
        VivoAntiFraud.option = option();
        Field field = DeviceIdManager.class.getDeclaredField("responseHandler");
        field.setAccessible(true);
        HttpRequest.ResponseHandler<?> handler = (HttpRequest.ResponseHandler<?>) field.get(DeviceIdManager.getInstance());
        // The request goes to the empty URL. Three drains of looper 2 let it and its retries
        // finish, and the handler ends with retryCount 2 and a single error, code -3, sent to the
        // callback.
        new HttpRequest().setParams(RequestParams.create("p", "a", "k")).send("body".getBytes(), false, "t", handler);
        for (int i = 0; i < 3; i++) {
            drain(2);
        }
        assertEquals(2, handler.config.retryCount);
        assertEquals(Collections.singletonList("error -3"), answers);
    }

    @Test
    public void collectorsReadWhatAndroidGivesUnderTheHiddenNames() throws Exception {
        // the battery and sticky-extra filters and keys are all "": a sticky broadcast for action "" is read
        app.sendStickyBroadcast(new Intent("").putExtra("", 42));
        // Both readers return the sticky intent's extras as a map, here just the extra 42.
        assertEquals(Collections.singletonMap("", 42), BatteryInfo.getBatteryStatus());
        assertEquals(Collections.singletonMap("", 42), DeviceIdProvider.getStickyExtras());
        // the sensor service's name is hidden: no service, no sensors
        assertTrue(SensorInfo.getSensorInfo().isEmpty());
        // Without cell data in this environment, the cell map is empty and the device id is the
        // empty string.
        CellInfoCollector cell = new CellInfoCollector();
        assertTrue(cell.getCellInfoMap().isEmpty());
        assertEquals("", cell.getDeviceId());
        // the marker file's name is hidden, so the files folder itself is found
        assertEquals(1, DeviceProbe.hasMarkerFile());
        assertEquals(Collections.singletonMap("", ""), DeviceProbe.getRuntimeStatus());
        assertTrue(DeviceProbe.collectNativeMethods().isEmpty());
        assertEquals("", DeviceProbe.getPermissionState());
        assertEquals("", DeviceFingerprint.buildInfo("generic", "android"));
        // the makers' names are hidden, so the first reader (a service that never connects here) is asked
        long start = System.currentTimeMillis();
        // The 2 s bound checks that the identifier reader gives up on a service that never
        // connects instead of blocking.
        assertEquals("", new DeviceIdProvider(app).getIdentifier());
        assertTrue(System.currentTimeMillis() - start < 2000);
    }

    @Test
    public void zipEndRecordGivesTheCentralDirectory() throws Exception {
        // A real ZIP with a comment, so the end record is not at the very end of the file and must
        // be searched for.
        File zip = folder.newFile("a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.setComment("comment");
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write(new byte[100]);
            out.closeEntry();
        }
        byte[] bytes = Files.readAllBytes(zip.toPath());
        // The expected offsets come from the ZIP signatures of the central directory header (PK 1
        // 2) and the end record (PK 5 6), each found by searching from the end.
        int cd = indexOf(bytes, new byte[]{'P', 'K', 1, 2});
        int end = indexOf(bytes, new byte[]{'P', 'K', 5, 6});
        try (RandomAccessFile file = new RandomAccessFile(zip, "r")) {
            Pair<ByteBuffer, Long> record = ZipEocdReader.findEndRecord(file);
            // findEndRecord gives the record's bytes and its file offset. With no ZIP64 data, the
            // central directory runs right up to the end record, so its size is end − cd.
            assertEquals(end, (long) record.second);
            assertEquals(cd, ZipEocdReader.getCentralDirOffset(record.first));
            assertEquals(end - cd, ZipEocdReader.getCentralDirSize(record.first));
            // A small archive has no ZIP64 locator before its end record.
            assertFalse(ZipEocdReader.hasZip64Locator(file, record.second));
        }
        // 64 zero bytes contain no end-record signature, so findEndRecord returns null.
        File plain = folder.newFile("b.bin");
        Files.write(plain.toPath(), new byte[64]);
        try (RandomAccessFile file = new RandomAccessFile(plain, "r")) {
            assertNull(ZipEocdReader.findEndRecord(file));
        }
    }

    /**
     * Returns the start of the last occurrence of part by trying start positions from the end down
     * to 0, or -1 if none matches.
     */
    private static int indexOf(byte[] bytes, byte[] part) {
        for (int i = bytes.length - part.length; i >= 0; i--) {
            int j = 0;
            while (j < part.length && bytes[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }
}
