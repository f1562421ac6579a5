/*
 * Keeps download tasks in a SQLite table and runs each on BackgroundExecutor. start inserts a
 * pending row, sets its file path and queues it; the queued runnable calls fetch, which streams
 * the response into the file and writes progress to the row and to the listeners. pause and cancel
 * signal a running fetch through the shared stopping set, which fetch checks after each read, and
 * resume clears the flag and queues the task again. init must come before any other call, because
 * the context and database helper are null until then.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.ic.dm.Downloads.Impl;
import com.vivo.ic.dm.config.ConfigManager;
import com.vivo.ic.dm.network.HttpConnectionFactory;
import com.vivo.ic.dm.thread.BackgroundExecutor;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download library's entry point: its threads and network probe run only after init. Tasks are kept in a table
 * (Downloads.Impl) and run one at a time on the library's background thread, resuming a partly written file.
 */
public class DownloadManager {
    /**
     * Created eagerly; its context and db stay null until init is called.
     */
    private static final DownloadManager INSTANCE = new DownloadManager();
    private Context context;
    private SQLiteOpenHelper db;
    /**
     * The copy-on-write list lets listeners be added while fetch iterates over it on the
     * background thread.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Holds the ids of tasks that a running fetch should abandon at its next buffer. Caller
     * threads write to it while the background thread reads it, so it is a concurrent set.
     */
    private final Set<Long> stopping = ConcurrentHashMap.newKeySet();

    /** Told of every change of a task's status and of its progress while it runs. */
    public interface DownloadListener {
        void onDownloadStatusChanged(DownloadInfo info);

        void onDownloadSizeChanged(DownloadInfo info, long currentBytes, long totalBytes);
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context, so no activity is held. Calling init again replaces the
     * database helper.
     */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        ConfigManager.getInstance().init(this.context);
        db = new SQLiteOpenHelper(this.context, "vivo_downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                // current_bytes defaults to 0 and total_bytes to -1, meaning unknown.
                // AUTOINCREMENT keeps the ids of deleted (cancelled) rows from being reused.
                d.execSQL("CREATE TABLE " + Impl.TABLE + " (" + Impl._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Impl.COLUMN_URI + " TEXT, " + Impl.COLUMN_FILE_NAME_HINT + " TEXT, " + Impl.COLUMN_PACKAGE_NAME
                        + " TEXT, " + Impl.COLUMN_DATA + " TEXT, " + Impl.COLUMN_STATUS + " INTEGER, "
                        + Impl.COLUMN_CURRENT_BYTES + " INTEGER DEFAULT 0, " + Impl.COLUMN_TOTAL_BYTES
                        + " INTEGER DEFAULT -1, " + Impl.COLUMN_LAST_MODIFICATION + " INTEGER)");
            }

            // Empty: the helper is at version 1, so no upgrade path runs.
            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized boolean isInit() {
        return context != null;
    }

