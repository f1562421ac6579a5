/*
 * Keeps downloaded ad material in a DiskLruCache of up to 100 MB under the app's cache directory,
 * one entry per URL, keyed by a name-based UUID of the URL. The cache is opened on first use and
 * reopened if it has been closed. Existence, file, size and byte lookups all go through
 * isMaterialDownload. Action-button animations bypass the cache: their zip is unpacked into a
 * folder named by the same key under a second cache folder.
 */
package com.vivo.mobilead.marterial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.disklrucache.DiskLruCache;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.StreamUtility;
import com.vivo.mobilead.util.VADLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.display.cutout.util.strings.StringDecoder;

/** The ad material cache: files downloaded from the ads' URLs, kept on disk by URL (folder names hidden). */
public class MaterialHelper {
    private static final String TAG = MaterialHelper.class.getSimpleName();
    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes; above this DiskLruCache evicts the least recently
     * used entries.
     */
    private static final long MAX_SIZE = 100L * 1024 * 1024;
    private static final MaterialHelper INSTANCE = new MaterialHelper();
    /**
     * Opened and replaced only inside the synchronized cache().
     */
    private DiskLruCache mCache;

    public static MaterialHelper from() {
        return INSTANCE;
    }

    private static File cacheRoot(Context context, int name) {
        return new File(context.getCacheDir(), StringDecoder.decode(new byte[]{}, name));
    }

    private synchronized DiskLruCache cache() throws IOException {
        // With no SDK context this throws IOException, so each caller returns false or null.
        if (mCache == null || mCache.isClosed()) {
            Context context = VivoAdHelper.from().getContext();
            if (context == null) {
                throw new IOException("no context");
            }
            // App version 1 and one value per entry, so an entry's data lives in the file named
            // key + ".0" (see getFile).
            mCache = DiskLruCache.open(cacheRoot(context, 41), 1, 1, MAX_SIZE);
        }
        return mCache;
    }

    private static String key(String url) {
        // The same URL always gives the same 36-character key of lowercase hex and hyphens, which
        // is usable as a file name. The bytes use the platform's default charset.
        return UUID.nameUUIDFromBytes(url.getBytes()).toString();
    }

    public boolean putMaterialFile(String url, InputStream in) {
        DiskLruCache.Editor editor = null;
        OutputStream out = null;
        try {
            // edit returns null while another edit of the same key is open, and the put then
            // reports false.
            editor = cache().edit(key(url));
            if (editor == null) {
                return false;
            }
            out = editor.newOutputStream(0);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The stream is closed before commit so all bytes are on disk; flush then writes the
            // journal.
            out.close();
            editor.commit();
            cache().flush();
            return true;
        } catch (Exception e) {
            VADLog.e(TAG, "put: " + e.getMessage());
            // Aborting drops the partly written entry, so a failed download is never seen as
            // cached.
            StreamUtility.closeQuietly(out);
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (Exception ignored) {
            }
            return false;
        }
    }

    /** An interactive ad's file, kept like the other material. */
    public boolean putZkFileUrl(String url, InputStream in) {
        return putMaterialFile(url, in);
    }

    /** Where an interactive ad's cached file is; null when it is not cached. */
    public String getZkFilePath(String url) {
        File file = getFile(url);
        return file == null ? null : file.getPath();
    }

    /** An action button's animation: a zip unpacked into its own folder. */
    public boolean putActionButtonFile(String url, InputStream in) {
        Context context = VivoAdHelper.from().getContext();
        // False without a context; otherwise the unzip result.
        return context != null && FileUtils.unzipAllThemes(new File(cacheRoot(context, 42), key(url)).getPath(), in);
    }

    /** The unpacked animation file of an action button (the first file of its folder); null when there is none. */
    public String getActiveButtonPath(Context context, String url) {
        // A null URL or context, or a folder that does not exist, gives null here.
        File[] files = url == null || context == null ? null : new File(cacheRoot(context, 42), key(url)).listFiles();
        if (files == null) {
            return null;
        }
        // listFiles has no fixed order, so sorting by path makes the "first file" the same on
        // every call; subfolders are skipped.
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.isFile()) {
                return file.getPath();
            }
        }
        return null;
    }

    public boolean isActionButtonDownload(String url) {
        return getActiveButtonPath(VivoAdHelper.from().getContext(), url) != null;
    }

    public boolean isMaterialDownload(String url) {
        try {
            // The snapshot is closed at once because only existence matters; any error counts as
            // not cached.
            DiskLruCache.Snapshot snapshot = cache().get(key(url));
            if (snapshot != null) {
                snapshot.close();
            }
            return snapshot != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** The URLs of the list that are not cached yet. */
    public ArrayList<String> getNeedDownloadMaterials(List<String> urls) {
        ArrayList<String> need = new ArrayList<>();
        for (String url : urls) {
            if (!isMaterialDownload(url)) {
                need.add(url);
            }
        }
        return need;
    }

    /** The size in bytes of a URL's cached file; 0 when it is not cached. */
    public long getCacheMaterialSize(String url) {
        File file = getFile(url);
        return file == null ? 0 : file.length();
    }

    public Bitmap getBitmap(String url) {
        if (url == null) {
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = cache().get(key(url));
            // decodeStream returns null for data that is not an image; the finally block closes
            // the snapshot after decoding.
            return snapshot == null ? null : BitmapFactory.decodeStream(snapshot.getInputStream(0));
        } catch (Exception e) {
            return null;
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
    }

    /** The cached file of a URL; null when it is not cached. */
    public File getFile(String url) {
        // Checks that the entry exists before building its path from the cache directory, the key
        // and value index 0.
        if (!isMaterialDownload(url)) {
            return null;
        }
        try {
            return new File(cache().getDirectory(), key(url) + ".0");
        } catch (IOException e) {
            return null;
        }
    }

    public byte[] getBytes(String url) {
        File file = getFile(url);
        if (file == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Reads the whole cached file into memory; a read error gives null.
            return StreamUtility.readToEndAsArray(in);
        } catch (IOException e) {
            return null;
        } finally {
            StreamUtility.closeQuietly(in);
        }
    }
}
