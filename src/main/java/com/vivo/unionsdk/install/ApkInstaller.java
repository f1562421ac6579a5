/*
 * Downloads a plugin archive, stores it under the app's files directory, checks it, and hands it
 * to PluginLoader for installation, reporting each outcome to StabilityReporter.
 * downloadAndInstall starts a load through DataLoader with a callback. On success the callback
 * writes the stream to disk and calls verifyApk. verifyApk reads the archive's meta-data, compares
 * its digest with the one in the InstallRequest, and only then builds a PluginInfo and installs
 * it. Its integer result becomes the reported code, and any nonzero code also makes the callback
 * clear the plugin.
 */
package com.vivo.unionsdk.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.network.DataLoadCallback;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.RequestError;
import com.vivo.unionsdk.nativelib.PluginLoader;
import com.vivo.unionsdk.plugin.info.PluginInfo;
import com.vivo.unionsdk.plugin.info.update.request.InstallRequest;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

import app.display.cutout.util.EncryptedStrings;
import guard.text.runtime.codec.impl.StringDecoder;

public class ApkInstaller {

    /**
     * Public entry point that delegates to verifyApkInternal, so callers get the same result
     * codes.
     */
    public static int verifyApk(Context context, String path, InstallRequest request) {
        return verifyApkInternal(context, path, request);
    }

    /**
     * Returns 0 on success, -1 for missing arguments, 2 for a zero meta-data value,
     * 3 for an unreadable archive, 4 for a digest mismatch and 5 if installing failed.
     */
    private static int verifyApkInternal(Context context, String pluginPath, InstallRequest request) {
        // pluginPath is not checked here; a null or unreadable path surfaces later as code 3 or
        // code 2.
        if (context == null || request == null) {
            LOG.d(StringDecoder.decryptString(new byte[]{}, 21), EncryptedStrings.decryptString(new byte[]{}, 124));
            return -1;
        }

        // Stays 0 unless the meta-data holds a parsable nonzero value, and 0 is the rejection case
        // below.
        int checkMode = 0;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(pluginPath, PackageManager.GET_META_DATA);

            if (packageInfo == null) {
                LOG.d(StringDecoder.decryptString(new byte[]{}, 142), StringDecoder.decryptString(new byte[]{}, 64));
                return 3;
            }

            // Reading the meta-data runs inside the try, so a missing value or any exception
            // leaves checkMode at 0. For example, a value "abc" parses to the default 0 and leads
            // to code 2.
            Object o = packageInfo.applicationInfo.metaData.get(StringDecoder.decryptString(new byte[]{}, 51));

            if (o != null) {
                String headChannel = o.toString();
                checkMode = Helpers.stringToInt(headChannel, 0);
            }
        } catch (Exception e) {
            // The exception is only logged; control falls through to the checkMode test rather
            // than returning here.
            LOG.e(EncryptedStrings.decryptString(new byte[]{}, 211), StringDecoder.decryptString(new byte[]{}, 199), e);
        }

        if (checkMode == 0) {
            LOG.e(EncryptedStrings.decryptString(new byte[]{}, 42), StringDecoder.decryptString(new byte[]{}, 182));
            return 2;
        }

        File file = new File(pluginPath);
        String digest = FileUtils.digest(file, StringDecoder.decryptString(new byte[]{}, 13));

        // Only compared when an expected digest is present; a missing computed digest counts as a mismatch
        if (!TextUtils.isEmpty(request.digest)
                && (TextUtils.isEmpty(digest)
                || !request.digest.equalsIgnoreCase(digest))) {
            LOG.e(EncryptedStrings.decryptString(new byte[]{}, 39), EncryptedStrings.decryptString(new byte[]{}, 201));
            return 4;
        }

