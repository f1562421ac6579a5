/*
 * Sends ad event reports on a shared thread pool. sendRequest queues a ReportData for
 * sendReportRequest. That method adds request, device and identifier query parameters to
 * first-party URLs with appendQueryParam, appendRequestTimes and defineReplace, encrypts them, and
 * posts the result. A record is deleted from the database after a successful send or once it
 * reaches five retries; otherwise it is kept. beginToRetryReporter later reloads the kept records
 * in a single sweep per instance, or, when there is no connection, registers a network-change
 * receiver instead. Cipher failures go out on their own path, with no encryption, database record
 * or retry.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobad.BuildConfig;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.net.ReporterUrlConnection;
import com.vivo.mobilead.receiver.ReporterNetChangerReceiver;
import com.vivo.mobilead.sp.CrashSpManager;
import com.vivo.mobilead.util.CommonParamUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.SecBoxCipherHelper;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.VivoCipher;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.secboxsdk.SecBoxCipherException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class ReportManager {
    public static final String TAG = EncryptedStrings.decryptString(new byte[]{}, 125);
    private final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Keeps the core size between 2 and 4. With 8 CPUs, min(7, 4) = 4 and max(2, 4) = 4. With 2
     * CPUs, min(1, 4) = 1 and max(2, 1) = 2.
     */
    private final static int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * Gives 17 with 8 CPUs. The queue built in the constructor is unbounded, so ThreadPoolExecutor
     * queues tasks instead of starting threads beyond the core size.
     */
    private final static int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private final static int KEEP_ALIVE_SECONDS = 30;
    /**
     * A zero-length array used only as the monitor for the retry sweep in beginToRetryReporter.
     */
    private static final byte[] RETRY_LOCK = new byte[0];
    /**
     * Names each pool thread with a decoded prefix plus a counter that starts at 1 and rises by
     * one for each new thread.
     */
    private ThreadFactory mThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, EncryptedStrings.decryptString(new byte[]{}, 102) + mCount.getAndIncrement());
        }
    };
    private ReporterNetChangerReceiver mReporterNetChangerReceiver;
    private Executor mThreadPoolExecutor;
    /**
     * Set to true at the start of the first sweep that finds stored records. Nothing in this class
     * sets it back, so later calls to beginToRetryReporter return at once.
     */
    private Boolean mRetryReport = false;

    private ReportManager() {
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), mThreadFactory);
        // Lets idle core threads exit after KEEP_ALIVE_SECONDS, so the pool can shrink to zero
        // threads between bursts of reports.
        poolExecutor.allowCoreThreadTimeOut(true);
        mThreadPoolExecutor = poolExecutor;
    }

    /**
     * Chooses one of two decoded separators to put before the key, depending on whether the URL
     * already contains a decoded marker. The value is encoded through HttpUtils.paramsEncode, but
     * the key is appended as given.
     */
    public static String appendQueryParam(String url, String key, String value) {
        if (url.contains(StringDecoder.pageUrl(new byte[]{}, 3))) {
            url = url + StringDecoder.pageUrl(new byte[]{}, 157) + key + EncryptedStrings.decryptString(new byte[]{}, 9) + HttpUtils.paramsEncode(value);
        } else {
            url = url + StringDecoder.pageUrl(new byte[]{}, 254) + key + StringDecoder.pageUrl(new byte[]{}, 244) + HttpUtils.paramsEncode(value);
        }
        return url;
    }

    /**
     * Leaves the URL unchanged when it already contains a decoded marker. Otherwise it appends the
     * retry count after three decoded pieces, with the first set used when a second marker is
     * present. The count is appended as a raw integer.
     */
    private String appendRequestTimes(String url, int times) {
        if (!url.contains(StringDecoder.pageUrl(new byte[]{}, 145))) {
            if (url.contains(StringDecoder.pageUrl(new byte[]{}, 82))) {
                url = url + StringDecoder.pageUrl(new byte[]{}, 222) + StringDecoder.pageUrl(new byte[]{}, 152) + StringDecoder.pageUrl(new byte[]{}, 199) + times;
            } else {
                url = url + EncryptedStrings.decryptString(new byte[]{}, 91) + EncryptedStrings.decryptString(new byte[]{}, 148) + StringDecoder.pageUrl(new byte[]{}, 46) + times;
            }

        }
        return url;
    }

    /**
     * Replaces a decoded placeholder with the IP from PrivacyHelper, but only when the URL
     * contains a decoded marker. Any other URL is returned untouched.
     */
    public static String defineReplace(String url, long currentTime) {
        if (url.contains(StringDecoder.pageUrl(new byte[]{}, 174))) {
            url = url.replace(EncryptedStrings.decryptString(new byte[]{}, 56), PrivacyHelper.from().getVivoIp());
        }
        return url;
    }

    /**
     * Returns the single instance created lazily by ReportManagerHolder.
     */
    public static ReportManager getInstance() {
        return ReportManagerHolder.INSTANCE;
    }

    /**
     * Registers the receiver only while the field is null. The field is set before registration,
     * so if registerReceiver throws, later calls still skip registering.
     */
    private void registerReporterNetworkChangeListener() {
        if (mReporterNetChangerReceiver == null) {
            mReporterNetChangerReceiver = new ReporterNetChangerReceiver();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(EncryptedStrings.decryptString(new byte[]{}, 2));
            try {
                // From Android O onward, registration passes the exported flag. Older releases use
                // the two-argument overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VivoAdHelper.from().getContext().registerReceiver(mReporterNetChangerReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    VivoAdHelper.from().getContext().registerReceiver(mReporterNetChangerReceiver, intentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs each unsent record and joins their cfrom values with a decoded separator. For example,
     * ["a","b","c"] becomes a, sep, b, sep, c. It sends the count and the joined list as one new
     * report through sendRequest, so that report goes through the same send, encryption and retry
     * path.
     */
    private void reportDbExceptionCount(int count, List<ReportData> unSuccReporterRequests) {
        List<String> cfroms = new ArrayList<>();
        for (ReportData rd : unSuccReporterRequests) {
            VADLog.e(StringDecoder.pageUrl(new byte[]{}, 183), StringDecoder.pageUrl(new byte[]{}, 100) + rd.toString());
            String cfrom = rd.getCfrom();
            VADLog.e(EncryptedStrings.decryptString(new byte[]{}, 59), EncryptedStrings.decryptString(new byte[]{}, 245) + cfrom);
            cfroms.add(cfrom);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cfroms.size(); i++) {
            // Only i > 0 matters here, so the separator is placed between entries and never before
            // the first.
            if (i < cfroms.size() && i > 0) {
                sb.append(StringDecoder.pageUrl(new byte[]{}, 36));
            }
            sb.append(cfroms.get(i));
        }
        Map<String, String> bigDataParams = new HashMap<>();
        bigDataParams.put(StringDecoder.pageUrl(new byte[]{}, 104), StringDecoder.pageUrl(new byte[]{}, 226));
        bigDataParams.put(EncryptedStrings.decryptString(new byte[]{}, 221), String.valueOf(count));
        bigDataParams.put(StringDecoder.pageUrl(new byte[]{}, 247), sb.toString());
        String url = ReportData.buildUrl(StringDecoder.pageUrl(new byte[]{}, 169), bigDataParams);
        ReportData reportData = new ReportData(url, EncryptedStrings.decryptString(new byte[]{}, 44));
        getInstance().sendRequest(reportData);
    }

    /**
     * Writes the retry count to the database first. It resends at once only if the record's count
     * then reads zero, bumping it to one before queueing. Any other failed record waits for the
     * next beginToRetryReporter sweep.
     */
    private void retrySendRequest(ReportData rd) {
        if (rd == null) {
            return;
        }
        DBManager.getInstance().updateRetryTimes(rd);
        if (rd.getRetryTimes() == 0) {
            rd.setRetryTimes(1);
            VADLog.d(StringDecoder.pageUrl(new byte[]{}, 1), EncryptedStrings.decryptString(new byte[]{}, 122));
            sendRequest(rd);
        }
    }

    /**
     * Runs on a pool thread. It does nothing when the URL is empty or the device has no
     * connection. A missing context skips the connection check, so the send is still attempted.
     */
    private void sendReportRequest(ReportData rd) {
        if (rd == null) {
            return;
        }
        String url = rd.getUrl();
        if (!TextUtils.isEmpty(url) && (VivoAdHelper.from().getContext() == null || !NetUtils.isConnectNull(VivoAdHelper.from().getContext()))) {
            // The retry count goes into the URL only from the first retry onward; a first attempt
            // with count 0 adds nothing.
            if (rd.getRetryTimes() > 0) {
                url = appendRequestTimes(url, rd.getRetryTimes());
            }
            // The common parameters and encryption below apply only to first-party reports,
            // meaning any record whose third-report flag is not 1. Third-party URLs are sent with
            // only the placeholder substitutions below.
            if (rd.getIsThirdReport() != 1) {
                if (!TextUtils.isEmpty(rd.getAdCoop())) {
                    url = appendQueryParam(url, StringDecoder.pageUrl(new byte[]{}, 86), rd.getAdCoop());
                }
                if (!TextUtils.isEmpty(rd.getResultDetails())) {
                    url = appendQueryParam(url, StringDecoder.pageUrl(new byte[]{}, 200), rd.getResultDetails());
                }
                // Every step reassigns url, so an exception midway keeps the parameters added
                // before it and drops the rest. The report is then still sent.
                try {
                    url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 185), String.valueOf(rd.getReqID()));
                    url = appendQueryParam(url, StringDecoder.pageUrl(new byte[]{}, 5), String.valueOf(rd.getPosID()));
                    url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 38), SystemUtils.getProductName());
                    url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 187), String.valueOf(System.currentTimeMillis()));
                    url = appendQueryParam(url, StringDecoder.pageUrl(new byte[]{}, 169), String.valueOf(PrivacyHelper.from().getVivoConnectType()));
                    url = appendQueryParam(url, StringDecoder.pageUrl(new byte[]{}, 208), String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
                    // The fixed values 6110 and 3 are sent as given.
                    url = appendQueryParam(url, StringDecoder.pageUrl(new byte[]{}, 97), String.valueOf(6110));
                    url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 166), String.valueOf(3));
                    String imei = PrivacyHelper.from().getVivoImei();
                    // Falls back to the FPSetting-generated IMEI when the value from PrivacyHelper
                    // is empty or equals a decoded sentinel.
                    if (TextUtils.isEmpty(imei) || EncryptedStrings.decryptString(new byte[]{}, 237).equals(imei)) {
                        imei = FPSetting.getInstance().getGenerateIMEI();
                    }
                    url = appendQueryParam(url, StringDecoder.pageUrl(new byte[]{}, 99), imei);
                    url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 243), Uri.encode(String.valueOf(Build.MANUFACTURER)));
                    url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 19), Uri.encode(PrivacyHelper.from().getVivoAndroidId()));
                    url = appendQueryParam(url, StringDecoder.pageUrl(new byte[]{}, 166), Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));
                    url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 172), rd.getSourceAppend());
                    url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 82), EncryptedStrings.decryptString(new byte[]{}, 6));
                    url = appendQueryParam(url, StringDecoder.pageUrl(new byte[]{}, 20), String.valueOf(rd.getCreateTime()));
                    url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 225), String.valueOf(android.os.Process.myPid()));
                    url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 24), InstallToastHelper.from().getTopActivityStr());
                    url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 79), PrivacyHelper.from().getVivoOaid());
                    url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 189), PrivacyHelper.from().getVivoVaid());
                    // The page source is added only when it is non-empty and differs from a
                    // decoded default value.
                    if (!TextUtils.isEmpty(rd.getPageSrc()) && !StringDecoder.pageUrl(new byte[]{}, 199).equals(rd.getPageSrc())) {
                        url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 90), rd.getPageSrc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The placeholder substitutions run for both first- and third-party reports, after the
            // common parameters.
            String url1 = defineReplace(url, rd.getCreateTime());
            if (url1.contains(EncryptedStrings.decryptString(new byte[]{}, 59))) {
                url1 = url1.replace(EncryptedStrings.decryptString(new byte[]{}, 238), String.valueOf(rd.getBiddingPrice()));
            }
            // For level-1 records, the channel is substituted only for SHOW and CLICK events, only
            // when the URL holds the decoded marker and only when a channel is set. processUrl
            // then runs on every level-1 URL.
            if (rd.getLevel() == 1) {
                String channel = FPSetting.getInstance().getChannel();
                boolean registerAdEvent = rd.getReportType() == Constants.AdEventType.SHOW || rd.getReportType() == Constants.AdEventType.CLICK;
                if (registerAdEvent && url1.contains(StringDecoder.pageUrl(new byte[]{}, 236)) && !TextUtils.isEmpty(channel)) {
                    url1 = url1.replace(StringDecoder.pageUrl(new byte[]{}, 88), channel);
                }
                url1 = HttpUtils.processUrl(url1);
            }
            boolean encryptSuccess = false;
            if (rd.getIsThirdReport() != 1) {
                if (BuildConfig.DEBUG) {
                    VADLog.w(EncryptedStrings.decryptString(new byte[]{}, 133), StringDecoder.pageUrl(new byte[]{}, 242) + url1);
                }
                VivoCipher vivoCipher = VivoCipher.getInstance();
                // Generates a fresh key for each send. If generation or encryption throws, the
                // failure is reported, the URL is cleared and the record goes to retrySendRequest
                // without any network call.
                try {
                    byte[] advKey = vivoCipher.generateAdvRandomKey();
                    url1 = vivoCipher.toSecurityUrl(url1, advKey);
                    encryptSuccess = true;
                } catch (Throwable e) {
                    sendCipherFailure(e);
                    VOpenLog.w(EncryptedStrings.decryptString(new byte[]{}, 106), EncryptedStrings.decryptString(new byte[]{}, 41) + e.getMessage());
                    url1 = "";
                }
                if (!encryptSuccess) {
                    retrySendRequest(rd);
                    return;
                }
            }
            VADLog.d(EncryptedStrings.decryptString(new byte[]{}, 143), StringDecoder.pageUrl(new byte[]{}, 236) + url1);
            boolean reportSuccess = new ReporterUrlConnection().doRequestReport(url1);
            VADLog.d(StringDecoder.pageUrl(new byte[]{}, 40), StringDecoder.pageUrl(new byte[]{}, 170) + reportSuccess + StringDecoder.pageUrl(new byte[]{}, 200) + rd.getRowID() + EncryptedStrings.decryptString(new byte[]{}, 200) + rd.getRetryTimes());
            // A failure is retried only while the count is below 5. At 5, the record is deleted
            // just as it is after success, and the stored error info is cleared as well.
            if (!reportSuccess && rd.getRetryTimes() < 5) {
                retrySendRequest(rd);
            } else {
                DBManager.getInstance().deleteReportData(rd);
                CrashSpManager.getInstance().deleteErrorInfo();
            }
        }

    }

    /**
     * Skips the sweep when the connection type reads 0 and a context exists. In that case it
     * registers the network receiver, which is expected to call back later.
     */
    public void beginToRetryReporter() {
        if (mRetryReport) return;
        if (VivoAdHelper.from().getContext() != null && PrivacyHelper.from().getVivoConnectType() == 0) {
            VADLog.w(EncryptedStrings.decryptString(new byte[]{}, 132), StringDecoder.pageUrl(new byte[]{}, 228));
            registerReporterNetworkChangeListener();
            return;
        }
        // The sweep runs on the worker thread, and the second argument is 10 * 1000.
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Holding RETRY_LOCK keeps concurrent sweeps apart. Re-checking mRetryReport
                // inside the lock stops a second sweep that passed the unlocked check from
                // queueing records again.
                synchronized (RETRY_LOCK) {
                    List<ReportData> unSuccReporterRequests = DBManager.getInstance().getUnSuccReporterRequests();
                    if (unSuccReporterRequests != null && unSuccReporterRequests.size() > 0) {
                        VADLog.w(StringDecoder.pageUrl(new byte[]{}, 20), EncryptedStrings.decryptString(new byte[]{}, 176) + unSuccReporterRequests.size());
                        if (mRetryReport == true) {
                            VADLog.d(StringDecoder.pageUrl(new byte[]{}, 248), EncryptedStrings.decryptString(new byte[]{}, 16));
                        } else {
                            mRetryReport = true;
                            reportDbExceptionCount(unSuccReporterRequests.size(), unSuccReporterRequests);
                            // At most 100 records are queued per sweep, while the count report
                            // covers all of them. With 250 stored, the report says 250 and the
                            // first 100 are sent.
                            int size = Math.min(unSuccReporterRequests.size(), 100);
                            for (int i = 0; i < size; i++) {
                                ReportData reportData = unSuccReporterRequests.get(i);
                                sendRequest(reportData);
                            }

                        }
                    } else {
                        VADLog.i(EncryptedStrings.decryptString(new byte[]{}, 125), EncryptedStrings.decryptString(new byte[]{}, 31));
                    }
                }

            }
        }, 10 * 1000);
    }

    /**
     * Builds the same common parameters as sendReportRequest and returns the URL without sending
     * it. OAID and VAID come from FPSetting here rather than PrivacyHelper. It leaves out the
     * fixed pair, creation time, process id and top activity that the send path adds.
     */
    public String bigDataCommonParams(ReportData reportData, String url) {
        String url0 = url;
        if (!TextUtils.isEmpty(reportData.getAdCoop())) {
            url0 = appendQueryParam(url0, EncryptedStrings.decryptString(new byte[]{}, 129), reportData.getAdCoop());
        }
        if (!TextUtils.isEmpty(reportData.getResultDetails())) {
            url0 = appendQueryParam(url0, StringDecoder.pageUrl(new byte[]{}, 105), reportData.getResultDetails());
        }
        try {
            url0 = appendQueryParam(url0, EncryptedStrings.decryptString(new byte[]{}, 48), String.valueOf(reportData.getReqID()));
            url0 = appendQueryParam(url0, EncryptedStrings.decryptString(new byte[]{}, 32), String.valueOf(reportData.getPosID()));
            url0 = appendQueryParam(url0, EncryptedStrings.decryptString(new byte[]{}, 243), SystemUtils.getProductName());
            url0 = appendQueryParam(url0, EncryptedStrings.decryptString(new byte[]{}, 168), String.valueOf(System.currentTimeMillis()));
            url0 = appendQueryParam(url0, StringDecoder.pageUrl(new byte[]{}, 233), String.valueOf(PrivacyHelper.from().getVivoConnectType()));
            url0 = appendQueryParam(url0, StringDecoder.pageUrl(new byte[]{}, 202), String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
            url0 = appendQueryParam(url0, StringDecoder.pageUrl(new byte[]{}, 121), String.valueOf(6110));
            url0 = appendQueryParam(url0, StringDecoder.pageUrl(new byte[]{}, 119), String.valueOf(3));
            String imei = PrivacyHelper.from().getVivoImei();
            if (TextUtils.isEmpty(imei) || StringDecoder.pageUrl(new byte[]{}, 71).equals(imei)) {
                imei = FPSetting.getInstance().getGenerateIMEI();
            }
            url0 = appendQueryParam(url0, StringDecoder.pageUrl(new byte[]{}, 75), imei);
            url0 = appendQueryParam(url0, EncryptedStrings.decryptString(new byte[]{}, 190), Uri.encode(String.valueOf(Build.MANUFACTURER)));
            url0 = appendQueryParam(url0, StringDecoder.pageUrl(new byte[]{}, 236), Uri.encode(PrivacyHelper.from().getVivoAndroidId()));
            url0 = appendQueryParam(url0, StringDecoder.pageUrl(new byte[]{}, 155), Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));
            url0 = appendQueryParam(url0, EncryptedStrings.decryptString(new byte[]{}, 27), reportData.getSourceAppend());
            url0 = appendQueryParam(url0, StringDecoder.pageUrl(new byte[]{}, 141), FPSetting.getInstance().getOaid());
            url0 = appendQueryParam(url0, StringDecoder.pageUrl(new byte[]{}, 119), FPSetting.getInstance().getVaid());
            if (!TextUtils.isEmpty(reportData.getPageSrc()) && !StringDecoder.pageUrl(new byte[]{}, 235).equals(reportData.getPageSrc())) {
                url0 = appendQueryParam(url0, StringDecoder.pageUrl(new byte[]{}, 68), reportData.getPageSrc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url0;
    }

    /**
     * Extracts an error code only from SecBoxCipherException; other throwables give an empty code.
     * The message is cut to 108 characters, so a 150-character message keeps characters 0 to 107.
     * A null message becomes empty.
     */
    public void sendCipherFailure(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        String errorCode = "";
        if (throwable instanceof SecBoxCipherException) {
            SecBoxCipherException e = ((SecBoxCipherException) throwable);
            errorCode += e.getErrorCode();
        }
        String errorMsg = throwable.getMessage();
        if (!TextUtils.isEmpty(errorMsg)) {
            errorMsg = errorMsg.length() > 108 ? errorMsg.substring(0, 108) : errorMsg;
        } else {
            errorMsg = "";
        }
        getInstance().sendCipherFailure(VivoAdHelper.from().getContext(), errorCode, errorMsg);
    }

    /**
     * Failures to queue, such as a rejected execution, are logged and the report is dropped for
     * this call. Any database record it came from remains for a later sweep.
     */
    public void sendRequest(final ReportData rd) {
        try {
            mThreadPoolExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    sendReportRequest(rd);
                }
            });
        } catch (Exception e) {
            VADLog.e(EncryptedStrings.decryptString(new byte[]{}, 233),
                    EncryptedStrings.decryptString(new byte[]{}, 77) + e.getMessage());
        }
    }

    /**
     * Clears the field even when unregistering throws, so the next registration creates a new
     * receiver.
     */
    public void unRegisterReporterNetworkChangeListener() {
        if (mReporterNetChangerReceiver != null) {
            try {
                VivoAdHelper.from().getContext().unregisterReceiver(mReporterNetChangerReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mReporterNetChangerReceiver = null;
        }
    }

    /**
     * Sends the cipher failure as a plain URL straight through ReporterUrlConnection. It is not
     * encrypted, not stored and never retried, and any exception during building or sending is
     * ignored.
     */
    public void sendCipherFailure(Context context, String errorCode, String errorMsg) {
        try {
            mThreadPoolExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {

                    String url = StringDecoder.pageUrl(new byte[]{}, 107);
                    try {

                        url = appendQueryParam(url, StringDecoder.pageUrl(new byte[]{}, 142), EncryptedStrings.decryptString(new byte[]{}, 125));
                        url = appendQueryParam(url, StringDecoder.pageUrl(new byte[]{}, 110), String.valueOf(errorCode));
                        url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 243), String.valueOf(errorMsg));
                        url = appendQueryParam(url, StringDecoder.pageUrl(new byte[]{}, 209), SystemUtils.getProductName());
                        // Without a context, the system version parameter is simply left out.
                        if (context != null) {
                            url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 166), CommonParamUtils.getInstance(context).getSysVersion());
                        }
                        url = appendQueryParam(url, StringDecoder.pageUrl(new byte[]{}, 210), Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));
                        url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 145), String.valueOf(6110));
                        url = appendQueryParam(url, StringDecoder.pageUrl(new byte[]{}, 210), String.valueOf(3));
                        url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 78), String.valueOf(VivoCipher.getInstance().getSdkVersion()));
                        url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 107), String.valueOf(VivoCipher.getInstance().getSdkVersionName()));
                        url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 183), String.valueOf(SecBoxCipherHelper.getSoHash()));
                        url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 53), String.valueOf(SecBoxCipherHelper.getSoLength()));
                        url = appendQueryParam(url, EncryptedStrings.decryptString(new byte[]{}, 205), EncryptedStrings.decryptString(new byte[]{}, 121));
                        url = appendQueryParam(url, StringDecoder.pageUrl(new byte[]{}, 223), String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
                        url = appendQueryParam(url, StringDecoder.pageUrl(new byte[]{}, 233), String.valueOf(DeviceInfo.getPkgName()));

                        ReporterUrlConnection connection = new ReporterUrlConnection();
                        connection.doRequestReport(url);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
            VADLog.e(EncryptedStrings.decryptString(new byte[]{}, 92),
                    StringDecoder.pageUrl(new byte[]{}, 47) + e.getMessage());
        }
    }

    /**
     * Holder idiom: INSTANCE is built when the JVM first initializes this class on the first
     * getInstance call, and JVM class initialization makes that creation thread-safe.
     */
    public static class ReportManagerHolder {
        private static final ReportManager INSTANCE = new ReportManager();

        private ReportManagerHolder() {
        }
    }

}
