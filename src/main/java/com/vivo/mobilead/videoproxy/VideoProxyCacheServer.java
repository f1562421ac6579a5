/*
 * Serves cached videos to a player over a loopback HTTP server. The constructor opens a socket on
 * a free port and runs an accept loop in the cached pool; serve answers each connection on its own
 * pool thread. Both serve and loadVideo go through cache, which downloads a URL to a temp file,
 * renames it to a name made from the URL's UUID, then trims the folder. mSourceInfos keeps each
 * downloaded source's details for getVideoSourceInfo and for serve's content type. mLoads keeps
 * the running preloads so shutdown can interrupt them.
 */
package com.vivo.mobilead.videoproxy;

import android.content.Context;
import android.net.Uri;

import com.vivo.mobilead.util.VADLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A video cache served over the loopback interface: the player asks the proxy URL, the server fetches the source
 * once into the cache folder and serves the cached file (with byte ranges) from then on.
 */
public class VideoProxyCacheServer {
    private static final String TAG = VideoProxyCacheServer.class.getSimpleName();
    private final File mCacheDir;
    private final int mMaxFiles;
    private final long mMaxSize;
    private final ServerSocket mServer;
    private final ExecutorService mPool = Executors.newCachedThreadPool();
    private final Map<String, SourceInfo> mSourceInfos = new ConcurrentHashMap<>();
    /**
     * Only loadVideo's tasks are kept here; a download started by serve is not tracked.
     */
    private final Map<String, Future<?>> mLoads = new ConcurrentHashMap<>();

