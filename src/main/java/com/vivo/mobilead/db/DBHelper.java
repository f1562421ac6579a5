/*
 * Manages one SQLite database through Android's SQLiteOpenHelper, creating a table when the
 * database is first opened. When the stored schema version differs from the helper's version, in
 * either direction, it drops a table and rebuilds it through onCreate, so stored rows are lost.
 * The constructors chain down to the four-argument one, filling in a decoded database name, schema
 * version 4 and a null cursor factory. The create and drop statements are built from decoded
 * fragments, and a failure in either is logged rather than thrown.
 */
package com.vivo.mobilead.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.VADLog;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = null;

    public DBHelper(Context context) {
        // Using the application context keeps the helper from holding on to a shorter-lived
        // context such as an Activity.
        this(context.getApplicationContext(), StringDecoder.decode(new byte[]{}, 191));
    }

    public DBHelper(Context context, String name) {
        // Raising this default version makes existing databases go through onUpgrade, which wipes
        // and recreates the table.
        this(context, name, 4);
    }

    public DBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    private void createReprotUrlTable(SQLiteDatabase db) {
        try {
            db.execSQL(getCreateSQL(EncryptedStrings.decode(new byte[]{}, 190)));
        } catch (Exception e) {
            VADLog.e(EncryptedStrings.decode(new byte[]{}, 94), EncryptedStrings.decode(new byte[]{}, 39) + e.getMessage());
        }
    }

    private void dropAllTable(SQLiteDatabase db) {
        try {
            db.execSQL(getDropSQL(EncryptedStrings.decode(new byte[]{}, 208)));
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 206), EncryptedStrings.decode(new byte[]{}, 126) + e.getMessage());
        }
    }

    private String getCreateSQL(String tablename){
        // The table name is placed between decoded fragments exactly as given, with no quoting or
        // escaping.
        String sql = StringDecoder.decode(new byte[]{}, 26) + tablename + StringDecoder.decode(new byte[]{}, 71)
                + EncryptedStrings.decode(new byte[]{}, 30)
                + EncryptedStrings.decode(new byte[]{}, 103) + EncryptedStrings.decode(new byte[]{}, 126)
                + EncryptedStrings.decode(new byte[]{}, 48)
                + StringDecoder.decode(new byte[]{}, 129)
                + EncryptedStrings.decode(new byte[]{}, 63) + EncryptedStrings.decode(new byte[]{}, 192)
                + EncryptedStrings.decode(new byte[]{}, 72)
                + StringDecoder.decode(new byte[]{}, 159)
                + StringDecoder.decode(new byte[]{}, 56)
                + EncryptedStrings.decode(new byte[]{}, 87)
                + EncryptedStrings.decode(new byte[]{}, 48)
                + EncryptedStrings.decode(new byte[]{}, 190)
                + EncryptedStrings.decode(new byte[]{}, 189)
                + EncryptedStrings.decode(new byte[]{}, 169) + EncryptedStrings.decode(new byte[]{}, 59)
                + EncryptedStrings.decode(new byte[]{}, 233)
                + StringDecoder.decode(new byte[]{}, 45)
                + StringDecoder.decode(new byte[]{}, 102) + EncryptedStrings.decode(new byte[]{}, 160) + EncryptedStrings.decode(new byte[]{}, 228)
                + StringDecoder.decode(new byte[]{}, 120);
        return sql;
    }

    private String getDropSQL(String tablename){
        return StringDecoder.decode(new byte[]{}, 248) + tablename;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            createReprotUrlTable(sqLiteDatabase);
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 122), EncryptedStrings.decode(new byte[]{}, 197) + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // For example, a database stored at version 3 opened by this helper at version 4 has its
        // table dropped and then recreated empty.
        if (newVersion > oldVersion) {
            dropAllTable(db);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's default onDowngrade throws, so this override lets an older build open
        // a newer database by wiping it. For example, stored version 5 opened at version 4 is
        // rebuilt.
        if (newVersion < oldVersion) {
            dropAllTable(db);
            onCreate(db);
        }
    }
}
