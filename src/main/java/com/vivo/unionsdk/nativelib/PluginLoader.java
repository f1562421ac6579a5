/*
 * Prepares a plugin archive for use. installPlugin first checks the archive through verifyPlugin,
 * then extracts its native libraries under the app's files directory and saves the record as
 * loaded in PluginStore. createClassLoader copies selected archive meta-data into SdkInitManager's
 * config and builds a DynamicClassLoader over the archive with an optimized-code directory and a
 * library directory. clearPlugin deletes a directory and the archive file. All three methods build
 * their directory paths from the files directory, a fixed string and the hash code of the plugin
 * name.
 */
package com.vivo.unionsdk.nativelib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.plugin.info.PluginInfo;
import com.vivo.unionsdk.plugin.info.PluginStore;
import com.vivo.unionsdk.sdkinit.DynamicClassLoader;
import com.vivo.unionsdk.sdkinit.SdkInitManager;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class PluginLoader {
    public static boolean installPlugin(Context context, PluginInfo pluginInfo) {
        // Verification runs before the loaded check, so an already loaded plugin is still rejected
        // when its file no longer passes. A null pluginInfo also ends here with false.
        if (!verifyPlugin(pluginInfo)) {
            return false;
        }
        try {
            // An already loaded plugin returns true without extracting or saving again.
            if (pluginInfo.loaded) {
                return true;
            }
            // A null name throws NullPointerException here, which the catch below turns into
            // false.
            String targetLibPath = context.getFilesDir().getAbsolutePath() + EncryptedStrings.decryptString(new byte[0], 194) + pluginInfo.name.hashCode();
            String libTargetPath = targetLibPath + EncryptedStrings.decryptString(new byte[0], 77);
            LibExtractor.extractLibs(context, pluginInfo.path, libTargetPath);
            // The flag is set and saved only after extraction returns without throwing, so a
            // failed extraction leaves loaded false and the next call tries again.
            pluginInfo.loaded = true;
            PluginStore.getInstance(context).save(pluginInfo);
            return true;
        } catch (Exception e) {
            // Any failure is reported to StabilityMonitor and becomes a false result instead of an
            // exception.
            StabilityMonitor.getInstance().report(e, false);
            return false;
        }
    }

    public static ClassLoader createClassLoader(Context context, PluginInfo pluginInfo) {
        // GET_META_DATA makes the parsed archive info carry the application meta-data read below.
        PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(pluginInfo.path, PackageManager.GET_META_DATA);
        Bundle metadata = pkgInfo.applicationInfo.metaData;
        // Copy matching meta-data entries of the plugin archive into the SDK configuration
        if (metadata != null) {
            for (String key : metadata.keySet()) {
                // Only non-empty keys that start with a fixed prefix are copied.
                if (!TextUtils.isEmpty(key) && key.startsWith(EncryptedStrings.decryptString(new byte[0], 245))) {
                    String value = metadata.getString(key);
                    SdkInitManager.getInstance().putConfig(key, value);
                }
            }
        }
        // Records the archive path under a fixed config key next to the copied meta-data.
        SdkInitManager.getInstance().putConfig(StringDecoder.decode(new byte[0], 44), pluginInfo.path);
        String targetLibPath = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[0], 118) + pluginInfo.name.hashCode();
        String optimizeDir = targetLibPath + StringDecoder.decode(new byte[0], 106);
        String libTargetPath = targetLibPath + StringDecoder.decode(new byte[0], 110);
        File libTargetDir = new File(libTargetPath);
        // Creates the library directory and any missing parents before the class loader is given
        // it. The result of mkdirs is not checked.
        libTargetDir.mkdirs();
        // The parent is the loader of the framework Context class, and the loader that holds
        // PluginLoader is then set as a fallback.
        ClassLoader classLoader = new DynamicClassLoader(pluginInfo.path, optimizeDir, libTargetPath, Context.class.getClassLoader());
        ((DynamicClassLoader) classLoader).setFallbackLoader(PluginLoader.class.getClassLoader());
        return classLoader;
    }

    public static void clearPlugin(Context context, PluginInfo pluginInfo) {
        String targetLibPath = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[0], 150) + pluginInfo.name.hashCode();
        File targetDir = new File(targetLibPath);
        // The plugin's directory tree is deleted first, then the archive file itself.
        FileUtils.delete(targetDir);
        File pluginFile = new File(pluginInfo.path);
        FileUtils.delete(pluginFile);
    }

    // Accepts the plugin only if its file digest and signing certificate match the expected values
    private static boolean verifyPlugin(PluginInfo pluginInfo) {
        if (pluginInfo == null) {
            return false;
        }
        File pluginFile = new File(pluginInfo.path);
        // Only checkMode 1 with versionCode above 4771 is checked further. Every other pair falls
        // through to the error log and false. For example, checkMode 1 with versionCode 4771 is
        // rejected.
        if (1 == pluginInfo.checkMode && 4771 < pluginInfo.versionCode) {
            String fileDigest = FileUtils.digest(pluginFile, StringDecoder.decode(new byte[0], 199));
            // The digest computed from the file must equal the stored digest. On a mismatch both
            // values are logged.
            if (!TextUtils.equals(fileDigest, pluginInfo.digest)) {
                String log = StringDecoder.decode(new byte[0], 128) + pluginInfo.digest + EncryptedStrings.decryptString(new byte[0], 27) + fileDigest;
                LOG.e(EncryptedStrings.decryptString(new byte[0], 86), log);
                return false;
            }
            String sha256 = Helpers.getSignatureSha256(pluginInfo.path);
            // The signing-certificate SHA-256 must equal a fixed string. This runs only after the
            // digest matched.
            if (!StringDecoder.decode(new byte[0], 114).equals(sha256)) {
                String log2 = EncryptedStrings.decryptString(new byte[0], 253) + sha256;
                LOG.e(StringDecoder.decode(new byte[0], 74), log2);
                return false;
            }
            return true;
        }
        LOG.e(EncryptedStrings.decryptString(new byte[0], 21), StringDecoder.decode(new byte[0], 242));
        return false;
    }
}
