/*
 * Stores ad event reports that still have to be sent, in a SQLite table whose table and column
 * names come from EncryptedStrings. db lazily creates one DBHelper from the ad helper's context
 * and returns its writable database. Insert, delete, retry-count update and the query of retryable
 * rows each go through it. Rows are matched by the row id set on insert, so a ReportData must have
 * been stored or read back before delete or update can find it. Each method logs its failures and
 * carries on.
 */
package com.vivo.mobilead.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

import app.display.cutout.util.EncryptedStrings;

/** The report store: reports not yet sent, kept in the table DBHelper creates (its names are hidden). */
public class DBManager {
    private static final String TAG = DBManager.class.getSimpleName();
    private static final DBManager INSTANCE = new DBManager();
    /**
     * Rows whose stored retry count reaches 5 are no longer returned by the query, though they
     * stay in the table.
     */
    private static final int MAX_RETRY = 5;
    private DBHelper mHelper;

    public static DBManager getInstance() {
        return INSTANCE;
    }

    private static String table() {
        return EncryptedStrings.decode(new byte[]{}, 190);
    }

    /** The table's columns: 0 row id, 1 url, 2 cfrom, 3 create time, 4 retry times, 5 request id, 6 position id,
     *  7 source append, 8 result details, 9 page source, 10 ad coop, 11 bidding price, 12 third report, 13 level,
     *  14 report type. */
    private static String col(int index) {
        // Column names sit at string-table positions 30 to 44, so index i picks entry 30 + i;
        // col(4), the retry count, is entry 34.
        return EncryptedStrings.decode(new byte[]{}, 30 + index);
    }

    /**
     * synchronized so two threads cannot create two helpers. A null context returns null, which
     * then throws inside each caller's try and is logged.
     */
    private synchronized SQLiteDatabase db() {
        Context context = VivoAdHelper.from().getContext();
        if (context == null) {
            return null;
        }
        if (mHelper == null) {
            mHelper = new DBHelper(context);
        }
        return mHelper.getWritableDatabase();
    }

    public void insertReportData(ReportData rd) {
        try {
            ContentValues values = new ContentValues();
            values.put(col(1), rd.getUrl());
            values.put(col(2), rd.getCfrom());
            values.put(col(3), rd.getCreateTime());
            values.put(col(4), rd.getRetryTimes());
            values.put(col(5), rd.getReqID());
            values.put(col(6), rd.getPosID());
            values.put(col(7), rd.getSourceAppend());
            values.put(col(8), rd.getResultDetails());
            values.put(col(9), rd.getPageSrc());
            values.put(col(10), rd.getAdCoop());
            values.put(col(11), rd.getBiddingPrice());
            values.put(col(12), rd.getIsThirdReport());
            values.put(col(13), rd.getLevel());
            // The report type is stored as its enum ordinal, or -1 when absent; reordering
            // AdEventType changes what stored rows mean.
            values.put(col(14), rd.getReportType() == null ? -1 : rd.getReportType().ordinal());
            // insertOrThrow's row id is kept on the report so later delete and update find the
            // row; on failure rowID keeps its old value (-1 for a new report).
            rd.rowID = db().insertOrThrow(table(), null, values);
        } catch (Exception e) {
            VADLog.e(TAG, "insert: " + e.getMessage());
        }
    }

    public void deleteReportData(ReportData rd) {
        try {
            // A report never stored has row id -1 and matches no row, so nothing is deleted.
            db().delete(table(), col(0) + "=?", new String[]{String.valueOf(rd.getRowID())});
        } catch (Exception e) {
            VADLog.e(TAG, "delete: " + e.getMessage());
        }
    }

    /** Counts one more failed send of the stored report; the report in hand keeps its own count. */
    public void updateRetryTimes(ReportData rd) {
        try {
            ContentValues values = new ContentValues();
            // A report read with retry count 2 is stored with 3, while rd still reports 2 until
            // the row is read again.
            values.put(col(4), rd.getRetryTimes() + 1);
            db().update(table(), values, col(0) + "=?", new String[]{String.valueOf(rd.getRowID())});
        } catch (Exception e) {
            VADLog.e(TAG, "update: " + e.getMessage());
        }
    }

    /** The stored reports that may still be retried, oldest first. */
    public List<ReportData> getUnSuccReporterRequests() {
        List<ReportData> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Selects rows with a retry count below MAX_RETRY, ordered by create time ascending,
            // oldest first.
            cursor = db().query(table(), null, col(4) + "<?", new String[]{String.valueOf(MAX_RETRY)},
                    null, null, col(3));
            // values() is taken once for the ordinal lookups in the loop.
            Constants.AdEventType[] types = Constants.AdEventType.values();
            while (cursor.moveToNext()) {
                ReportData rd = new ReportData(text(cursor, 1), text(cursor, 2));
                // Row id and create time are restored from the row, replacing the -1 and current
                // time a new ReportData starts with.
                rd.rowID = cursor.getLong(cursor.getColumnIndexOrThrow(col(0)));
                rd.createTime = cursor.getLong(cursor.getColumnIndexOrThrow(col(3)));
                rd.setRetryTimes(number(cursor, 4));
                rd.setReqID(text(cursor, 5));
                rd.setPosID(text(cursor, 6));
                rd.setSourceAppend(text(cursor, 7));
                rd.setResultDetails(text(cursor, 8));
                rd.setPageSrc(text(cursor, 9));
                rd.adCoop = text(cursor, 10);
                rd.setBiddingPrice(number(cursor, 11));
                rd.setIsThirdReport(number(cursor, 12));
                rd.setLevel(number(cursor, 13));
                int type = number(cursor, 14);
                // An ordinal of -1 or one outside the enum gives a null type, matching how insert
                // stored a null type.
                rd.setReportType(type >= 0 && type < types.length ? types[type] : null);
                list.add(rd);
            }
        } catch (Exception e) {
            // When reading fails midway, the reports already read are still returned.
            VADLog.e(TAG, "query: " + e.getMessage());
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including after a failure in the loop.
                cursor.close();
            }
        }
        return list;
    }

    private static String text(Cursor cursor, int index) {
        return cursor.getString(cursor.getColumnIndexOrThrow(col(index)));
    }

    private static int number(Cursor cursor, int index) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(col(index)));
    }
}
