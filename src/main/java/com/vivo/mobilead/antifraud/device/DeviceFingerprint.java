/*
 * Builds a device flag string by running several checks and turning each result into one of two
 * decoded texts, joined in a fixed order. The checks are: whether files exist at two path lists,
 * whether a read file's content holds a keyword, whether a given name matches a name list, whether
 * seven `Build` fields match decoded constants, and whether a given value matches after
 * lower-casing. `buildInfo` calls each check once and passes its boolean through `boolToText`. The
 * checks share no mutable state, and each one catches its own exceptions and reports false.
 */
package com.vivo.mobilead.antifraud.device;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

import app.display.cutout.util.EncryptedStrings;
import protect.strings.runtime.decode.util.StringDecoder;
import com.vivo.mobilead.antifraud.util.FileDigestUtils;

public final class DeviceFingerprint {
    private static String prefix = "";
    private static final String[] reservedArray = null;
    private static final String[] placeholderArray = null;
    private static final String[] suPaths = {};
    private static final String[] cpuInfoKeywords = {};
    private static final String[] otherSuPaths = {};
    private static final String[] emulatorNames = {};

    static {
        EncryptedStrings.decryptString(new byte[]{}, 224);
        EncryptedStrings.decryptString(new byte[]{}, 16);
        StringDecoder.decryptString(new byte[]{}, 89);
        EncryptedStrings.decryptString(new byte[]{}, 85);
        StringDecoder.decryptString(new byte[]{}, 150);
        EncryptedStrings.decryptString(new byte[]{}, 161);
        StringDecoder.decryptString(new byte[]{}, 244);
        StringDecoder.decryptString(new byte[]{}, 115);
        StringDecoder.decryptString(new byte[]{}, 240);
        EncryptedStrings.decryptString(new byte[]{}, 85);
        StringDecoder.decryptString(new byte[]{}, 197);
        EncryptedStrings.decryptString(new byte[]{}, 170);
        EncryptedStrings.decryptString(new byte[]{}, 217);
        EncryptedStrings.decryptString(new byte[]{}, 28);
        EncryptedStrings.decryptString(new byte[]{}, 208);
        StringDecoder.decryptString(new byte[]{}, 204);
        StringDecoder.decryptString(new byte[]{}, 166);
    }

    // Concatenates one flag text per device check.
    public static String buildInfo(String deviceName, String value) {
        // The order of the seven appended texts is the output layout: su paths, file keyword,
        // other su paths, a constant slot, emulator name, `Build` match, value match. Anything
        // that splits the result depends on this order.
        boolean hasSu = DeviceFingerprint.hasSuPaths();
        boolean cpuInfoMatch = DeviceFingerprint.cpuInfoHasKeyword();
        boolean hasOtherSu = DeviceFingerprint.hasOtherSuPaths();
        // The fourth slot is given a literal false, so it always carries the false text.
        String result = DeviceFingerprint.boolToText(hasSu) + DeviceFingerprint.boolToText(cpuInfoMatch) + DeviceFingerprint.boolToText(hasOtherSu) + DeviceFingerprint.boolToText(false) + DeviceFingerprint.boolToText(DeviceFingerprint.matchesEmulatorName(deviceName));
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // True when any one of the seven `Build` fields equals its decoded constant. Because `||`
        // short-circuits, later constants are not decoded once one field matches. Calling `equals`
        // on the decoded string means a null `Build` field compares false instead of throwing.
        result = result + DeviceFingerprint.boolToText(StringDecoder.decryptString(new byte[]{}, 205).equals(board) || StringDecoder.decryptString(new byte[]{}, 162).equals(bootloader) || EncryptedStrings.decryptString(new byte[]{}, 223).equals(brand) || StringDecoder.decryptString(new byte[]{}, 43).equals(device) || EncryptedStrings.decryptString(new byte[]{}, 238).equals(model) || EncryptedStrings.decryptString(new byte[]{}, 241).equals(product) || EncryptedStrings.decryptString(new byte[]{}, 229).equals(hardware));
        result = result + DeviceFingerprint.boolToText(DeviceFingerprint.equalsLowerCase(value));
        return result;
    }

