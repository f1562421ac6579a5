/*
 * Queries a content provider URI and returns one column of the first row as the identifier. It
 * returns an empty string when there is no resolver or no cursor.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public final class ContentUriIdProvider extends IdReader {

    private Context context;

    public ContentUriIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 220));
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return "";
        }

        // A null projection, selection and sort order ask the provider for all columns of every
        // row, but only the first row is read below.
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        String id = "";

        if (cursor != null) {
            cursor.moveToNext();
            id = cursor.getString(cursor.getColumnIndex(EncryptedStrings.decode(new byte[]{}, 93)));
            cursor.close();
        }

        return id;
    }
}