    public void addDownloadListener(DownloadListener listener) {
        // Registering a listener that is already equal to one in the list has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Adds a task (Impl.COLUMN_URI, COLUMN_FILE_NAME_HINT, COLUMN_PACKAGE_NAME) and queues it; returns its id. */
    public long start(ContentValues values) {
        // The row is inserted before the file path is set, because the default file name needs the
        // new id. For example, id 7 with no hint gives cacheDir/download_7. A non-empty hint is
        // used as the file name as given.
        String hint = values.getAsString(Impl.COLUMN_FILE_NAME_HINT);
        ContentValues row = new ContentValues();
        row.put(Impl.COLUMN_URI, values.getAsString(Impl.COLUMN_URI));
        row.put(Impl.COLUMN_FILE_NAME_HINT, hint);
        row.put(Impl.COLUMN_PACKAGE_NAME, values.getAsString(Impl.COLUMN_PACKAGE_NAME));
        row.put(Impl.COLUMN_STATUS, Impl.STATUS_PENDING);
        row.put(Impl.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        long id = db.getWritableDatabase().insert(Impl.TABLE, null, row);
        String name = hint == null || hint.isEmpty() ? "download_" + id : hint;
        ContentValues data = new ContentValues();
        data.put(Impl.COLUMN_DATA, new File(context.getCacheDir(), name).getPath());
        update(id, data);
        queue(id);
        return id;
    }

    public void pause(long id) {
        DownloadInfo info = get(id);
        // Only acts on statuses 190–199 that are not already paused. The status is written at
        // once. A running fetch stops at its next read, and a task still waiting is skipped by
        // queue's check for pending.
        if (info != null && Impl.isDownloading(info.getStatus()) && !Impl.isStatusPause(info.getStatus())) {
            stopping.add(id);
            setStatus(id, Impl.STATUS_PAUSED_BY_APP);
        }
    }

    public void resume(long id) {
        DownloadInfo info = get(id);
        // Resumes a paused task or any status from 400 to 599. fetch then continues from the
        // file's current length.
        if (info != null && (Impl.isStatusPause(info.getStatus()) || Impl.isStatusError(info.getStatus()))) {
            stopping.remove(id);
            setStatus(id, Impl.STATUS_PENDING);
            queue(id);
        }
    }

    /** Stops a task and drops it with its file. */
    public void cancel(long id) {
        DownloadInfo info = get(id);
        if (info == null) {
            return;
        }
        // The flag makes a running fetch stop. Because the row is deleted here, fetch returns
        // STATUS_CANCELED and queue finds no row, so no listener hears a status for this task.
        stopping.add(id);
        db.getWritableDatabase().delete(Impl.TABLE, Impl._ID + "=?", new String[]{String.valueOf(id)});
        if (info.getFileName() != null) {
            new File(info.getFileName()).delete();
        }
    }

    /** The tasks, oldest first; each non-null argument narrows them (ids, addresses, statuses). */
    public List<DownloadInfo> queryDownloads(long[] ids, String[] uris, int[] statuses) {
        // The where clause starts as "1" so each filter can be appended with AND. For example, ids
        // {3,5} and statuses {190} give "1 AND _id IN (?,?) AND status IN (?)" with the args "3",
        // "5", "190". Results are ordered by _id, ascending.
        StringBuilder where = new StringBuilder("1");
        List<String> args = new ArrayList<>();
        in(where, args, Impl._ID, ids == null ? null : toStrings(ids));
        in(where, args, Impl.COLUMN_URI, uris);
        in(where, args, Impl.COLUMN_STATUS, statuses == null ? null : toStrings(statuses));
        List<DownloadInfo> result = new ArrayList<>();
        Cursor c = db.getReadableDatabase().query(Impl.TABLE, null, where.toString(),
                args.toArray(new String[0]), null, null, Impl._ID);
        try {
            while (c.moveToNext()) {
                result.add(new DownloadInfo(c));
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * A null array means no filter on that column. Values are bound as ? parameters in array
     * order, not spliced into the SQL text.
     */
    private static void in(StringBuilder where, List<String> args, String column, String[] values) {
        if (values == null) {
            return;
        }
        where.append(" AND ").append(column).append(" IN (");
        for (int i = 0; i < values.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args.add(values[i]);
        }
        where.append(')');
    }

    private static String[] toStrings(long[] values) {
        String[] s = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            s[i] = String.valueOf(values[i]);
        }
        return s;
    }

    private static String[] toStrings(int[] values) {
        String[] s = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            s[i] = String.valueOf(values[i]);
        }
        return s;
    }

    /**
     * Returns null once the row is gone, for example after cancel.
     */
    private DownloadInfo get(long id) {
        List<DownloadInfo> list = queryDownloads(new long[]{id}, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Every write stamps lastmod. This adds to the ContentValues the caller passed in.
     */
    private void update(long id, ContentValues values) {
        values.put(Impl.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        db.getWritableDatabase().update(Impl.TABLE, values, Impl._ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Re-reads the row after writing, so listeners get a fresh snapshot. Nobody is told anything
     * if the row has been deleted.
     */
    private void setStatus(long id, int status) {
        ContentValues values = new ContentValues();
        values.put(Impl.COLUMN_STATUS, status);
        update(id, values);
        DownloadInfo info = get(id);
        if (info != null) {
            for (DownloadListener listener : listeners) {
                listener.onDownloadStatusChanged(info);
            }
        }
    }

    private void queue(final long id) {
        BackgroundExecutor.postNow(new Runnable() {
            @Override
            public void run() {
                // Skips unless the row is still pending, so a pause or cancel made before this
                // runs drops the task.
                DownloadInfo info = get(id);
                if (info != null && info.getStatus() == Impl.STATUS_PENDING) {
                    int status = fetch(info);
                    DownloadInfo now = get(id);
                    // The status is only written when it differs. The 193 that pause already
                    // stored is not announced twice, and a deleted row gets nothing.
                    if (now != null && now.getStatus() != status) {
                        setStatus(id, status);
                    }
                }
            }
        });
    }

    /** Fetches a task's file from where it stopped; returns its new status. */
    private int fetch(DownloadInfo info) {
        long id = info.getId();
        // Clears any flag left over from before, so it can't stop this fresh run at once.
        stopping.remove(id);
        setStatus(id, Impl.STATUS_RUNNING);
        File file = new File(info.getFileName());
        // The resume point comes from the file's length, not from the current_bytes column.
        long have = file.length();
        InputStream in = null;
        OutputStream out = null;
        try {
            URLConnection conn = HttpConnectionFactory.getInstance().createConnection(new URL(info.getUri()), null, 0);
            if (have > 0) {
                // For example, 1000 bytes on disk sends "bytes=1000-".
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            if (conn instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) conn).getResponseCode();
                // HTTP codes from 400 to 599 become the task status as they are; codes of 600 and
                // above map to 495. The partial file stays on disk.
                if (code >= 400) {
                    return code < 600 ? code : Impl.STATUS_HTTP_DATA_ERROR;
                }
                // Any answer other than 206 carries the whole body, so the count restarts at 0 and
                // the file is overwritten below.
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    have = 0;
                }
            } else {
                have = 0;
            }
            long length = conn.getContentLength();
            // A partial answer's length counts only the rest of the file. For example, 1000 bytes
            // held plus a Content-Length of 4000 gives a total of 5000; -1 means unknown.
            long total = length < 0 ? -1 : have + length;
            in = conn.getInputStream();
            // The stream appends only when resuming; otherwise it truncates the file.
            out = new FileOutputStream(file, have > 0);
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // remove consumes the flag. The chunk just read is not written, so the file length
                // still matches the bytes written. A missing row means cancel, otherwise pause.
                if (stopping.remove(id)) {
                    return get(id) == null ? Impl.STATUS_CANCELED : Impl.STATUS_PAUSED_BY_APP;
                }
                out.write(buffer, 0, n);
                have += n;
                // Progress is written after each buffer of up to 16 KiB.
                ContentValues values = new ContentValues();
                values.put(Impl.COLUMN_CURRENT_BYTES, have);
                values.put(Impl.COLUMN_TOTAL_BYTES, total);
                update(id, values);
                for (DownloadListener listener : listeners) {
                    // info is the snapshot taken before the run, so its status and byte fields are
                    // out of date; the arguments carry the current counts.
                    listener.onDownloadSizeChanged(info, have, total);
                }
            }
            return Impl.STATUS_SUCCESS;
        } catch (MalformedURLException e) {
            return Impl.STATUS_BAD_REQUEST;
        } catch (IOException e) {
            return Impl.STATUS_HTTP_DATA_ERROR;
        } finally {
            // Runs on every return, including the early ones for HTTP errors and for a stop.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
            // nothing left to do with it
        }
    }
}
