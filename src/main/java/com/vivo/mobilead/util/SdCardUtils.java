/*
 * Gathers an app-information string in two ways and keeps it in a lazily created singleton.
 * readAppInstallStatus reads a file under external storage on a worker thread and caches the text
 * in appInfoStr, which getAppInfoStr returns. readAppInstallStatusInMain instead queries a content
 * provider on an executor and waits a timeout, in milliseconds, that depends on the ad type. The
 * timeout setters and setUseRealTimeAppList ignore -1, so callers can pass it to keep the current
 * value.
 */
package com.vivo.mobilead.util;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.text.StringDecoder;

/**
 * 文件名：SD 卡读取工具
 */
public class SdCardUtils {

    private static String TAG = EncryptedStrings.decryptString(new byte[]{}, 109);

    /**
     * Maximum character count of the joined file lines kept in appInfoStr; longer content is
     * dropped entirely, not truncated.
     */
    private static final int LENGTH_LIMIT = 2000;

    /**
     * Written by the background file read and read by getAppInfoStr; it stays empty until a read
     * succeeds and is reset to empty on any failure.
     */
    private String appInfoStr = "";

    private int useRealTimeAppList = 0;
    private static final int REAL_TIME = 1;
    private static final int ASYNC = 0;

    // 各广告类型读取的超时时间，单位毫秒
    private int bannerReadFileTimeout = 50;
    private int screenReadFileTimeout = 10;
    private int interstitialReadFileTimeout = 20;
    private int nativeReadFileTimeout = 20;
    private int incentiveReadFileTimeout = 20;


    /**
     * INSTANCE is built when this holder class is first initialized, which happens on the first
     * getInstance call, and class initialization runs only once per loader.
     */
    public static class SdCardUtilsHolder {
        private static final SdCardUtils INSTANCE = new SdCardUtils();

        private SdCardUtilsHolder() {
        }
    }

    private SdCardUtils() {
    }

    /**
     * 获取对象实例
     *
     * @return SdCardUtils对象实例
     */
    public static SdCardUtils getInstance() {
        return SdCardUtilsHolder.INSTANCE;
    }

