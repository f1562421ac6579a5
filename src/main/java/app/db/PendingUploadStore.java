/*
 * Records go straight into a SQLite table through a helper built once. uploadPending does nothing
 * until startUpload sets started; after that it queues upload on TaskExecutor. Each upload takes
 * up to 100 rows, oldest first, while holding a lock, and posts them. On a 200 answer it deletes
 * the rows up to the last id read.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.asset.Logger;
import app.http.client.ClientBase;
import app.http.client.ClientConfig;
import app.http.client.HttpResponse;
import app.task.core.worker.job.TaskExecutor;

/**
 * The reported events waiting for upload, in a database; once started, uploads them in the background as one
 * JSON array to the report server and drops those the server took (an answer 200), keeping the rest.
 */
public class PendingUploadStore {

    private static final String TABLE = "pending";
    /**
     * Each upload call sends only one batch, so anything beyond this many rows waits for the next
     * upload.
     */
    private static final int BATCH = 100;

    private static final PendingUploadStore instance = new PendingUploadStore();

    /**
     * Holding this lock keeps two queued uploads from reading and posting the same rows at once.
     */
    private final Object uploading = new Object();
    /**
     * This is null until initHelpers runs; until then insert and upload would throw
     * NullPointerException, while countRecords returns 0.
     */
    private SQLiteOpenHelper helper;
    /**
     * started is set by startUpload and never cleared; before that, records only accumulate.
     */
    private boolean started;

    public static PendingUploadStore getInstance() {
        return instance;
    }

    public synchronized void initHelpers(Context context) {
        // Only the first context builds the helper, and later calls are ignored; the database file
        // itself opens lazily on the first read or write.
        if (helper != null) {
            return;
        }
        helper = new SQLiteOpenHelper(context, "report.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT keeps ids rising, so ordering by id gives insertion order and "id
                // <= lastId" matches the rows just read.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Both entry points only store the row; neither starts an upload.
     */
    public void insertStat(String name, String json) {
        insert(name, json);
    }

    public void putKeyValue(String name, String json) {
        insert(name, json);
    }

    /** Puts the record and uploads at once. */
    public void addRecord(String name, Map<String, Object> data) {
        insert(name, new JSONObject(data).toString());
        // The upload is only queued if startUpload has already run.
        uploadPending();
    }

    public int countRecords() {
        return helper == null ? 0 : (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLE);
    }

    /** Lets uploads go from now on, and uploads what is pending. */
    public void startUpload() {
        started = true;
        uploadPending();
    }

    public void uploadPending() {
        if (!started) {
            return;
        }
        // The network post blocks, so it runs off the caller's thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    private void insert(String name, String json) {
        ContentValues row = new ContentValues();
        row.put("name", name);
        row.put("data", json);
        helper.getWritableDatabase().insert(TABLE, null, row);
    }

    private void upload() {
        synchronized (uploading) {
            uploadBatch();
        }
    }

    private void uploadBatch() {
        JSONArray batch = new JSONArray();
        long lastId = 0;
        // This reads the oldest BATCH rows by id; for example, with 250 pending, ids 1 to 100 go
        // now and 150 remain.
        try (Cursor rows = helper.getReadableDatabase().query(TABLE, new String[]{"id", "data"}, null, null, null, null,
                "id", String.valueOf(BATCH))) {
            while (rows.moveToNext()) {
                // lastId is set before the row is parsed, so if a row fails to parse, its id still
                // counts. On success that row is deleted along with the rows before it, and later
                // rows wait.
                lastId = rows.getLong(0);
                batch.put(new JSONObject(rows.getString(1)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (batch.length() == 0) {
            return;
        }
        HttpResponse response = new ClientBase().post(ClientConfig.reportUrl, batch.toString());
        // Only exactly 200 counts as success; any other status keeps every row for a later upload.
        if (response.getStatusCode() == 200) {
            helper.getWritableDatabase().delete(TABLE, "id <= ?", new String[]{String.valueOf(lastId)});
        } else {
            Logger.log("PendingUploadStore", "upload failed, " + batch.length() + " kept: " + response.getMessage());
        }
    }
}
