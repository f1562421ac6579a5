/*
 * Builds an install request from four remote-config values and hands it to ApkInstaller to
 * download and install. Any missing text value falls back to an empty string.
 */
package com.vivo.unionsdk.preload;

import android.content.Context;

import com.vivo.unionsdk.install.ApkInstaller;
import com.vivo.unionsdk.plugin.info.update.request.InstallRequest;
import com.vivo.unionsdk.sync.DataSyncManager;
import com.vivo.unionsdk.utils.Helpers;

/** Downloads and installs the client plug-in that the remote config names (address, digest, name, version). */
public final class PreloadManager {

    private PreloadManager() {
    }

    public static void preload(Context context) {
        DataSyncManager config = DataSyncManager.getInstance();
        InstallRequest request = new InstallRequest();
        request.url = config.getConfig("pluginUrl", "");
        request.digest = config.getConfig("pluginDigest", "");
        request.name = config.getConfig("pluginName", "");
        // A missing or non-numeric version becomes 0. For example, "" fails to parse, so
        // stringToInt returns its default of 0.
        request.versionCode = Helpers.stringToInt(config.getConfig("pluginVersion", ""), 0);
        ApkInstaller.downloadAndInstall(context, request);
    }
}
