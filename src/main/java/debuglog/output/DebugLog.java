package debuglog.output;

import android.util.Log;

/** Debug log lines of the ads SDK's checks. */
public class DebugLog {
    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }
}
