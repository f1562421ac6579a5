/*
 * A lazily created singleton, built on the application context, that caches the provider's answers
 * in an array indexed by query type. read queries the provider only while the cached slot is null,
 * so a null answer is asked for again on the next call. The first getVAID registers a content
 * observer once; IdentifierIdObserver is given this client, the VAID type and the package, and
 * sendMessageToDataBase re-queries and overwrites a slot without looking at the cache.
 */
package com.vivo.mobilead.id.vivo;

import android.content.Context;
import android.net.Uri;

import app.display.cutout.util.EncryptedStrings;

/**
 * Reads the vivo id provider through DataBaseOperation and keeps the answers; the app's VAID is read again
 * when the provider tells that it changed (IdentifierIdObserver).
 */
public final class IdentifierIdClient {

    private static final int TYPE_OAID = 0;
    private static final int TYPE_VAID = 1;
    private static final int TYPE_OAIDSTATUS = 4;
    private static volatile IdentifierIdClient instance;

    private final Context context;
    private final DataBaseOperation database;
    /**
     * One slot per query type; 5 slots cover types 0 through 4.
     */
    private final String[] values = new String[5];
    private boolean observing;

    private IdentifierIdClient(Context context) {
        this.context = context;
        this.database = new DataBaseOperation(context);
    }

    public static IdentifierIdClient getInstance(Context context) {
        if (instance == null) {
            synchronized (IdentifierIdClient.class) {
                if (instance == null) {
                    // Holds the application context, so the singleton never keeps an activity
                    // alive.
                    instance = new IdentifierIdClient(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Supported where the provider reports an OAID status. */
    public boolean isSupported() {
        // Asking for support triggers, and caches, the status query.
        return getOAIDStatus() != null;
    }

    public String getOAID() {
        return read(TYPE_OAID, null);
    }

    public synchronized String getVAID() {
        String packageName = context.getPackageName();
        // The flag ensures the observer is registered at most once for the process.
        if (!observing) {
            observing = true;
            context.getContentResolver().registerContentObserver(
                    Uri.parse(EncryptedStrings.decryptString(new byte[]{}, 0) + packageName), false,
                    new IdentifierIdObserver(this, TYPE_VAID, packageName));
        }
        return read(TYPE_VAID, packageName);
    }

    public String getOAIDStatus() {
        return read(TYPE_OAIDSTATUS, context.getPackageName());
    }

    private synchronized String read(int type, String packageName) {
        // Only a non-null answer is cached.
        if (values[type] == null) {
            values[type] = database.query(type, packageName);
        }
        return values[type];
    }

    public synchronized void sendMessageToDataBase(int type, String appId) {
        // Overwrites the slot even if it already holds a value.
        values[type] = database.query(type, appId);
    }
}
