/*
 * Copies native libraries out of an APK into a directory, using the first ABI that both the device
 * and the APK's library entries support. getSupportedAbis reads the running app's own APK to
 * collect ABI folder names and keeps the device ABIs found among them, in device order. When
 * nothing matches, it falls back to one fixed name. extractForAbis then tries those ABIs in order
 * against apkPath and stops at the first one that copyAbiLibs reports as done.
 */
package com.vivo.unionsdk.nativelib;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.codec.StringDecoder;

public class LibExtractor {
    public static void extractLibs(Context context, String apkPath, String outputDir)
            throws IOException {
        File dir = new File(outputDir);
        dir.mkdirs();
        // The ABIs come from the app's own sourceDir, while extraction reads apkPath, which may be
        // a different archive.
        extractForAbis(apkPath, dir, getSupportedAbis(context));
    }

    private static void extractForAbis(String apkPath, File outputDir, ArrayList<String> abis)
            throws IOException {
        try (ZipFile zipFile = new ZipFile(apkPath)) {
            for (String abi : abis) {
                if (copyAbiLibs(zipFile, abi, outputDir)) {
                    LOG.d(StringDecoder.pageUrl(new byte[]{}, 5),
                            EncryptedStrings.decryptString(new byte[]{}, 55) + abi);
                    // Returning after the first success keeps libraries from a lower-priority ABI
                    // out of the directory.
                    return;
                }
            }
        }
    }

    private static ArrayList<String> getSupportedAbis(Context context) throws IOException {
        ArrayList apkAbis = new ArrayList();
        try (ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = ((ZipEntry) entries.nextElement()).getName();
                if (name.startsWith(EncryptedStrings.decryptString(new byte[]{}, 50))
                        && name.endsWith(StringDecoder.pageUrl(new byte[]{}, 143))) {
                    String[] split = name.split(StringDecoder.pageUrl(new byte[]{}, 167));
                    // Only names that split into exactly three pieces count, with the middle piece
                    // taken as the ABI name; each ABI is recorded once however many files it has.
                    if (split.length == 3 && !apkAbis.contains(split[1])) {
                        apkAbis.add(split[1]);
                    }
                }
            }
        }
        LOG.d(EncryptedStrings.decryptString(new byte[]{}, 246),
                EncryptedStrings.decryptString(new byte[]{}, 130) + apkAbis);
        ArrayList<String> deviceAbis = new ArrayList();
        // Build.SUPPORTED_ABIS exists from API 21 and lists ABIs in device preference order; older
        // devices expose only CPU_ABI and an optional CPU_ABI2.
        if (Build.VERSION.SDK_INT >= 21) {
            deviceAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            deviceAbis.add(Build.CPU_ABI);
            String secondaryAbi = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(secondaryAbi)) {
                deviceAbis.add(secondaryAbi);
            }
        }
        LOG.d(StringDecoder.pageUrl(new byte[]{}, 240),
                EncryptedStrings.decryptString(new byte[]{}, 109) + deviceAbis);
        ArrayList<String> matchedAbis = new ArrayList();
        for (String deviceAbi : deviceAbis) {
            if (apkAbis.contains(deviceAbi)) {
                matchedAbis.add(deviceAbi);
            }
        }
        // With no overlap, for example an APK without library folders, one fixed ABI name is still
        // returned, so extraction always has a candidate.
        if (matchedAbis.isEmpty()) {
            matchedAbis.add(StringDecoder.pageUrl(new byte[]{}, 144));
        }
        LOG.d(StringDecoder.pageUrl(new byte[]{}, 67),
                EncryptedStrings.decryptString(new byte[]{}, 143) + matchedAbis);
        return matchedAbis;
    }

    // Scans only entries whose name starts with 'l', relying on the archive's sorted order.
    private static boolean copyAbiLibs(ZipFile zipFile, String abi, File outputDir)
            throws IOException {
        LOG.d(StringDecoder.pageUrl(new byte[]{}, 140),
                EncryptedStrings.decryptString(new byte[]{}, 242) + abi);
        String abiPrefix = StringDecoder.pageUrl(new byte[]{}, 74) + abi
                + EncryptedStrings.decryptString(new byte[]{}, 193);
        Enumeration entries = zipFile.entries();
        byte[] buffer = null;
        boolean copied = false;
        boolean inLibDir = false;
        while (entries.hasMoreElements()) {
            ZipEntry zipEntry = (ZipEntry) entries.nextElement();
            String name = zipEntry.getName();
            // Names below 'l' are skipped, and the first name above 'l' ends the scan.
            if (name.charAt(0) >= 'l') {
                if (name.charAt(0) > 'l') {
                    break;
                }
                // Once one entry with the library-folder prefix has been seen, inLibDir stays
                // true, so later 'l' entries skip that prefix test and are checked only against
                // the suffix and the ABI prefix.
                if (inLibDir || name.startsWith(EncryptedStrings.decryptString(new byte[]{}, 14))) {
                    inLibDir = true;
                    if (name.endsWith(EncryptedStrings.decryptString(new byte[]{}, 253))
                            && name.startsWith(abiPrefix)) {
                        // The first matching file for this ABI sets copied; later matches for the
                        // same ABI skip this block.
                        if (buffer == null) {
                            LOG.d(StringDecoder.pageUrl(new byte[]{}, 21),
                                    StringDecoder.pageUrl(new byte[]{}, 55) + abi);
                            buffer = new byte[(1024 * 8)];
                            copied = true;
                        }
                        LOG.d(StringDecoder.pageUrl(new byte[]{}, 91),
                                StringDecoder.pageUrl(new byte[]{}, 206) + zipEntry.getName()
                                        + StringDecoder.pageUrl(new byte[]{}, 182) + abi);
                        // The output name is the text after the last '/' (char 47), so entries in
                        // different subfolders with the same file name go to the same output file.
                        FileUtils.copyToFile(zipFile.getInputStream(zipEntry),
                                new File(outputDir, name.substring(name.lastIndexOf(47) + 1)), true);
                    }
                }
            }
        }
        // When a library folder was seen, success means at least one file for this ABI was copied.
        if (inLibDir) {
            return copied;
        }
        LOG.d(EncryptedStrings.decryptString(new byte[]{}, 105),
                StringDecoder.pageUrl(new byte[]{}, 46));
        // An APK with no library folder at all counts as success, so extractForAbis stops at the
        // first ABI.
        return true;
    }
}
