/*
 * Hears a video fetch's source details and how much of it is cached.
 */
package com.vivo.mobilead.videoproxy;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);

    void onSourceInfo(SourceInfo sourceInfo);
}
