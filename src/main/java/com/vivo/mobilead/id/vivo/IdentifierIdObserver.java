/*
 * Content observer that hands each change notification to its IdentifierIdClient by calling
 * sendMessageToDataBase with the type and app id captured at construction. Without a client it
 * only logs an error through IdentifierIdLog, which stays silent unless debug logging is on.
 */
package com.vivo.mobilead.id.vivo;

import android.database.ContentObserver;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class IdentifierIdObserver extends ContentObserver {
    private static final String TAG = null;
    private IdentifierIdClient mIdentifierIdClient;
    private String mAppId;
    private int mType;

    public IdentifierIdObserver(IdentifierIdClient identifierIdClient, int type, String appId) {
        // With a null Handler, onChange runs on whichever thread delivers the notification and not
        // on a looper of this code's choosing.
        super(null);
        this.mIdentifierIdClient = identifierIdClient;
        this.mType = type;
        this.mAppId = appId;
    }

    @Override
    // android.database.ContentObserver
    public void onChange(boolean z) {
        IdentifierIdClient identifierIdClient = this.mIdentifierIdClient;
        if (identifierIdClient != null) {
            identifierIdClient.sendMessageToDataBase(this.mType, this.mAppId);
        } else {
            IdentifierIdLog.e(EncryptedStrings.decryptString(new byte[]{} ,93),
                    StringDecoder.pageUrl(new byte[]{} ,147));
        }
    }
}
