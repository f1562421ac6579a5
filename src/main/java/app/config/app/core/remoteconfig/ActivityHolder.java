/*
 * Decides whether a log line may be shown and writes it to Android's Log. A line passes when its
 * tag is whitelisted, when debug output is on, or when Log.isLoggable allows the shared logTag or
 * the tag itself. The whitelist is static, so every instance shares it. When the shared tag is
 * loggable, the caller's location is put in front of the message, and every tag written gets
 * tagPrefix in front.
 */
package app.config.app.core.remoteconfig;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import app.display.cutout.util.EncryptedStrings;
import app.app.app.core.core.StringCipher;

public class ActivityHolder implements StringDecoder2 {
    /**
     * Keys are tags and values are unused, so the map acts as a set whose entries are only ever
     * added.
     */
    public static HashMap<String, String> whitelist = new HashMap<>();
    /**
     * Starts as true, so every tag passes the filter until this is turned off.
     */
    public boolean debugEnabled = true;
    public String tagPrefix = EncryptedStrings.decryptString(new byte[]{}, 187);
    public String logTag = StringCipher.decryptString(new byte[]{}, 86);

    public ActivityHolder() {
    }

    /**
     * A null or empty list is ignored, and a tag that is already present just overwrites its own
     * key.
     */
    public static void addToWhitelist(List<String> tag) {
        if (tag != null && tag.size() > 0) {
            for (int i = 0; i < tag.size(); i++) {
                whitelist.put(tag.get(i), "");
            }
        }
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    @Override
    public void log(int priority, String tag, String message, Throwable tr) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        // older Android versions reject tags longer than 23 bytes
        boolean flag = false;
        // N_MR1 is API 25; on those releases a tag over 23 bytes in the default charset is swapped
        // for a fixed decoded tag.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && tag.getBytes().length > 23) {
            flag = true;
        }

        if (flag) {
            tag = EncryptedStrings.decryptString(new byte[]{}, 131);
        }

        boolean customGlobalFlag = Log.isLoggable(logTag, priority);
        boolean customFlag = Log.isLoggable(tag, priority);
        // The whitelist lookup uses the tag after any swap above.
        if (whitelist != null && !whitelist.containsKey(tag) && !debugEnabled && !customGlobalFlag && !customFlag) {
            return;
        }

        if (customGlobalFlag) {
            // prefix the message with the caller's class, method and line
            StackTraceElement traceElement = Thread.currentThread().getStackTrace()[5];
            String className = traceElement.getClassName();
            String methodName = traceElement.getMethodName();
            int lineNumber = traceElement.getLineNumber();
            // If the separator is absent, lastIndexOf gives -1, and adding 1 keeps the whole name.
            className = (className.substring(className.lastIndexOf(StringCipher.decryptString(new byte[]{}, 150)) + 1));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(className).append(EncryptedStrings.decryptString(new byte[]{}, 142)).append(methodName).append(EncryptedStrings.decryptString(new byte[]{}, 129))
                    .append(lineNumber).append(EncryptedStrings.decryptString(new byte[]{}, 249)).append(message);
            message = stringBuilder.toString();
        }
        tag = tagPrefix + tag;

        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, message, tr);
                break;
            case Log.DEBUG:
                Log.d(tag, message, tr);
                break;
            case Log.INFO:
                Log.i(tag, message, tr);
                break;
            case Log.WARN:
                Log.w(tag, message, tr);
                break;
            case Log.ERROR:
                Log.e(tag, message, tr);
                break;
            // Any other priority is written at info level, and the throwable is not passed on.
            default:
                Log.i(tag, message);
                break;
        }

    }


}
