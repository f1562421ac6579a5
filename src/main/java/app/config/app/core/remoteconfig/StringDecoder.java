/*
 * Singleton entry point that passes each log call first to an optional delegate, which gets the
 * full message. It then passes the call to its ActivityHolder, which gets the message cut into
 * sections of 3000 characters.
 */
package app.config.app.core.remoteconfig;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

@SuppressWarnings("WeakerAccess")
public class StringDecoder {

    public volatile static StringDecoder instance;
    public static ReentrantLock lock = new ReentrantLock();
    public ActivityHolder holder = new ActivityHolder();
    public StringDecoder2 delegate;

    public StringDecoder() {
    }

    /**
     * Double-checked locking, where the volatile field lets threads that skip the lock see the
     * built instance.
     */
    public static StringDecoder getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new StringDecoder();
            }
            lock.unlock();
        }
        return instance;
    }

    public void log(int priority, String tag, String message, Throwable tr) {
        if (delegate != null) {
            delegate.log(priority, tag, message, tr);
        }
        // A null or empty message reaches only the delegate.
        if (holder != null && !TextUtils.isEmpty(message)) {
            // long messages are written in sections; the last one takes the remainder
            int length = message.length();
            int sectionSize = 3000;
            // For example, 7500 characters gives number 2: section one is [0,3000) and section two
            // is the other 4500. Fewer than 3000 characters go out whole, so a last section can
            // hold up to 5999.
            int number = length / sectionSize;
            if (number >= 1) {
                for (int i = 0; i < number; i++) {
                    String msgLine = i == number - 1 ? message.substring(i * sectionSize) :
                            message.substring(i * sectionSize, (i + 1) * sectionSize);
                    holder.log(priority, tag, msgLine, tr);
                }
            } else {
                holder.log(priority, tag, message, tr);
            }
        }
    }

    public void setDebugEnabled(boolean debugEnabled) {
        if (holder != null) {
            holder.setDebugEnabled(debugEnabled);
        }
    }

    public void setWhitelist(List<String> tag) {
        ActivityHolder.addToWhitelist(tag);
    }
}
