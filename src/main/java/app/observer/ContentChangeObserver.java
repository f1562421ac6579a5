/*
 * Forwards each content-change callback to one listener, tagged with the position and key given at
 * construction, so a shared listener can tell its observers apart.
 */
package app.observer;

import android.database.ContentObserver;
import android.util.Log;
import app.display.cutout.util.EncryptedStrings;

public class ContentChangeObserver extends ContentObserver {
    public ContentListener listener;
    public int position;
    public String key;

    public ContentChangeObserver(ContentListener listener, int position, String key) {
        // With no Handler, onChange runs directly on the notifying thread instead of being posted
        // to a looper.
        super(null);
        this.listener = listener;
        this.position = position;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The listener field is public and can be changed after construction, so it is checked on
        // each change.
        if (listener != null) {
            listener.notifyChanged(position, key);
        } else {
            // No listener attached: log the change instead of dispatching it
            Log.e(
                    EncryptedStrings.decryptString(new byte[]{}, 232),
                    EncryptedStrings.decryptString(new byte[]{}, 87));
        }
    }
}
