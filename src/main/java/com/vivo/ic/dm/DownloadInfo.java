/*
 * Holds one row of the downloads table as it stood when read from a cursor. The fields are final
 * and never refreshed, so DownloadManager reads the row again whenever it needs a current status
 * or byte count.
 */
package com.vivo.ic.dm;

import android.database.Cursor;

/** One task of the download library, as its table holds it. */
public class DownloadInfo {
    private final long id;
    private final String uri;
    private final String hint;
    private final String packageName;
    private final String fileName;
    private final int status;
    private final long currentBytes;
    private final long totalBytes;
    private final long lastMod;

    /**
     * Reads the cursor's current row, so the caller must have moved the cursor onto a row first. A
     * missing column makes getColumnIndexOrThrow throw IllegalArgumentException. The text fields
     * may come back null when their column holds NULL.
     */
    DownloadInfo(Cursor c) {
        id = c.getLong(c.getColumnIndexOrThrow(Downloads.Impl._ID));
        uri = c.getString(c.getColumnIndexOrThrow(Downloads.Impl.COLUMN_URI));
        hint = c.getString(c.getColumnIndexOrThrow(Downloads.Impl.COLUMN_FILE_NAME_HINT));
        packageName = c.getString(c.getColumnIndexOrThrow(Downloads.Impl.COLUMN_PACKAGE_NAME));
        // The path start() writes into the data column after the insert; it is under the app's
        // cache directory.
        fileName = c.getString(c.getColumnIndexOrThrow(Downloads.Impl.COLUMN_DATA));
        status = c.getInt(c.getColumnIndexOrThrow(Downloads.Impl.COLUMN_STATUS));
        currentBytes = c.getLong(c.getColumnIndexOrThrow(Downloads.Impl.COLUMN_CURRENT_BYTES));
        totalBytes = c.getLong(c.getColumnIndexOrThrow(Downloads.Impl.COLUMN_TOTAL_BYTES));
        lastMod = c.getLong(c.getColumnIndexOrThrow(Downloads.Impl.COLUMN_LAST_MODIFICATION));
    }

    public long getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getHint() {
        return hint;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The file the task writes. */
    public String getFileName() {
        return fileName;
    }

    public int getStatus() {
        return status;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    /**
     * This is -1 when the size is unknown, which is both the column default and what fetch writes
     * when the server sends no length.
     */
    public long getTotalBytes() {
        return totalBytes;
    }

    public long getLastMod() {
        return lastMod;
    }
}
