/*
 * Supplies ExoPlayer with data sources that read media through an on-disk LRU cache and go to the
 * network on a miss. The constructor builds one network source factory that shares a bandwidth
 * meter. Each createDataSource call picks a cache folder and size limit through getCache. It then
 * wraps the network source, a file reader and a cache writer in a CacheDataSource.
 */
package com.vivo.ad.exoextendvideo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.vivo.mobilead.util.PrivacyHelper;

import java.io.File;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class CacheDataSourceFactory implements DataSource.Factory {
    private static final String DEFAULT_UA = null;
    private static final String FILE_NAME = null;
    /**
     * Byte limits: 300 MiB for the shared external folder, 100 MiB for the app's private cache
     * folder, and 3 MiB per cache file fragment written by CacheDataSink.
     */
    private static final long MAX_COMMON_CACHE_SIZE = 300 * 1024 * 1024;
    private static final long MAX_FILE_SIZE = 3 * 1024 * 1024;
    private static final long MAX_SELF_CACHE_SIZE = 100 * 1024 * 1024;

    private final Context context;
    private final DefaultDataSourceFactory defaultDatasourceFactory;

    public CacheDataSourceFactory(Context context) {
        this.context = context;

        // Util.getUserAgent builds the agent from the given app name string plus platform and
        // library details. The same DefaultBandwidthMeter feeds both the HTTP factory and the
        // outer factory.
        String userAgent = com.google.android.exoplayer2.util.Util.getUserAgent(context, StringDecoder.decryptString(new byte[]{}, 48));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        defaultDatasourceFactory = new DefaultDataSourceFactory(context, bandwidthMeter,
                new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
    }

    private SimpleCache getCache() {
        File file;
        LeastRecentlyUsedCacheEvictor cacheEvictor;
        boolean commonUse;
        int sdk = Build.VERSION.SDK_INT;
        // Below API 23 there are no runtime permissions, so only the PrivacyHelper flag decides
        // whether external storage may be used.
        if (sdk < 23) {
            commonUse = PrivacyHelper.from().isVivoServerCanUseWriteExternal();
        } else {
            boolean permission = (context.checkSelfPermission(EncryptedStrings.decryptString(new byte[]{}, 86)) == PackageManager.PERMISSION_GRANTED &&
                    (context.checkSelfPermission(EncryptedStrings.decryptString(new byte[]{}, 221)) == PackageManager.PERMISSION_GRANTED));
            // From API 30 on, the two runtime permission results are overridden: only
            // isExternalStorageManager counts, whatever the earlier checks returned.
            if (sdk >= 30) {
                permission = Environment.isExternalStorageManager();
            }
            // Both the permission result and the PrivacyHelper flag must hold; otherwise the
            // private cache directory with the 100 MiB limit is used.
            commonUse = permission && PrivacyHelper.from().isVivoServerCanUseWriteExternal();
        }
        try {
            if (commonUse) {
                file = new File(Environment.getExternalStorageDirectory(), EncryptedStrings.decryptString(new byte[]{}, 163));
                cacheEvictor = new LeastRecentlyUsedCacheEvictor(MAX_COMMON_CACHE_SIZE);
            } else {
                file = new File(context.getCacheDir(), StringDecoder.decryptString(new byte[]{}, 50));
                cacheEvictor = new LeastRecentlyUsedCacheEvictor(MAX_SELF_CACHE_SIZE);
            }
        } catch (Exception e) {
            // If building the external path throws, the code falls back to the private cache
            // directory with the smaller limit, under its own folder name.
            file = new File(context.getCacheDir(), EncryptedStrings.decryptString(new byte[]{}, 54));
            cacheEvictor = new LeastRecentlyUsedCacheEvictor(MAX_SELF_CACHE_SIZE);
        }
        return new SimpleCache(file, cacheEvictor);
    }

    @Override
    public DataSource createDataSource() {
        SimpleCache cache = getCache();
        // Flags value 3 is FLAG_BLOCK_ON_CACHE (1) plus FLAG_IGNORE_CACHE_ON_ERROR (2). Reads wait
        // while another reader holds a cache span, and a cache read error switches to the network
        // source. The null argument means no event listener.
        return new CacheDataSource(cache, defaultDatasourceFactory.createDataSource(),
                new FileDataSource(), new CacheDataSink(cache, MAX_FILE_SIZE), 3, null);
    }
}
