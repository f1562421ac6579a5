/*
 * Tracks one advertised app's download and install lifecycle and mirrors each state change onto
 * the labels of every registered AdInstallView. Clicks arrive through click, which picks install,
 * resume, pause or start from the current mStatus. start and reStart post work to a background
 * executor that gets a task id from DownloadManager, and the download* methods record each new
 * status in mStatus and relabel the views. After a successful download, installApp launches the
 * system installer and arms both an install callback and a delayed timeout task; each path ends in
 * completeInstall or failInstall. Failed downloads are retried by mRunnable on a timer, with
 * mRetryCount shared across attempts.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.provider.VIVOFileProvider;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AppBackgroundManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * Holds per-download state that is touched from the UI thread and a background executor. mViews is
 * a copy-on-write list, so label loops can iterate over a snapshot while views are added or
 * removed.
 */
public class AdDownload {
    /**
     * Delay of 15 * 1000 = 15,000 ms before mRunnable retries or gives up after a failed download.
     */
    private static final long INTERVAL = 15 * 1000L;
    /**
     * 15 * 60 * 1000 = 900,000 ms, the time mInstallRunnable waits before deciding whether the
     * install happened.
     */
    private static final long INSTALL_TIME = 15 * 60 * 1000L;
    /**
     * Install state is kept in mInstallStatus, apart from the download status in mStatus;
     * getDownloadStatus combines the two.
     */
    private static final int INSTALLING = 1;
    private static final int INSTALLED = 2;
    private static final int NO_INSTALL = 0;
    private final CopyOnWriteArrayList<AdInstallView> mViews = new CopyOnWriteArrayList<>();
    private ADItemData mAdItemData;
    /**
     * Counts retry runs of mRunnable. cancel resets it to 0, so a later failure starts a fresh
     * series.
     */
    private final AtomicInteger mRetryCount = new AtomicInteger(0);
    private long mDownloadId;
    private String mUrl;
    private String mIconUrl;
    private String mAppName;
    private String mPkgName;
    /**
     * Starts at 190, the value isInit, enableClick and isDownloading treat as not started. The
     * install timeout and the install callback put it back to 190.
     */
    private int mStatus = 190;
    private String mTaskId;
    /**
     * Each flag blocks a repeated click of the same kind while a request is pending.
     * downloadStatusChanged clears the start, resume and pause flags.
     */
    private final AtomicBoolean mAtomicInstall = new AtomicBoolean(false);
    private final AtomicBoolean mAtomicResume = new AtomicBoolean(false);
    private final AtomicBoolean mAtomicPause = new AtomicBoolean(false);
    private final AtomicBoolean mAtomicStart = new AtomicBoolean(false);
    private int mInstallStatus = NO_INSTALL;

    /**
     * Passed to the start and resume reports. click overwrites mClickArea before starting or
     * resuming.
     */
    private int mClickArea = 9;
    private int mPopup = 1;

    /**
     * A null itemData returns at once, leaving mAdItemData, mUrl, mPkgName and mTaskId null. Null
     * app info leaves only the URL, icon, name and package null.
     */
    public AdDownload(ADItemData itemData) {
        if(itemData == null) {
            return;
        }

        this.mAdItemData = itemData;
        NormalAppInfo normalAppInfo = itemData.getNormalAppInfo();

        if(normalAppInfo != null) {
            this.mUrl = normalAppInfo.getDownloadUrl();
            this.mIconUrl = normalAppInfo.getIconUrl();
            this.mAppName = normalAppInfo.getName();
            this.mPkgName = normalAppInfo.getAppPackage();
        }

        // This id is passed to the start, pause, resume and complete-download reports of this
        // instance.
        this.mTaskId = MD5Util.createReqId();
    }

    public void addView(AdInstallView view) {
        if(view == null) {
            return;
        }

        // Duplicates are ignored, so each view gets each label update only once.
        if(mViews.contains(view)) {
            return;
        }

        mViews.add(view);
    }

