/*
 * Covers the SDK's small utilities with one test each: string width, duration and date formatting,
 * stream and file helpers, density conversion on a fixed landscape xxhdpi screen, JSON reads with
 * defaults, the worker thread, the cipher and the self-check. Files go into a TemporaryFolder
 * rule, so each test starts with an empty directory, and context is the Robolectric application.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.Configuration;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.exceptionself.ExceptionCheckSelf;
import com.vivo.mobilead.util.thread.SafeRunnable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilTest {

    /**
     * The rule creates a fresh directory before each test and deletes it afterwards, so file tests
     * never see one another's output.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void subStringCountsWideCharactersDouble() {
        // Six ASCII characters make 3.0, and two wide characters plus one ASCII character also
        // make 3.0.
        assertEquals(3.0, SubString.length("abcdef"), 0);
        assertEquals(3.0, SubString.length("\u4e2d\u6587a"), 0);
        // A limit wider than the string returns it whole, and an empty string or a limit of 0
        // gives "".
        assertEquals("ab", SubString.getSubString("ab", 5));
        assertEquals("", SubString.getSubString("", 3));
        assertEquals("", SubString.getSubString("abc", 0));
        // the charset name is hidden, so the cut falls back to plain characters
        assertEquals("abc", SubString.getSubString("abcdef", 3));
    }

    @Test
    public void durationsAndDatesLoseTheirHiddenSeparators() {
        assertEquals("", FormatUtil.getFormatVideoDuration(0));
        // 3725 seconds is 1 h 2 min 5 s; the output "125" is those fields without padding and with
        // the separators gone, while 59 seconds stays "59" and 0 gives "".
        assertEquals("125", FormatUtil.getFormatVideoDuration(3725));
        assertEquals("59", FormatUtil.getFormatVideoDuration(59));
        assertEquals("", DateUtils.format(System.currentTimeMillis()));
    }

    @Test
    public void streamsCopyReadAndWriteFiles() throws Exception {
        File file = new File(folder.getRoot(), "a.txt");
        StreamUtility.writeFile(file, "hello");
        assertEquals("hello", StreamUtility.readFile(file));
        assertEquals("xyz", StreamUtility.readToEnd(new ByteArrayInputStream("xyz".getBytes())));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 40000-byte input checks that the copy keeps every byte, however many reads it takes.
        byte[] big = new byte[40000];
        Arrays.fill(big, (byte) 7);
        StreamUtility.copyStream(new ByteArrayInputStream(big), out);
        assertArrayEquals(big, out.toByteArray());
        // closeQuietly accepts null entries and swallows the IOException of a failing close; the
        // test passes only if nothing escapes.
        StreamUtility.closeQuietly(null, new Closeable() {
            @Override
            public void close() throws IOException {
                throw new IOException();
            }
        });
        try {
            // Writing under a missing parent directory raises IOException rather than creating the
            // directories.
            StreamUtility.writeFile(new File(folder.getRoot(), "no/such/dir"), "x");
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    @Config(qualifiers = "land-xxhdpi")
    public void densityConvertsForThisScreen() {
        // The xxhdpi qualifier gives density 3.0: 10 dp is 30 px, 10.4 dp is 31.2 px reported as
        // 31, and 30 px converts back to 10 dp.
        assertEquals(30, DensityUtils.dip2px(context, 10));
        assertEquals(31, DensityUtils.dp2px(context, 10.4f));
        assertEquals(10, DensityUtils.px2dip(context, 30));
        assertEquals(1f, DensityUtils.getModules(context), 0);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, DensityUtils.getOrientation(context));
        assertTrue(DensityUtils.getScreenWidth(context) > DensityUtils.getScreenHeight(context));
    }

    @Test
    public void jsonValuesFallBackToDefaults() throws Exception {
        // "s" is JSON null, "n" a numeric string, "o" an empty object and "a" a mixed array, so
        // each read below hits a null, a parse, a type mismatch or a missing key.
        JSONObject json = new JSONObject("{\"s\":null,\"n\":\"7\",\"o\":{},\"a\":[1,\"b\"]}");
        assertEquals("", JsonParserUtil.getString("s", json));
        assertEquals("", JsonParserUtil.getString("x", null));
        assertEquals(7, JsonParserUtil.getInt("n", json));
        // A value of the wrong type returns the caller's default, as a missing key does for
        // getFloat; getObject on an array and getJSONArray on an object both give null.
        assertEquals(-1, JsonParserUtil.getInt("o", json, -1));
        assertEquals(2.5f, JsonParserUtil.getFloat("x", json, 2.5f), 0);
        assertEquals(7L, JsonParserUtil.getLong("n", json));
        assertNull(JsonParserUtil.getObject("a", json));
        assertNull(JsonParserUtil.getJSONArray("o", json));
        // getStringArray turns each element into a string, and returns an empty list, not null,
        // when the value is not an array.
        assertEquals(Arrays.asList("1", "b"), JsonParserUtil.getStringArray("a", json));
        assertTrue(JsonParserUtil.getStringArray("o", json).isEmpty());
    }

    @Test
    public void failedTasksAreLoggedAndTheWorkerGoesOn() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // This task throws; had the failure stopped the worker, the next task would never run and
        // await would give up after 5 seconds.
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                throw new IllegalStateException();
            }
        });
        WorkerThread.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // doubleEquals holds for two identical extreme values, and intValue gives 0 for a string
        // that is not a whole number.
        assertTrue(MathUtils.doubleEquals(Double.MAX_VALUE, Double.MAX_VALUE));
        assertEquals(0, NumberUtils.intValue("12x"));
    }

    @Test
    public void hiddenNamesStopTheCipherAndTheSelfCheck() {
        // the cipher's algorithm name is hidden: no cipher, so nothing is encrypted or decrypted
        assertEquals("", ExAdSecurityCipher.from().encryptString("text", new byte[16]));
        assertEquals("", ExAdSecurityCipher.from().decryptString("dGV4dA==", "key"));
        // With this context, init throws IllegalStateException instead of returning.
        try {
            ExceptionCheckSelf.getInstance().init(context);
            fail();
        } catch (IllegalStateException expected) {
            // the SDK activity's name is hidden, so it is never found registered
        }
    }
}