    private VideoProxyCacheServer(Builder builder) throws IOException {
        mCacheDir = builder.cacheDir;
        mMaxFiles = builder.maxFiles;
        mMaxSize = builder.maxSize;
        // Port 0 lets the system pick a free port, with a backlog of 8 pending connections;
        // binding to loopback means only this device can connect.
        mServer = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                // Once release closes the socket, accept throws and the error is logged; the loop
                // then sees isClosed and ends.
                while (!mServer.isClosed()) {
                    try {
                        final Socket socket = mServer.accept();
                        mPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        });
                    } catch (IOException e) {
                        VADLog.d(TAG, "accept: " + e.getMessage());
                    }
                }
            }
        });
    }

    /** The address the player should open: the cached file itself when allowed and complete, else the proxy. */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        File file = cacheFile(url);
        // The cached file exists only after a finished download, since downloads write to a .tmp
        // file first.
        if (allowCachedFileUri && file.exists()) {
            return Uri.fromFile(file).toString();
        }
        // The URL is fully encoded, slashes and colon included, into one path segment after the
        // loopback host and port; serve decodes it back.
        return "http://" + mServer.getInetAddress().getHostAddress() + ":" + mServer.getLocalPort() + "/" + Uri.encode(url);
    }

    public SourceInfo getVideoSourceInfo(String url) {
        // Null until a download of the URL in this process has opened its source; a URL that was
        // already cached has no entry.
        return url == null ? null : mSourceInfos.get(url);
    }

    /** Fetches the video into the cache ahead of playing, telling the listener how far it got. */
    public void loadVideo(final String url, final CacheListener listener) {
        // The future is kept so shutdown(url) can cancel it; the task removes its own entry when
        // it ends.
        mLoads.put(url, mPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    cache(url, listener);
                } catch (IOException e) {
                    VADLog.e(TAG, "load: " + e.getMessage());
                } finally {
                    mLoads.remove(url);
                }
            }
        }));
    }

    /** Stops fetching one video. */
    public void shutdown(String url) {
        // cancel(true) interrupts the download, which checks for it after each read and then
        // throws; download's finally deletes the temp file.
        Future<?> load = url == null ? null : mLoads.remove(url);
        if (load != null) {
            load.cancel(true);
        }
    }

    /** Stops fetching every video. */
    public void shutdown() {
        // ConcurrentHashMap's key view allows entries to be removed while it is iterated.
        for (String url : mLoads.keySet()) {
            shutdown(url);
        }
    }

    /** Stops the server. */
    public void release() {
        // Loads stop first; closing the socket ends the accept loop, and shutdownNow then
        // interrupts pool threads still serving.
        shutdown();
        try {
            mServer.close();
        } catch (IOException ignored) {
        }
        mPool.shutdownNow();
    }

    private File cacheFile(String url) {
        // The same URL always maps to the same 36-character name, which is what trim's filter
        // matches.
        return new File(mCacheDir, UUID.nameUUIDFromBytes(url.getBytes()).toString());
    }

    private File cache(String url, CacheListener listener) throws IOException {
        File file = cacheFile(url);
        // Interning the path gives one lock object per file, so two requests for one URL wait for
        // each other and the second finds the file made, while different URLs download in
        // parallel.
        synchronized (file.getPath().intern()) {
            if (!file.exists()) {
                download(url, file, listener);
                trim();
            }
        }
        // 100 is reported whether the file was just fetched or was already there.
        if (listener != null) {
            listener.onCacheAvailable(file, url, 100);
        }
        return file;
    }

    private void download(String url, File file, CacheListener listener) throws IOException {
        long start = System.currentTimeMillis();
        URLConnection connection = new URL(url).openConnection();
        // 10 s to connect and 10 s for each read.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        InputStream in = connection.getInputStream();
        // -1 when the source sends no length; progress below 100 is then never reported.
        long length = connection.getContentLengthLong();
        SourceInfo info = new SourceInfo(length, connection.getContentType(), System.currentTimeMillis() - start);
        // Recorded as soon as the source answers, before any byte is cached.
        mSourceInfos.put(url, info);
        if (listener != null) {
            listener.onSourceInfo(info);
        }
        mCacheDir.mkdirs();
        // Written under a .tmp name so that a partial file is never taken as cached and is skipped
        // by trim.
        File temp = new File(file.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int percent = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                // Set by shutdown's cancel; the exception unwinds to the finally, which deletes
                // the temp file.
                if (Thread.interrupted()) {
                    throw new InterruptedIOException(url);
                }
                out.write(buffer, 0, count);
                done += count;
                // Example: with length 200000, after 8192 bytes 8192*100/200000 = 4, which is
                // reported; the next call comes only when the percent rises, and never at 100,
                // which cache sends.
                int now = length > 0 ? (int) (done * 100 / length) : 0;
                if (listener != null && now > percent && now < 100) {
                    percent = now;
                    listener.onCacheAvailable(temp, url, percent);
                }
            }
            out.close();
            // The rename makes the finished file appear in one step; if it fails, the temp copy is
            // deleted and the error reaches the caller.
            if (!temp.renameTo(file)) {
                throw new IOException("rename " + temp);
            }
        } finally {
            out.close();
            in.close();
            // After a successful rename the temp name no longer exists, so this only removes what
            // a failed or interrupted download left.
            temp.delete();
        }
    }

    /** Keeps the cached videos within their count and size, dropping the oldest first (other files stay). */
    private void trim() {
        File[] files = mCacheDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Matches only UUID-named files of 36 characters with no dot, so .tmp files and
                // other files in the folder stay.
                return file.isFile() && file.getName().length() == 36 && file.getName().indexOf('.') < 0;
            }
        });
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Newest first, so the loop below keeps the most recent files.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        long size = 0;
        for (int i = 0; i < files.length; i++) {
            size += files[i].length();
            // The running total includes files already deleted, so once it passes mMaxSize that
            // file and every older one go; example: with a 512 MiB limit and files of 300 and 300
            // MiB, newest first, the second brings the total to 600 and is deleted.
            if (i >= mMaxFiles || size > mMaxSize) {
                files[i].delete();
            }
        }
    }

    /** Answers one GET of the player: the whole file, or the range it asks from a byte offset on. */
    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            // The request line has the form GET /<encoded URL> HTTP/1.1; only its path is used.
            String[] request = reader.readLine().split(" ");
            long offset = 0;
            for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                if (line.toLowerCase().startsWith("range: bytes=")) {
                    // Example: "Range: bytes=1000-" gives offset 1000; the text between the
                    // 13-character prefix and the dash is the start, and any end given is ignored.
                    offset = Long.parseLong(line.substring(13, line.indexOf('-')).trim());
                }
            }
            String url = Uri.decode(request[1].substring(1));
            // No listener is passed; a file not yet cached is downloaded in full before any byte
            // is sent.
            File file = cache(url, null);
            SourceInfo info = mSourceInfos.get(url);
            long length = file.length();
            OutputStream out = socket.getOutputStream();
            // Example: a 5000-byte file from offset 1000 is answered 206 with Content-Range bytes
            // 1000-4999/5000 and Content-Length 4000; offset 0 gives 200 with the whole length.
            String head = (offset > 0 ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + offset + "-"
                    + (length - 1) + "/" + length : "HTTP/1.1 200 OK") + "\r\nAccept-Ranges: bytes\r\nContent-Length: "
                    + (length - offset) + (info != null && info.mime != null ? "\r\nContent-Type: " + info.mime : "")
                    + "\r\n\r\n";
            out.write(head.getBytes());
            InputStream in = new FileInputStream(file);
            try {
                // Moves to the range start before the rest of the file is copied.
                in.skip(offset);
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
            }
            out.flush();
        } catch (Exception e) {
            // Any failure, including a malformed request line, is logged, and the socket is still
            // closed below.
            VADLog.e(TAG, "serve: " + e.getMessage());
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static class Builder {
        private File cacheDir;
        /**
         * Defaults are the app's cache folder, no limit on the file count and 512 MiB in total.
         */
        private int maxFiles = Integer.MAX_VALUE;
        private long maxSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            cacheDir = context.getCacheDir();
        }

        public Builder cacheDirectory(File dir) {
            cacheDir = dir;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            maxFiles = count;
            return this;
        }

        public Builder maxCacheSize(long size) {
            maxSize = size;
            return this;
        }

        /** The server, listening on a free loopback port; null when no port could be had. */
        public VideoProxyCacheServer build() {
            try {
                return new VideoProxyCacheServer(this);
            } catch (IOException e) {
                VADLog.e(TAG, "build: " + e.getMessage());
                return null;
            }
        }
    }
}
