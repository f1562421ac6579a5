/*
 * Sends status events to a shared event reporter on background threads and logs each call on the
 * caller's thread. uploadReport always sends two boolean flags and two rates read from
 * VivoAdapter. reportResult forwards a map the caller builds, but only after isFeatureEnabled
 * parses a JSON switch from NativeConfig. Both skip sending silently when ClickTracker.reporter is
 * null. That check runs inside the thread, so the reporter may be set after the call but before
 * the thread runs.
 */
package app.core.feature.settings.remote;

import android.text.TextUtils;

import com.OOO.Oo.adapter.VivoAdapter;
import com.app.config.NativeConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.lifecycle2.AppContextHolder;
import app.config.asset.Logger;
import sdk.api.account.callback.listener.auth.EventReporter;
import app.core.sdk.api.listener.ClickTracker;
import app.display.cutout.util.EncryptedStrings;

public class StringDecoder2 {
    public static HashMap<String, String> configMap = new HashMap<>();
    public static int statusCode;

    public static void uploadReport(final boolean x5_status, final boolean x6_status) {
        // Each call starts a new thread, so the log below can be written before the report is
        // sent; no order between them is kept.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ClickTracker.reporter != null) {
                    HashMap<String, String> params = new HashMap<>();

                    // Each boolean is turned into one of two decrypted values rather than its Java
                    // text form.
                    params.put(

                            EncryptedStrings.decryptString(new byte[]{}, 211),
                            x5_status ? app.util.text.crypt.strings.StringDecoder.decryptString(new byte[]{}, 236) : app.util.text.crypt.strings.StringDecoder.decryptString(new byte[]{}, 212));
                    params.put(
                            EncryptedStrings.decryptString(new byte[]{}, 102),
                            x6_status ? app.util.text.crypt.strings.StringDecoder.decryptString(new byte[]{}, 40) : app.util.text.crypt.strings.StringDecoder.decryptString(new byte[]{}, 125));

                    // Concatenating with an empty string turns the rate into text because the
                    // params map holds only strings.
                    params.put(app.util.text.crypt.strings.StringDecoder.decryptString(new byte[]{}, 6), VivoAdapter.x5_rate + "");

                    params.put(
                            EncryptedStrings.decryptString(new byte[]{}, 171),
                            VivoAdapter.x6_rate + "");

                    ClickTracker.reporter.report(AppContextHolder.getManager().getApplication(), EncryptedStrings.decryptString(new byte[]{}, 68), params);
                }
            }
        }).start();

        Logger.log(
                app.util.text.crypt.strings.StringDecoder.decryptString(new byte[]{}, 194),
                app.util.text.crypt.strings.StringDecoder.decryptString(new byte[]{}, 61) + x5_status + EncryptedStrings.decryptString(new byte[]{}, 106) + x6_status);

    }

    public static void reportResult(final HashMap reportMap) {
        // The switch is read on the caller's thread before any thread starts, so a slow config
        // fetch blocks the caller and an empty or off config stops the report here.
        if (!isFeatureEnabled()) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventReporter reporter = ClickTracker.reporter;
                if (reporter != null) {
                    // The map is handed to the thread as is; changes the caller makes after
                    // returning may show up in what is sent.
                    reporter.report(AppContextHolder.getManager().getApplication(), EncryptedStrings.decryptString(new byte[]{}, 226), reportMap);
                }
            }
        }).start();

        Logger.log(
                app.util.text.crypt.strings.StringDecoder.decryptString(new byte[]{}, 32),
                EncryptedStrings.decryptString(new byte[]{}, 227) + reportMap.toString());

    }

    // Reads the remote switch from the native config; enabled only when its status value is 1.
    private static boolean isFeatureEnabled() {
        String configStr = NativeConfig.fetchConfig(app.util.text.crypt.strings.StringDecoder.decryptString(new byte[]{}, 207));
        if (TextUtils.isEmpty(configStr)) {
            Logger.log(
                    EncryptedStrings.decryptString(new byte[]{}, 181),
                    app.util.text.crypt.strings.StringDecoder.decryptString(new byte[]{}, 32));
            return false;
        }
        try {
            // A malformed config string, or a status value that is not an integer, throws
            // JSONException, which is caught and treated as disabled.
            JSONObject js = new JSONObject(configStr);
            if (js.has(app.util.text.crypt.strings.StringDecoder.decryptString(new byte[]{}, 152))) {
                int sta = js.getInt(app.util.text.crypt.strings.StringDecoder.decryptString(new byte[]{}, 142));
                Logger.log(
                        EncryptedStrings.decryptString(new byte[]{}, 59),
                        app.util.text.crypt.strings.StringDecoder.decryptString(new byte[]{}, 165) + sta);
                // For example, a status of 0 or 2 returns false; only 1 enables.
                if (sta == 1) {
                    return true;
                }
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
