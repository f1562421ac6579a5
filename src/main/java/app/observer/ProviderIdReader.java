/*
 * Reads a single string from a content provider whose URI is picked by a query type, returning one
 * column of the first row, or null.
 */
package app.observer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class ProviderIdReader {
    public Context context;

    public ProviderIdReader(Context context) {
        this.context = context;
    }

    /**
     * Types 0 and 4 use fixed URIs, 1 and 2 append idValue to a prefix, and any other type leaves
     * the URI null.
     */
    public String queryValue(int queryType, String idValue) {
        Uri queryUri;
        switch (queryType) {
            case 0:
                queryUri = Uri.parse(strings.codec.runtime.util.decode.StringDecoder.decodeBytes(new byte[]{}, 191));
                break;
            case 1:
                queryUri = Uri.parse(app.display.cutout.util.EncryptedStrings.decryptString(new byte[]{}, 148) + idValue);
                break;
            case 2:
                queryUri = Uri.parse(app.display.cutout.util.EncryptedStrings.decryptString(new byte[]{}, 226) + idValue);
                break;
            case 4:
                queryUri = Uri.parse(strings.codec.runtime.util.decode.StringDecoder.decodeBytes(new byte[]{}, 71));
                break;
            default:
                queryUri = null;
                break;
        }
        Cursor cursor = context.getContentResolver().query(queryUri, null, null, null, null);
        if (cursor != null) {
            String result = null;
            // Only the first row is read; an empty cursor returns null.
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex(strings.codec.runtime.util.decode.StringDecoder.decodeBytes(new byte[]{}, 196)));
            }
            cursor.close();
            return result;
        } else {
            // A null cursor, as when no provider answers the URI, is logged and returns null.
            Log.d(app.display.cutout.util.EncryptedStrings.decryptString(new byte[]{}, 136), strings.codec.runtime.util.decode.StringDecoder.decodeBytes(new byte[]{}, 58));
            return null;
        }
    }
}
