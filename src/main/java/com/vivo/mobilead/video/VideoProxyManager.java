/*
 * Holds one static video cache proxy server that init builds once, plus thin wrappers that forward
 * URL, info, load, shutdown and release calls to it. All state is static, so the instance from
 * from() only gives access to the shared server. Before init, or if building failed, the wrappers
 * return "" or null or do nothing. The cache folder is chosen from permissions and a privacy
 * setting at build time.
 */
package com.vivo.mobilead.video;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.videoproxy.CacheListener;
import com.vivo.mobilead.videoproxy.SourceInfo;
import com.vivo.mobilead.videoproxy.VideoProxyCacheServer;

import java.io.File;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.codec.StringDecoder;

public class VideoProxyManager {
    /**
     * Set before the proxy is built; release and shutdown never clear it, so later init calls do
     * not build a new server.
     */
    private static boolean isInit;
    private static VideoProxyCacheServer mProxy;
    private static Context mContext;

    public static class VideoProxyManagerHolder {
        private static final VideoProxyManager INSTANCE = new VideoProxyManager();

        private VideoProxyManagerHolder() {}
    }

    public static VideoProxyManager from() {
        return VideoProxyManagerHolder.INSTANCE;
    }

    private static File getFile(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean hasPermission = true;
        // On API 23 and above, both checked permissions must be granted.
        if (sdkInt >= 23) {
            hasPermission = context
                    .checkSelfPermission(StringDecoder.decryptString(new byte[]{}, 149))
                    == PackageManager.PERMISSION_GRANTED
                    && context
                    .checkSelfPermission(EncryptedStrings.decryptString(new byte[]{}, 130))
                    == PackageManager.PERMISSION_GRANTED;
        }
        // On API 30 and above, the permission result is replaced by the storage-manager state
        // alone.
        if (sdkInt >= 30) {
            hasPermission = Environment.isExternalStorageManager();
        }
        // The external cache is used only when the permission check and the privacy setting both
        // allow it.
        boolean canUseWriteExternal =
                hasPermission &&
                PrivacyHelper.from().isVivoServerCanUseWriteExternal();

        File file = null;
        try {
            file = canUseWriteExternal
                    ? new File(context.getExternalCacheDir(), StringDecoder.decryptString(new byte[]{}, 130))
                    :  new File(context.getCacheDir(), StringDecoder.decryptString(new byte[]{}, 156));
        } catch (Exception e) {
            file = new File(context.getCacheDir(),
                    EncryptedStrings.decryptString(new byte[]{}, 75));
        }
        return file;
    }

    /**
     * Returns null until init has run, even if a proxy exists.
     */
    public static VideoProxyCacheServer getProxy() {
        if (!isInit) {
            return null;
        }
        return mProxy;
    }

    /**
     * @param context           context
     * @param maxCacheFilesSize 最大文件数
     * @param maxCacheSize      最大缓存大小
     * @return VideoProxyCacheServer
     */
    private static VideoProxyCacheServer newProxy(Context context, int maxCacheFilesSize,
                                                  int maxCacheSize) {
        VideoProxyCacheServer.Builder builder = new VideoProxyCacheServer.Builder(context)
                .cacheDirectory(getFile(context));

        // A limit of zero or less leaves the builder's default; for example maxCacheSize 0 sets no
        // size limit.
        if (maxCacheFilesSize > 0) {
            builder.maxCacheFilesCount(maxCacheFilesSize);
        }
        if (maxCacheSize > 0) {
            builder.maxCacheSize(maxCacheSize);
        }
        return builder.build();
    }

    /**
     * Returns an empty string, not null, when no proxy exists.
     */
    public String getProxyUrl(String videoUrl) {
        if (mProxy != null) {
            return mProxy.getProxyUrl(videoUrl, true);
        }
        return "";
    }

    public SourceInfo getVideoSourceInfo(String url) {
        if (mProxy != null) {
            return mProxy.getVideoSourceInfo(url);
        }
        return null;
    }

    /**
     * Synchronized so that two threads calling at once build only one server; later calls with
     * other limits are ignored.
     */
    public synchronized void init(Context context, int maxCacheFilesSize, int maxCacheSize) {
        if (!isInit) {
            isInit = true;
            mContext = context.getApplicationContext();
            mProxy = newProxy(context, maxCacheFilesSize, maxCacheSize);
        }
    }

    /**
     * Does nothing if there is no listener, since the caller would get no result from the load.
     */
    public void loadVideo(String url, CacheListener cacheListener) {
        if (mProxy != null && cacheListener != null) {
            mProxy.loadVideo(url, cacheListener);
        }
    }

    public void shutdown() {
        if (mProxy != null) {
            mProxy.shutdown();
        }
    }

    public void shutdown(String url) {
        if (mProxy != null) {
            mProxy.shutdown(url);
        }
    }

    public void release() {
        if (mProxy != null) {
            mProxy.release();
        }
    }
}