        // The record is built only after both checks pass, and it carries the meta-data value as
        // checkMode.
        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.state = -1;
        // The stored digest comes from its own FileUtils.digest call instead of reusing the value
        // compared above.
        pluginInfo.digest = FileUtils.digest(file, StringDecoder.decryptString(new byte[]{}, 134));
        pluginInfo.name = request.name;
        pluginInfo.versionCode = request.versionCode;
        pluginInfo.checkMode = checkMode;
        pluginInfo.path = pluginPath;

        boolean ret = PluginLoader.installPlugin(context, pluginInfo);

        String installLog = StringDecoder.decryptString(new byte[]{}, 163) + ret;
        LOG.d(StringDecoder.decryptString(new byte[]{}, 255), installLog);

        // Installation failure is reported as 5 regardless of why PluginLoader returned false.
        if (!ret) {
            return 5;
        }
        return 0;
    }

    public static void downloadAndInstall(final Context context, final InstallRequest request) {
        if (request == null) {
            LOG.d(StringDecoder.decryptString(new byte[]{}, 155), StringDecoder.decryptString(new byte[]{}, 22));
            return;
        }

        // This value is only logged.
        final String channelId = EncryptedStrings.decryptString(new byte[]{}, 110) + request.name;
        LOG.d(EncryptedStrings.decryptString(new byte[]{}, 48), channelId);

        DataLoader.load(request.url, 1, null,
                new DataLoadCallback() {
                    @Override
                    public void onDataLoaded(InputStream in) {
                        // This PluginInfo has only name, version and state set; it identifies the
                        // plugin for clearing, not for installing.
                        PluginInfo pi = new PluginInfo();
                        pi.versionCode = request.versionCode;
                        pi.name = request.name;
                        pi.state = -1;

                        String inputv = String.valueOf(pi.versionCode);
                        StabilityReporter.report(context, String.valueOf(pi.versionCode));
                        // The target file name ends with the request name, so repeated downloads
                        // of the same name write to the same path.
                        String outp = context.getFilesDir().getAbsolutePath() + StringDecoder.decryptString(new byte[]{}, 20) + request.name;
                        boolean ttt = FileUtils.copyToFile(in, new File(outp), false);

                        if (ttt) {
                            // Verification runs only when the copy succeeded, so a partial file is
                            // never verified.
                            int verifyRet = verifyApk(context, outp, request);

                            if (verifyRet != 0) {
                                LOG.e(StringDecoder.decryptString(new byte[]{}, 88), EncryptedStrings.decryptString(new byte[]{}, 255));

                                try {
                                    // A failure while clearing is logged and swallowed so that the
                                    // result is still reported below.
                                    PluginLoader.clearPlugin(context, pi);
                                } catch (Exception e) {
                                    LOG.e( StringDecoder.decryptString(new byte[]{}, 14), StringDecoder.decryptString(new byte[]{}, 246));
                                }

                                // The first argument is 1 for failure and 0 for success, and
                                // verifyRet is passed through unchanged as the code.
                                StabilityReporter.report(context, 1, verifyRet, inputv);
                            } else {
                                LOG.d(EncryptedStrings.decryptString(new byte[]{}, 225), EncryptedStrings.decryptString(new byte[]{}, 210));
                                StabilityReporter.report(context, 0, verifyRet, inputv);
                            }
                        } else {
                            // Code 1 marks a copy failure. It cannot collide with verifyApk
                            // results, which are -1, 0 or 2 through 5.
                            StabilityReporter.report(context, 1, 1, inputv);
                            LOG.e(StringDecoder.decryptString(new byte[]{}, 149), StringDecoder.decryptString(new byte[]{}, 204));
                        }
                    }

                    @Override
                    public void onDataLoadFailed(RequestError error) {
                        // A failed download is only logged; unlike the other paths, nothing is
                        // sent to StabilityReporter.
                        LOG.e(StringDecoder.decryptString(new byte[]{}, 116), EncryptedStrings.decryptString(new byte[]{}, 241));
                    }
                }, null);
    }
}