    /**
     * Resets the retry counter, then cancels the task on the background executor and the
     * notification on the UI thread. Both run later, so mDownloadId is read when the task runs.
     */
    public void cancel() {
        mRetryCount.set(0);

        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(mDownloadId);
            }
        });

        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                AdNotificaitonManager.from().cancel();
            }
        });
    }

    /**
     * Checks mStatus in this order: success, pause, downloading, error, anything else. Example:
     * during a download, a click with clickArea 14 does nothing, while any other area pauses.
     */
    public void click(int clickArea, int popup) {
        if(Downloads.Impl.isStatusSuccess(mStatus)) {
            // installApp runs synchronously here, so the flag only guards reentry during that
            // call.
            if(!mAtomicInstall.get()) {
                mAtomicInstall.set(true);
                installApp();
                mAtomicInstall.set(false);
            }
        } else if(Downloads.Impl.isStatusPause(mStatus)) {
            if(!mAtomicResume.get()) {
                mAtomicResume.set(true);
                // Recorded before resume(), which sends the resume report with mClickArea.
                this.mClickArea = clickArea;
                resume();
            }
        } else if(Downloads.Impl.isDownloading(mStatus)) {
            if(clickArea!= 14 && !mAtomicPause.get()) {
                mAtomicPause.set(true);
                pause();
            }
        } else if(Downloads.Impl.isStatusError(mStatus)) {
            ThreadUtils.uiExecute(new Runnable() {
                @Override
                public void run() {
                    Iterator<AdInstallView> iterator = mViews.iterator();
                    while(iterator.hasNext()) {
                        AdInstallView view = iterator.next();
                        view.setInstallText(StringDecoder.decryptString(new byte[]{}, 78));
                    }
                }
            });
        } else {
            if(!mAtomicStart.get()) {
                mAtomicStart.set(true);
                this.mClickArea = clickArea;
                start();
                this.mPopup = popup;
            }
        }
    }

    /**
     * Records the status, then relabels the views and drops the notification on the UI thread. It
     * cancels the task and deletes the package's file, then schedules mRunnable after INTERVAL to
     * retry or give up.
     */
    public void downloadFailed(final int status) {
        mStatus = status;

        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Iterator<AdInstallView> iterator = mViews.iterator();
                while(iterator.hasNext()) {
                    AdInstallView view = iterator.next();
                    view.setInstallText(EncryptedStrings.decryptString(new byte[]{}, 163));
                }

                AdNotificaitonManager.from().cancel();
            }
        });

        DownloadManager.getInstance().cancel(mDownloadId);
        DownloadUtil.deleteFile(mPkgName);

        ThreadUtils.executeTask(mRunnable, INTERVAL);
    }

    /**
     * Records the paused status, relabels the views and sends the pause report with the task id.
     */
    public void downloadPaused(int status) {
        mStatus = status;

        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Iterator<AdInstallView> iterator = mViews.iterator();
                while(iterator.hasNext()) {
                    AdInstallView view = iterator.next();
                    view.setInstallText(StringDecoder.decryptString(new byte[]{}, 54));
                }
            }
        });

        ReportUtil.reportPauseDownload(mAdItemData, mTaskId);
    }

    /**
     * Example: sofar 250 and total 1000 give 250 * 100 / 1000 = 25. Multiplying before dividing
     * keeps integer precision. total <= 0 skips the notification, which also avoids dividing by
     * zero.
     */
    public void downloadSizeChange(final long sofar, final long total) {
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Iterator<AdInstallView> iterator = mViews.iterator();
                while(iterator.hasNext()) {
                    AdInstallView view = iterator.next();
                    // Views already showing this one label are left as they are; every other view
                    // is relabeled.
                    if(!EncryptedStrings.decryptString(new byte[]{}, 243).equals(view.getText().toString())) {
                        view.setInstallText(EncryptedStrings.decryptString(new byte[]{}, 60));
                    }
                }

                if(total <= 0 ) {
                    return;
                }

                AdNotificaitonManager.from().showNotification(sofar*100/total, mIconUrl);
            }
        });
    }

    /**
     * Clears all three click guards first, so the next click after any status change is accepted.
     * On the UI thread, 192 sets one label and pause statuses another; any other status leaves the
     * labels unchanged.
     */
    public void downloadStatusChanged(final int finalStatus) {
        mAtomicStart.set(false);
        mAtomicResume.set(false);
        mAtomicPause.set(false);

        mStatus = finalStatus;

        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (finalStatus == 192) {
                    Iterator<AdInstallView> iterator = mViews.iterator();
                    while(iterator.hasNext()) {
                        AdInstallView view = iterator.next();
                        view.setInstallText(EncryptedStrings.decryptString(new byte[]{}, 204));
                    }
                } else if (Downloads.Impl.isStatusPause(mStatus)) {
                    Iterator<AdInstallView> iterator = mViews.iterator();
                    while(iterator.hasNext()) {
                        AdInstallView view = iterator.next();
                        view.setInstallText(EncryptedStrings.decryptString(new byte[]{}, 199));
                    }
                }
            }
        });
    }

    /**
     * When app info exists, the file is checked against the expected size. A failed check is
     * handled as downloadFailed(495), which enters the retry path. Otherwise old tasks are removed
     * and the status is recorded. The install starts only while the app is in the foreground;
     * otherwise toFront installs later. cancel then resets the retry count, the task and the
     * notification.
     */
    public void downloadSucceed(int status) {
        if(mAdItemData != null) {
            NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();
            if(normalAppInfo != null) {
                boolean isDownload = DownloadUtil.isDownload(VivoAdHelper.from().getContext(), mPkgName, normalAppInfo.getSize());
                if(!isDownload) {
                    downloadFailed(495);
                    return;
                }
            }
        }

        DownloadUtil.removeOldTask();

        mStatus = status;

        if(AppBackgroundManager.getInstance().isAppOnForeground()) {
            installApp();
        }

        cancel();
    }

    /**
     * True only when idle (190), paused or succeeded. Downloading and error statuses return false.
     */
    public boolean enableClick() {
        return mStatus == 190 || Downloads.Impl.isStatusPause(mStatus) || Downloads.Impl.isStatusSuccess(mStatus);
    }

    /**
     * Maps to codes: success plus installed gives 7, success plus installing gives 6, and success
     * plus not installed gives 4. Error gives 5 and pause gives 2. Downloading with any status
     * other than 190 gives 3. Everything else, including 190, gives 1.
     */
    public int getDownloadStatus() {
        if(Downloads.Impl.isStatusSuccess(mStatus)) {
            if(mInstallStatus == INSTALLED) {
                return 7;
            } else if(mInstallStatus == INSTALLING) {
                return 6;
            } else if(mInstallStatus == NO_INSTALL) {
                return 4;
            }
        } else if(Downloads.Impl.isStatusError(mStatus)) {
            return 5;
        } else if(Downloads.Impl.isStatusPause(mStatus)) {
            return 2;
        } else if(mStatus != 190 && Downloads.Impl.isDownloading(mStatus)) {
            return 3;
        }

        return 1;
    }

    /**
     * Relabels the views, reports the install start, marks INSTALLING and launches the installer.
     * It then registers the install callback and starts the timeout. Whichever of the two runs
     * first removes the other. Any exception is caught and ignored, so steps already done stay in
     * effect.
     */
    public void installApp() {
        try {
            mStatus = 200;
            String filePath = DownloadUtil.getFilePath(VivoAdHelper.from().getContext(), mPkgName);

            ThreadUtils.uiExecute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    Iterator<AdInstallView> iterator = mViews.iterator();
                    while(iterator.hasNext()) {
                        AdInstallView view = iterator.next();
                        view.setInstallText(EncryptedStrings.decryptString(new byte[]{}, 85));
                    }
                }
            });

            ReportUtil.reportStartInstall(mAdItemData);

            mInstallStatus = INSTALLING;

            // Android N (API 24) and later get a content URI from the file provider; earlier
            // versions get a Uri built from the plain path.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                startInstallN(VivoAdHelper.from().getContext(),filePath);
            } else {
                startInstall(VivoAdHelper.from().getContext(),filePath);
            }

            AdDownloadManager.from().registerInstall();
            AdDownloadManager.from().addInstallCallback(mPkgName, installCallback);

            startMonitorInstall();
        } catch (Exception e) {
        }
    }

    /**
     * Needs both the file check and a success status. Null ad data or null app info yields false.
     */
    public boolean isDownloadSuccess(int status) {
        boolean isDownload = false;
        if(mAdItemData != null) {
            if(mAdItemData.getNormalAppInfo() != null) {
                isDownload = DownloadUtil.isDownload(VivoAdHelper.from().getContext(), mPkgName, mAdItemData.getNormalAppInfo().getSize());
            }
        }

        return isDownload && Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Only idle (190) and success return false. Paused and error statuses count as downloading.
     */
    public boolean isDownloading() {
        if(Downloads.Impl.isStatusSuccess(mStatus) || mStatus == 190) {
            return false;
        }

        return true;
    }

    public boolean isInit() {
        return mStatus == 190;
    }

    /**
     * Does nothing once the file is downloaded; otherwise the pause request runs on the background
     * executor.
     */
    public void pause() {
        if(isDownloadSuccess(mStatus)) {
            return;
        }

        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(mDownloadId);
            }
        });
    }

    public void toBackground() {
    }

    /**
     * Calls doStart directly and skips the queryTask lookup that start does, so a new task is
     * created. mRunnable uses this for retries.
     */
    public void reStart() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                doStart();
            }
        });
    }

    public void removeView(AdInstallView view) {
        if(view == null) {
            return;
        }

        mViews.remove(view);
    }

    /**
     * Together with isReportSuccess and isReportFailed, these flags let the start, success and
     * failure reports go out at most once per instance.
     */
    private volatile boolean isReportStart = false;
    public void reportFailedDownload(int errorCode) {
        if(isReportFailed) {
            return;
        }

        isReportFailed = true;
        // The failure report passes result 0 and the error code; the success report passes 1 and
        // -1.
        ReportUtil.reportCompleteDownload(mAdItemData, 0, errorCode, mTaskId);
    }

    public void reportStartDownload() {
        if(isReportStart) {
            return;
        }

        isReportStart = true;
        ReportUtil.reportStartDownload(mAdItemData, mClickArea, mPopup, mTaskId);
    }

    private volatile boolean isReportSuccess = false;
    public void reportSuccessDownload() {
        if(isReportSuccess) {
            return;
        }

        isReportSuccess = true;
        ReportUtil.reportCompleteDownload(mAdItemData, 1, -1, mTaskId);
    }

    /**
     * The resume report is sent right away, while the resume request runs later on the background
     * executor.
     */
    public void resume() {
        if(isDownloadSuccess(mStatus)) {
            return;
        }

        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(mDownloadId);
            }
        });

        ReportUtil.reportResumeDownload(mAdItemData, mClickArea, mTaskId);
    }

    /**
     * Shows the app name followed by a fixed suffix. An empty name or a missing context shows
     * nothing.
     */
    public void showFailToast(String appName) {
        Context context = VivoAdHelper.from().getContext();

        if(TextUtils.isEmpty(appName) || context == null) {
            return;
        }

        Toast.makeText(context, appName + StringDecoder.decryptString(new byte[]{}, 37), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a fixed prefix followed by the app name, with the same empty-name and null-context
     * checks.
     */
    public void showStartToast(String appName) {
        Context context = VivoAdHelper.from().getContext();

        if(TextUtils.isEmpty(appName) || context == null) {
            return;
        }

        Toast.makeText(context, EncryptedStrings.decryptString(new byte[]{}, 217) + appName, Toast.LENGTH_SHORT).show();
    }

    private volatile boolean isReportFailed = false;

    /**
     * On the background executor, looks up an existing task for the URL and package. Any id other
     * than -1 is resumed and marked 192, which also resets the click guards. -1 creates a new task
     * and shows the start toast on the UI thread.
     */
    public void start() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                mDownloadId = DownloadUtil.queryTask(mUrl, mPkgName);

                if(mDownloadId != -1) {
                    resume();
                    downloadStatusChanged(192);
                } else {
                    doStart();

                    ThreadUtils.uiExecute(new Runnable() {
                        @Override
                        public void run() {
                            showStartToast(mAppName);
                        }
                    });
                }
            }
        });
    }

    /**
     * The provider authority is the app's package name plus a fixed suffix. The read grant lets
     * the installer open the file, and NEW_TASK lets the activity start from a non-Activity
     * context.
     */
    public void startInstallN(Context context, String path) {
        Uri uri= VIVOFileProvider.getUriForFile(context, context.getPackageName()+StringDecoder.decryptString(new byte[]{}, 207), new File(path));
        Intent intent = new Intent(StringDecoder.decryptString(new byte[]{}, 233));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, EncryptedStrings.decryptString(new byte[]{}, 189));
        context.startActivity(intent);
    }

    /**
     * Registered for mPkgName in installApp. When it fires, it cancels the pending timeout so
     * completeInstall runs only once through this path.
     */
    private AdDownloadManager.InstallCallback installCallback = new AdDownloadManager.InstallCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mStatus = 190;
            ThreadUtils.uiRemove(mInstallRunnable);

            completeInstall();
        }
    };

    /**
     * Marks the app installed, relabels the views and deletes the downloaded file in the
     * background, then reports success. Clearing mViews and removing the download from
     * AdDownloadManager ends all further label updates for this instance.
     */
    private void completeInstall() {
        mInstallStatus = INSTALLED;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Iterator<AdInstallView> iterator = mViews.iterator();
                while(iterator.hasNext()) {
                    AdInstallView view = iterator.next();
                    view.setInstallText(StringDecoder.decryptString(new byte[]{}, 17));
                }
            }
        });

        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadUtil.deleteFile(mPkgName);
            }
        });

        ReportUtil.reportCompleteInstall(mAdItemData, 1);

        mViews.clear();
        AdDownloadManager.from().removeDownload(mPkgName);
    }


    /**
     * Mirrors completeInstall but resets to NO_INSTALL and sends the failure report. The views are
     * cleared here too.
     */
    private void failInstall() {
        mInstallStatus = NO_INSTALL;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Iterator<AdInstallView> iterator = mViews.iterator();
                while(iterator.hasNext()) {
                    AdInstallView view = iterator.next();
                    view.setInstallText(EncryptedStrings.decryptString(new byte[]{}, 124));
                }
            }
        });

        ReportUtil.reportCompleteInstall(mAdItemData, 0);

        mViews.clear();
        AdDownloadManager.from().removeDownload(mPkgName);
    }

    /**
     * Runs on the UI thread after INSTALL_TIME. It removes itself and the install callback so
     * neither path runs again, then decides the outcome by whether the package is installed.
     */
    private Runnable mInstallRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            mStatus = 190;
            ThreadUtils.uiRemove(mInstallRunnable);
            AdDownloadManager.from().removeInstallCallback(mPkgName);

            if(CommonHelper.isAppInstalled(VivoAdHelper.from().getContext(), mPkgName)) {
                completeInstall();
            } else {
                failInstall();
            }
        }
    };

    private void startMonitorInstall() {
        ThreadUtils.uiExecute(mInstallRunnable, INSTALL_TIME);
    }

    private void startInstall(Context context, String filePath) {
        Intent intent = new Intent(StringDecoder.decryptString(new byte[]{}, 155));
        intent.setDataAndType(Uri.parse(EncryptedStrings.decryptString(new byte[]{}, 153) + filePath), EncryptedStrings.decryptString(new byte[]{}, 169));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Example: runs 1 to 4 call reStart. Run 5 exceeds 4, so it shows the fail label and toast,
     * resets to 190, calls cancel (which sets the count back to 0), clears the views and removes
     * the download.
     */
    private SafeRunnable mRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            int retryCount = mRetryCount.incrementAndGet();

            if (retryCount > 4) {
                ThreadUtils.uiExecute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        Iterator<AdInstallView> iterator = mViews.iterator();
                        while(iterator.hasNext()) {
                            AdInstallView view = iterator.next();
                            view.setInstallText(EncryptedStrings.decryptString(new byte[]{}, 255));
                        }

                        showFailToast(mAppName);
                    }
                });

                mStatus = 190;
                cancel();

                mViews.clear();
                AdDownloadManager.from().removeDownload(mPkgName);
            }  else {
                reStart();
            }
        }
    };

    /**
     * Builds the task request from the URL, the file name derived from the package, fixed values
     * and the package name. The returned id goes into mDownloadId, which pause, resume and cancel
     * use. On an exception the previous id stays.
     */
    private void doStart() {
        try {
            ContentValues values = new ContentValues();

            values.put(StringDecoder.decryptString(new byte[]{}, 72), mUrl);
            values.put(EncryptedStrings.decryptString(new byte[]{}, 202), EncryptedStrings.decryptString(new byte[]{}, 200));
            values.put(StringDecoder.decryptString(new byte[]{}, 18), DownloadUtil.getFileName(mPkgName));
            values.put(EncryptedStrings.decryptString(new byte[]{}, 114), Integer.valueOf(3));
            values.put(EncryptedStrings.decryptString(new byte[]{}, 7), mPkgName);

            mDownloadId = DownloadManager.getInstance().start(values);
        } catch (Exception e) {

        }
    }

    /**
     * A file that is downloaded but not yet installed is installed now, which covers
     * downloadSucceed skipping the install while in the background. If an install is in progress,
     * the code does not wait for the timeout: it cancels both pending paths and decides at once
     * from whether the package is installed.
     */
    public void toFront() {
        if(isDownloadSuccess(mStatus) && mInstallStatus == NO_INSTALL) {
            installApp();
        } else if(mInstallStatus == INSTALLING) {
            mStatus = 190;
            ThreadUtils.uiRemove(mInstallRunnable);
            AdDownloadManager.from().removeInstallCallback(mPkgName);

            if(CommonHelper.isAppInstalled(VivoAdHelper.from().getContext(), mPkgName)) {
                completeInstall();
            } else {
                failInstall();
            }
        }
    }
}