    /**
     * Each check adds exactly one of these two decoded texts, so the result always has seven
     * segments.
     */
    private static String boolToText(boolean flag) {
        if (flag) {
            return EncryptedStrings.decryptString(new byte[]{}, 221);
        }
        return EncryptedStrings.decryptString(new byte[]{}, 106);
    }

    /**
     * Returns true as soon as one of the first two `suPaths` entries exists as a file. Any
     * exception while indexing the array or probing a path ends the scan with false.
     */
    private static boolean hasSuPaths() {
        try {
            for (int i = 0; i < 2; ++i) {
                String path = DeviceFingerprint.suPaths[i];
                File file = new File(path);
                if (!file.exists()) continue;
                return true;
            }
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * Compares only entry 0 of `emulatorNames`, ignoring case. A null `deviceName` gives false,
     * because `equalsIgnoreCase` returns false for null.
     */
    private static boolean matchesEmulatorName(String deviceName) {
        try {
            for (int i = 0; i < 1; ++i) {
                String name = DeviceFingerprint.emulatorNames[i];
                if (!name.equalsIgnoreCase(deviceName)) continue;
                return true;
            }
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * Same scan as `hasSuPaths` but over `otherSuPaths`: the first existing path of two gives
     * true, and any exception gives false.
     */
    private static boolean hasOtherSuPaths() {
        try {
            for (int i = 0; i < 2; ++i) {
                String path = DeviceFingerprint.otherSuPaths[i];
                File file = new File(path);
                if (!file.exists()) continue;
                return true;
            }
        } catch (Exception exception) {
        }
        return false;
    }

    private static boolean isUnsupported() {
        return false;
    }

    /**
     * Reads the whole file into a buffer sized from `file.length()` with a single `read` call,
     * decodes it with the platform default charset, and checks whether it contains entry 0 of
     * `cpuInfoKeywords`.
     */
    private static boolean cpuInfoHasKeyword() {
        try {
            File file = new File(StringDecoder.decryptString(new byte[]{}, 59));
            if (file.exists() && file.canRead()) {
                // The `long` length is cast to `int` for the buffer size; the outer `Throwable`
                // catch turns errors raised here, such as running out of memory, into false.
                byte[] bytes = new byte[(int) file.length()];
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(file);
                    stream.read(bytes);
                    String content = new String(bytes);
                    for (int i = 0; i < 1; ++i) {
                        if (!content.contains(cpuInfoKeywords[i])) continue;
                        return true;
                    }
                    return false;
                } catch (Exception exception) {
                } finally {
                    // Runs on every exit, including the early returns inside the loop, so the
                    // stream is closed whether or not the keyword was found.
                    FileDigestUtils.closeQuietly(stream);
                }
            }
        } catch (Throwable throwable) {
        }
        return false;
    }

    private static boolean equalsLowerCase(String value) {
        try {
            // A null `value` throws `NullPointerException` inside the try, which the catch turns
            // into false. `toLowerCase` without arguments uses the default locale.
            return value.toLowerCase().equals(StringDecoder.decryptString(new byte[]{}, 9));
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * Same seven-field `||` comparison as the `Build` check in `buildInfo`, but against a
     * different set of decoded constants.
     */
    private static boolean isEmulatorBuild() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        boolean result = EncryptedStrings.decryptString(new byte[]{}, 79).equals(board) || EncryptedStrings.decryptString(new byte[]{}, 226).equals(bootloader) || EncryptedStrings.decryptString(new byte[]{}, 25).equals(brand) || EncryptedStrings.decryptString(new byte[]{}, 19).equals(device) || EncryptedStrings.decryptString(new byte[]{}, 188).equals(model) || StringDecoder.decryptString(new byte[]{}, 95).equals(product) || EncryptedStrings.decryptString(new byte[]{}, 195).equals(hardware);
        return result;
    }
}
