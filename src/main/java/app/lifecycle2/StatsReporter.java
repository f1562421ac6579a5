/*
 * Static helpers that send named events with string parameters to EventTracker, fetch a remote
 * path on a background executor, and report launch stages in increasing order. reportSimple and
 * reportPair build a one-entry map and pass it through reportWithParams into sendRequest, which
 * copies the map, logs the event and tracks it. advanceStage uses the shared static stage and
 * startTime fields: it records the time of the first accepted call and reports elapsed time once
 * for each higher stage.
 */
package app.lifecycle2;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.eventtrack.EventTracker;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;
import app.config.asset.Logger;
import app.config.asset.Prefs;
import app.config.asset.SessionTimer;
import app.http.client.ClientBase;
import app.core.sdk.base.http.HttpResponse;
import app.task.core.worker.job.TaskExecutor;

public final class StatsReporter {

    /**
     * Wall-clock milliseconds of the first accepted advanceStage call; it is zero until then and
     * nothing here resets it.
     */
    public static long startTime;

    /**
     * Highest stage reached so far; starting at -1 lets any stage of 0 or above pass on the first
     * call.
     */
    public static int stage = -1;

    public static void reportSimple(String str) {
        reportPair(str, str);
    }

    public static void reportWithParams(String str, Map<String, String> map) {
        sendRequest(str, map, false);
    }



    public static long getStartTime() {
        return startTime;
    }

    public interface ResultCallback {
        void onResult(String result);
    }

    /**
     * Runs the GET on TaskExecutor so the caller is not blocked; a non-null callback gets the body
     * on HTTP 200 or an empty string for any other status, on the executor's thread. The request
     * uses path, while the composed url is only written to the log.
     */
    public static void fetch(String path, ResultCallback callback) {
        String endPoint = EncryptedStrings.decryptString(new byte[]{}, 128);
        String url = endPoint + path;
        Logger.log(EncryptedStrings.decryptString(new byte[]{}, 201), url);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String body = "";
                ClientBase clientBase = new ClientBase();
                HttpResponse res = clientBase.get(path, "");
                if (res.getStatusCode()== HttpURLConnection.HTTP_OK) {
                    String sb3 = StringDecoder.decryptString(new byte[]{}, 13) + res.getBody();
                    Logger.log(StringDecoder.decryptString(new byte[]{}, 194), sb3);
                    body = res.getBody();
                    if (callback != null) callback.onResult(body);
                } else {
                    if (callback != null) callback.onResult("");
                    Logger.log(StringDecoder.decryptString(new byte[]{}, 70), EncryptedStrings.decryptString(new byte[]{}, 73));
                }
            }
        });
    }

    /**
     * str serves as both the event name and the single key, with str2 as its value.
     */
    public static void reportPair(String str, String str2) {
        Map<String, String> params = new ArrayMap<>(1);
        params.put(str, str2);
        reportWithParams(str, params);
    }

    public static void advanceStage(int i) {
        String str;
        String stat = "";

        // Stages only move forward: a repeated or lower i returns at once, so each stage is
        // reported at most once while the static field lives.
        if (i <= stage) return;
        stage = i;
        // Elapsed times count from the first accepted stage, so that stage usually reports 0.
        if (startTime == 0) startTime = System.currentTimeMillis();

        switch (stage) {
            case 1:
                str = EncryptedStrings.decryptString(new byte[]{}, 246);
                break;
            case 2:
                str =  EncryptedStrings.decryptString(new byte[]{}, 14);
                break;
            case 3:
                str = StringDecoder.decryptString(new byte[]{}, 80);
                break;
            // Stages other than 1, 2 and 3 leave str empty, which skips all reporting below but
            // still advances stage.
            default:
                str = stat;
        }
        if (str.length() > 0) {
            Map<String, String> params = new ArrayMap<>(1);

            params.put(EncryptedStrings.decryptString(new byte[]{}, 28), Build.CPU_ABI);
            long curTime = System.currentTimeMillis() - startTime;
            long elapsed3 = 600000;
            // capped at ten minutes, -1 when the clock went back, else rounded down to 100 ms
            if (curTime > elapsed3) {
                curTime = elapsed3;
            } else if (curTime < 0) {
                curTime = -1;
            } else {
                // Integer division truncates, so 1234 ms gives 12, then 1200.
                curTime = curTime / 100 * 100;
            }


            params.put(EncryptedStrings.decryptString(new byte[]{}, 127), "" + curTime);

            // When str matches this one name, an extra event with the same params is sent before
            // the stage's own event.
            if (str.equals(EncryptedStrings.decryptString(new byte[]{}, 138))) {
                reportWithParams(EncryptedStrings.decryptString(new byte[]{}, 15), params);
            }
            reportWithParams(str, params);


            // The event below goes out only while a stored Prefs int reads 0, and a Prefs int is
            // set to 1 before it is sent.
            if (TextUtils.equals(str, StringDecoder.decryptString(new byte[]{}, 27)) &&
                    Prefs.getInt(StringDecoder.decryptString(new byte[]{}, 31), 0) == 0) {
                Map<String, String> params1 = new HashMap<>();
                StringBuilder stringBuilder1 = new StringBuilder();
                // The time since first launch from SessionTimer is sent as a decimal string.
                stringBuilder1.append(SessionTimer.sharedInstance().millisSinceFirstLaunch());
                params1.put(StringDecoder.decryptString(new byte[]{}, 215), stringBuilder1.toString());
                Prefs.putInt(StringDecoder.decryptString(new byte[]{}, 30), 1);
                StatsReporter.reportWithParams(EncryptedStrings.decryptString(new byte[]{}, 144), params1);
            }
        }
    }

    public static void sendRequest(String str, Map<String, String> map, boolean z) {
        // Copies the entries into a new map, so EventTracker gets a map separate from the
        // caller's; a null map sends an empty one.
        HashMap cache = new HashMap();
        if (map != null) {
            for (Object str2 : map.keySet()) {
                cache.put(str2, map.get(str2));
            }
        }
        String sb = EncryptedStrings.decryptString(new byte[]{}, 6) + str;

        Logger.log(EncryptedStrings.decryptString(new byte[]{}, 211), sb);
        // The event name is str unchanged; only the log line carries the prefix.
        EventTracker.trackEvent(str, cache);
    }
}
