/*
 * Ties each ad's app download to one shared AdDownload per package, and sends the download
 * library's events and the system's package-added broadcasts to the matching object. addDownload
 * finds or creates the AdDownload for the ad's package and adds the button to it. It also starts
 * the download library if it is not running and registers this singleton as its listener. Download
 * events are matched to an AdDownload by comparing the task's hint with DownloadUtil.getFileName
 * of each package key. Install broadcasts reach the InstallCallback stored under the added
 * package, once registerInstall has set up the receiver.
 */
package com.vivo.mobilead.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app downloads of the ads, one AdDownload per app package: it hands them the download library's events and the
 * system's package-added broadcasts.
 */
public class AdDownloadManager implements DownloadManager.DownloadListener {
    /**
     * The one instance returned by from(), so every button and the download library see the same
     * maps.
     */
    private static final AdDownloadManager INSTANCE = new AdDownloadManager();
    /**
     * Keyed by app package. A ConcurrentHashMap lets the listener callbacks scan it while buttons
     * add and remove entries, with no lock.
     */
    private final Map<String, AdDownload> mDownloads = new ConcurrentHashMap<>();
    private final Map<String, InstallCallback> mInstallCallbacks = new ConcurrentHashMap<>();
    /**
     * Null until registerInstall succeeds; once set, later calls to registerInstall do nothing.
     */
    private BroadcastReceiver mInstallReceiver;

    /** Told when the app of a package is installed. */
    public interface InstallCallback {
        void onReceive(Context context, Intent intent);
    }

    public static AdDownloadManager from() {
        return INSTANCE;
    }

    /** Joins a button to the download of its ad's app, starting the download library where it is not yet. */
    public void addDownload(AdInstallView view, ADItemData data) {
        // An existing entry is reused, so two buttons for the same app share one download and show
        // the same status.
        String pkg = data.getNormalAppInfo().getAppPackage();
        AdDownload download = mDownloads.get(pkg);
        if (download == null) {
            download = new AdDownload(data);
            mDownloads.put(pkg, download);
        }
        download.addView(view);
        DownloadManager manager = DownloadManager.getInstance();
        // Without an SDK context the library is left uninitialised, but this object is still added
        // as its listener.
        if (!manager.isInit() && VivoAdHelper.from().getContext() != null) {
            manager.init(VivoAdHelper.from().getContext());
        }
        manager.addDownloadListener(this);
    }

    /**
     * Drops the whole entry with all its buttons; getDownloadStatus then answers 1 for this
     * package.
     */
    public void removeDownload(String pkg) {
        if (pkg != null) {
            mDownloads.remove(pkg);
        }
    }

    public void removeDownload(String pkg, AdInstallView view) {
        // A null package skips the lookup, because ConcurrentHashMap throws on null keys.
        AdDownload download = pkg == null ? null : mDownloads.get(pkg);
        if (download != null) {
            download.removeView(view);
        }
    }

    /** The state of an app's download as reported: 1 none yet, 2 paused, 3 running, 4 done, 5 failed, 6/7 installing/installed. */
    public int getDownloadStatus(String pkg) {
        AdDownload download = pkg == null ? null : mDownloads.get(pkg);
        // A package that was never added, or was removed, reads as 1 (none yet); otherwise the
        // AdDownload's own status is returned.
        return download == null ? 1 : download.getDownloadStatus();
    }

    /** Listens (once) for installed packages. */
    public synchronized void registerInstall() {
        Context context = VivoAdHelper.from().getContext();
        // A missing context leaves the field null, so a later call can still register the
        // receiver.
        if (mInstallReceiver != null || context == null) {
            return;
        }
        mInstallReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // For a data URI of "package:com.example.app", the scheme-specific part is
                // "com.example.app", the key used by addInstallCallback.
                String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
                InstallCallback callback = pkg == null ? null : mInstallCallbacks.get(pkg);
                if (callback != null) {
                    callback.onReceive(context, intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package-added intents carry a "package:" URI, and a filter with no data scheme does not
        // match intents that carry data.
        filter.addDataScheme("package");
        context.registerReceiver(mInstallReceiver, filter);
    }

    public void addInstallCallback(String pkg, InstallCallback callback) {
        // One callback per package; a second add for the same package replaces the first.
        mInstallCallbacks.put(pkg, callback);
    }

    public void removeInstallCallback(String pkg) {
        mInstallCallbacks.remove(pkg);
    }

    /** The AdDownload whose task this is: its file is named after the app's package (DownloadUtil.getFileName). */
    private AdDownload of(DownloadInfo info) {
        // A linear scan where the first matching key wins. A task that belongs to no ad download
        // gives null.
        for (Map.Entry<String, AdDownload> entry : mDownloads.entrySet()) {
            if (DownloadUtil.getFileName(entry.getKey()).equals(info.getHint())) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public void onDownloadStatusChanged(DownloadInfo info) {
        // Events for tasks that no ad download owns are ignored.
        AdDownload download = of(info);
        int status = info.getStatus();
        if (download == null) {
            return;
        }
        // Success is checked first, then error, then pause; any other status is treated as
        // progress.
        if (Downloads.Impl.isStatusSuccess(status)) {
            // The report is sent before the AdDownload changes its own state and buttons.
            download.reportSuccessDownload();
            download.downloadSucceed(status);
        } else if (Downloads.Impl.isStatusError(status)) {
            download.reportFailedDownload(status);
            download.downloadFailed(status);
        } else if (Downloads.Impl.isStatusPause(status)) {
            download.downloadPaused(status);
        } else {
            // A plain status change is reported as a start only when the status is STATUS_RUNNING.
            if (status == Downloads.Impl.STATUS_RUNNING) {
                download.reportStartDownload();
            }
            download.downloadStatusChanged(status);
        }
    }

    @Override
    public void onDownloadSizeChanged(DownloadInfo info, long currentBytes, long totalBytes) {
        AdDownload download = of(info);
        if (download != null) {
            download.downloadSizeChange(currentBytes, totalBytes);
        }
    }
}