    /**
     * Hands the file read to the worker thread so the caller returns at once; the result shows up
     * in appInfoStr only after the task finishes.
     */
    private void readAppInstallStatusInChild() {
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                readAppInstallStatusRealtime();
            }
        });
    }

    /**
     * Lines are joined with no separator, so lines "a" and "b" become "ab". A missing file or any
     * other exception empties appInfoStr. The finally block closes the reader when an exception
     * skipped the close in the try.
     */
    private void readAppInstallStatusRealtime() {
        StringBuilder stringBuilder = new StringBuilder();
        // 输入流
        BufferedReader bufferedReader = null;
        try {
            String fileDir = Environment.getExternalStorageDirectory().getPath() + EncryptedStrings.decryptString(new byte[]{}, 129);
            File file = new File(fileDir);

            VADLog.i(TAG, EncryptedStrings.decryptString(new byte[]{}, 104) + file.getFreeSpace());
            bufferedReader = new BufferedReader(new FileReader(file));
            // 输入行
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                System.out.println(EncryptedStrings.decryptString(new byte[]{}, 134) + line);
                stringBuilder.append(line);
            }
            VADLog.i(TAG, EncryptedStrings.decryptString(new byte[]{}, 124) + stringBuilder.toString().length());
            // A joined length of 2001 characters empties appInfoStr, while exactly 2000 is still
            // kept.
            if (stringBuilder.toString().length() > LENGTH_LIMIT) {
                // 超过长度限制时不保留内容
                appInfoStr = "";
            } else {
                appInfoStr = stringBuilder.toString();
            }
            bufferedReader.close();
            VADLog.v(TAG, EncryptedStrings.decryptString(new byte[]{}, 244) + appInfoStr);

        } catch (Exception e) {
            VADLog.e(TAG, EncryptedStrings.decryptString(new byte[]{}, 130), e);
            appInfoStr = "";
        } finally {
            try {
                if(bufferedReader !=null){
                    bufferedReader.close();
                }
            } catch (IOException e) {
                VADLog.e(TAG, StringDecoder.decodeString(new byte[]{}, 18), e);
            }
        }
    }


    /**
     * 获取最新App列表
     */
    public String getAppInfoStr() {
        VADLog.v(TAG, EncryptedStrings.decryptString(new byte[]{}, 150) + appInfoStr);
        return appInfoStr;
    }


    /**
     * type is not consulted, so every call starts the same background file read.
     */
    public void readAppInstallStatus(int type) {
        readAppInstallStatusInChild();
    }


    /**
     * Blocks the calling thread up to a timeout chosen by type: type 3 waits bannerReadFileTimeout
     * (50 ms by default), and unknown types use the splash timeout (10 ms). A timeout, an
     * interruption or an exception inside the task is logged and yields "". The submitted task is
     * not cancelled when the wait times out.
     */
    public String readAppInstallStatusInMain(int type) {
        Future<String> future = WorkerThread.submitOnExecutor(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getAppInstallStatus();
            }
        });

        try {
            switch (type) {
                // 开屏
                case 2:
                    return future.get(screenReadFileTimeout, TimeUnit.MILLISECONDS);
                //  插屏
                case 4:
                    return future.get(interstitialReadFileTimeout, TimeUnit.MILLISECONDS);
                //  横幅
                case 3:
                    return future.get(bannerReadFileTimeout, TimeUnit.MILLISECONDS);
                //  原生模板
                case 5:
                    return future.get(nativeReadFileTimeout, TimeUnit.MILLISECONDS);
                case 9:
                    return future.get(incentiveReadFileTimeout, TimeUnit.MILLISECONDS);
                default:
                    return future.get(screenReadFileTimeout, TimeUnit.MILLISECONDS);

            }
        } catch (ExecutionException e) {
            VADLog.e(TAG, EncryptedStrings.decryptString(new byte[]{}, 97) + e.getMessage());
        } catch (InterruptedException e) {
            VADLog.e(TAG, StringDecoder.decodeString(new byte[]{}, 183) + e.getMessage());
        } catch (TimeoutException e) {
            VADLog.e(TAG, EncryptedStrings.decryptString(new byte[]{}, 50) + e.getMessage());
        }

        return "";
    }


    /**
     * Returns "" when no context is set, when the provider returns no bundle, or when the call
     * throws. Otherwise it returns the bundle's string under the key, which Bundle.getString gives
     * as null if the key is absent.
     */
    private String getAppInstallStatus() {
        String appInfo = "";
        // 获取Provider中的列表
        if (VivoAdHelper.from().getContext() == null) return appInfo;
        Bundle bundle = null;
        try {
            Uri uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 180));
            bundle = VivoAdHelper.from().getContext().getContentResolver().call(uri, EncryptedStrings.decryptString(new byte[]{}, 212), null, null);
            if (bundle != null) {
                appInfo = bundle.getString(EncryptedStrings.decryptString(new byte[]{}, 161));
            }
        } catch (Exception e) {
            VADLog.e(TAG, StringDecoder.decodeString(new byte[]{}, 159));
        }
        return appInfo;
    }

    /**
     * 设置是否使用实时读取
     */
    public void setUseRealTimeAppList(int useRealTimeAppList) {
        // Only -1 is filtered; any other value, including 0, is stored.
        if (useRealTimeAppList == -1) return;
        this.useRealTimeAppList = useRealTimeAppList;
    }


    /**
     * 设置横幅读取超时时间，-1 表示不修改
     */
    public void setBannerReadFileTimeout(int bannerReadFileTimeout) {
        if (bannerReadFileTimeout == -1) return;
        this.bannerReadFileTimeout = bannerReadFileTimeout;
    }

    /**
     * Same -1 rule as the banner setter. The stored value is the default-case timeout in
     * readAppInstallStatusInMain, so it also governs unknown ad types.
     */
    public void setScreenReadFileTimeout(int screenReadFileTimeout) {
        if (screenReadFileTimeout == -1) return;
        this.screenReadFileTimeout = screenReadFileTimeout;
    }

    public void setInterstitialReadFileTimeout(int interstitialReadFileTimeout) {
        if (interstitialReadFileTimeout == -1) return;
        this.interstitialReadFileTimeout = interstitialReadFileTimeout;
    }

    public void setNativeReadFileTimeout(int nativeReadFileTimeout) {
        if (nativeReadFileTimeout == -1) return;
        this.nativeReadFileTimeout = nativeReadFileTimeout;
    }


    public void setIncentiveReadFileTimeout(int incentiveReadFileTimeout) {
        if (incentiveReadFileTimeout == -1) return;
        this.incentiveReadFileTimeout = incentiveReadFileTimeout;
    }

}
