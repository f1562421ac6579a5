/*
 * Runs an HTTP probe against a configured URL and records whether it succeeded. Results are kept
 * per network, and there are two lazily created singletons that differ only in their mode.
 * startProbe runs the probe on a HandlerPool thread when called from the main looper, and inline
 * otherwise. The task stores the result in the volatile state, records the current network id,
 * then wakes anyone waiting on lock in isOnline. performProbe drives a retry loop: openConnection
 * builds each request, readResponse classifies the reply, and handleRedirect reports a followed
 * redirect by throwing RedirectException after storing the new URL in ProbeState.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.HttpConnectionFactory;
import com.vivo.ic.dm.thread.HandlerPool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

/**
 * Instances exist only through getInstance (mode 1) and getAltInstance (mode 2), because the
 * constructor is private.
 */
public class CaptivePortalProbe {
    public static final int MODE_NONE = 0;
    public static final String NAME_TAG = EncryptedStrings.decryptString(new byte[]{}, 72);
    private static final String PLACEHOLDER_TEXT = StringDecoder.pageUrl(new byte[]{}, 154);
    private static final String LABEL = EncryptedStrings.decryptString(new byte[]{}, 2);
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCESS = 3;
    /**
     * Used as both the connect and read timeout of every request, while isOnline waits only 5000
     * ms for a result, so isOnline can return before a slow probe finishes.
     */
    private static final int TIMEOUT_MS = 6000;
    /**
     * Number of attempts after which a SocketTimeoutException in performProbe ends the probe with
     * false; redirects taken earlier count toward this total.
     */
    private static final int MAX_RETRIES = 3;
    /**
     * getSimOperator looks at no more than this many leading characters of the operator string.
     */
    private static final int MAX_OPERATOR_DIGITS = 6;
    /**
     * Holds the mode 1 instance and sAltInstance holds the mode 2 instance; each is created on
     * first request inside a block synchronized on the class.
     */
    private static CaptivePortalProbe sDefaultInstance;
    private static CaptivePortalProbe sAltInstance;
    /**
     * Monitor shared by the result update in startProbe's task and the bounded wait in isOnline.
     */
    private final Object lock = new Object();
    private final static String[] PORTAL_PATTERNS;

    static {
        PORTAL_PATTERNS = new String[]{};
    }

    /**
     * Either 1 or 2. shouldProbe treats 2 as "skip the network type check", and the value is also
     * passed on to HttpConnectionFactory.
     */
    private int mode;

    /**
     * Null means not yet resolved, and shouldProbe then builds it from ConfigManager on first use;
     * an empty string disables probing for this instance.
     */
    public String probeUrl = null;
    /**
     * Volatile so isOnline and startProbe can read the task's write without holding lock. It moves
     * from IDLE to RUNNING, then to SUCCESS or FAILED, and back to RUNNING for each new probe.
     */
    private volatile int state = STATE_IDLE;

    /**
     * Network id recorded when the last probe finished; isOnline compares it with the current id
     * to decide whether to probe again.
     */
    private String networkId = null;

    /**
     * Looks up a class by name and reflectively invokes one of its static methods that takes a
     * single String key. Any Throwable is printed and swallowed, so the caller always gets a
     * non-null result as long as defValue is non-null.
     */
    private static String getSystemProperty(String key, String defValue) {
        String value = defValue;
        try {
            Class<?> clazz = Class.forName(StringDecoder.pageUrl(new byte[]{}, 33));
            Method getter = clazz.getMethod(StringDecoder.pageUrl(new byte[]{}, 150), String.class);
            value = (String) getter.invoke(null, key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Covers both a failed lookup, where value is still defValue, and a lookup that returned
        // null or an empty string.
        if (value == null || value.length() == 0) {
            value = defValue;
        }
        return value;
    }

    private CaptivePortalProbe(int type){
        mode = type;
        String urlValue = getSystemProperty(EncryptedStrings.decryptString(new byte[]{}, 21), EncryptedStrings.decryptString(new byte[]{}, 96));
        // When the property does not equal this fixed value, probeUrl is set right away; otherwise
        // it stays null and shouldProbe resolves it from ConfigManager later.
        if(!urlValue.equals(StringDecoder.pageUrl(new byte[]{}, 222))){
            probeUrl = EncryptedStrings.decryptString(new byte[]{}, 163);
        }
    }

    private String getWifiSsid(Context context) {
        String wifiSsid = null;
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.pageUrl(new byte[]{}, 183));
            if (connectivityManager == null) {
                return null;
            }
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // Type 1 is ConnectivityManager.TYPE_WIFI, so an SSID is read only while Wi-Fi is the
            // active network; any other network returns null.
            if (activeNetwork == null || 1 != activeNetwork.getType()) {
                return null;
            }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.pageUrl(new byte[]{}, 117));
            if (wifiManager == null) {
                return null;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo == null ? null : wifiInfo.getSSID();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return wifiSsid;
    }

    private String getSimOperator(Context context) {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.pageUrl(new byte[]{}, 223));
            if (telephonyManager == null) {
                // A missing TelephonyManager, or an operator string shorter than 5 characters, is
                // reported as "0" rather than null; only a null context or an outer exception
                // gives null.
                return String.valueOf(0);
            }
            String simOperator = telephonyManager.getSimOperator();
            if(simOperator == null || simOperator.length() < 5){
                return String.valueOf(0);
            }
            try {
                // Only the first six characters are inspected. For example, "3102601" is cut to
                // "310260".
                int maxLen = simOperator.length() > MAX_OPERATOR_DIGITS ? MAX_OPERATOR_DIGITS : simOperator.length();
                StringBuilder builder = new StringBuilder();
    
                for (int i = 0; i < maxLen; i++) {
                    // Leading non-digits are skipped, and the first non-digit after some digits
                    // ends the scan. For example, "ab46001" is cut to "ab4600" and yields "4600".
                    if (!Character.isDigit( simOperator.charAt(i) )) {
                        if (builder.length() > 0) {
                            break;
                        }
                        continue;
                    }
                    builder.append(simOperator.charAt(i));
                }
                return builder.toString();
            } catch (Exception exception1) {
                exception1.printStackTrace();
                return String.valueOf(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private boolean shouldProbe(Context context, int skipNetworkCheck) {
        boolean appToast;
        // The URL is built lazily from a config value wrapped in two fixed parts. If the config
        // value is missing, the empty string set here keeps this branch from running again, and
        // every later call returns false.
        if (probeUrl == null) {
            String modelCharset = ConfigManager.getInstance().getValue(EncryptedStrings.decryptString(new byte[]{}, 94), null);
            if (modelCharset == null) {
                probeUrl = "";
            } else {
                probeUrl = EncryptedStrings.decryptString(new byte[]{}, 81) + modelCharset + StringDecoder.pageUrl(new byte[]{}, 139);
            }
        }
        if (TextUtils.isEmpty(probeUrl)) {
            appToast = false;
        }
        else{
            // Mode 2 probes regardless of the active network type or its connection state.
            if(skipNetworkCheck == 2){
                appToast = performProbe(skipNetworkCheck);
            }
            else{
                NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.pageUrl(new byte[]{}, 63))).getActiveNetworkInfo();
                int attempt = 0;
                // attempt holds 0, the value of ConnectivityManager.TYPE_MOBILE, so mobile data
                // returns false without sending any request.
                if(networkInfo != null && networkInfo.getType() == attempt){
                    appToast = false;
                }
                else{
                    if(networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED){
                        // Only a connected Wi-Fi network is probed; any other type, or a network
                        // that is not connected, gives false.
                        if(networkInfo.getType() == 1){
                            appToast = performProbe(skipNetworkCheck);
                        }
                        else{
                            appToast = false;
                        }
                    }
                    else{
                        appToast = false;
                    }
                }
            }

        }
        return appToast;
    }

    private String resolveNetworkId(Context context) {
        // The Wi-Fi SSID is preferred as the network id, and the SIM operator digits are the
        // fallback.
        String id = getWifiSsid(context);
        if (TextUtils.isEmpty(id)) {
            return getSimOperator(context);
        }
        return id;
    }

    private boolean performProbe(int skipNetworkCheck) {
        ProbeState probeState = new ProbeState();
        // originalUrl stays fixed as the base for resolving redirect locations, while currentUrl
        // is the address fetched on the next pass.
        probeState.originalUrl = probeState.currentUrl = probeUrl;
        int attempts = 0;
        boolean connected = false;
        boolean done = false;

        // Each redirect or timeout uses one attempt, so at most 10 requests are made. Redirects
        // are also capped by MAX_REDIRECTS: after 7 of them, handleRedirect stops throwing,
        // readResponse returns false, and the loop ends.
        while (!done && attempts < 10) {
            HttpURLConnection connection = null;
            try {
                try {
                    connection = openConnection(probeState.currentUrl, skipNetworkCheck);
                    // A null connection from the factory ends the probe immediately with false,
                    // without retrying.
                    if (connection == null) {
                        return false;
                    }
                    connected = readResponse(probeState, connection);
                    done = true;
                } catch (RedirectException e) {
                    String msgMsg = EncryptedStrings.decryptString(new byte[]{}, 54) + attempts;
                    VLog.i(EncryptedStrings.decryptString(new byte[]{}, 129), msgMsg);
                    ++attempts;
                } catch (SocketTimeoutException e) {
                    String msgMsg = EncryptedStrings.decryptString(new byte[]{}, 111) + attempts;
                    VLog.i(EncryptedStrings.decryptString(new byte[]{}, 39), msgMsg);
                    // For example, two redirects followed by one timeout bring attempts to 3,
                    // which equals MAX_RETRIES and ends the probe with false.
                    if (++attempts >= MAX_RETRIES) {
                        done = true;
                        connected = false;
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            } catch (Exception ex) {
                String modelStr = StringDecoder.pageUrl(new byte[]{}, 222) + ex;
                VLog.i(EncryptedStrings.decryptString(new byte[]{}, 97), modelStr);
                ex.printStackTrace();
                break;
            }
        }
        VLog.i(StringDecoder.pageUrl(new byte[]{}, 15), StringDecoder.pageUrl(new byte[]{}, 252) + connected + EncryptedStrings.decryptString(new byte[]{}, 11) + mode);
        return connected;
    }

    private HttpURLConnection openConnection(String url, int retries) throws IOException {
        // The instance mode arrives here as the third factory argument; a null result is passed
        // back to performProbe, which gives up.
        HttpURLConnection connection = (HttpURLConnection) HttpConnectionFactory.getInstance().createConnection(new URL(url), null, retries);
        if (connection == null) {
            return null;
        }
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestProperty(StringDecoder.pageUrl(new byte[]{}, 14), EncryptedStrings.decryptString(new byte[]{}, 156));
        connection.setRequestProperty(EncryptedStrings.decryptString(new byte[]{}, 105), EncryptedStrings.decryptString(new byte[]{}, 168));
        connection.setDoOutput(true);
        connection.setDoInput(true);
        return connection;
    }

    private boolean readResponse(ProbeState probeState, HttpURLConnection connection) throws RedirectException {
        boolean result = false;
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            int responseCode = connection.getResponseCode();
            VLog.d(EncryptedStrings.decryptString(new byte[]{}, 186), EncryptedStrings.decryptString(new byte[]{}, 58) + responseCode);
            // Only 200 and 204 read a body. A reply with an empty body skips the pattern search
            // and gives false.
            if (responseCode == 204 || responseCode == 200) {
                inputStream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream, StringDecoder.pageUrl(new byte[]{}, 132)));
                StringBuilder sb = new StringBuilder();
                String line;
                // Lines are joined without separators, so patterns cannot rely on line breaks.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                String response = sb.toString();
                VLog.d(EncryptedStrings.decryptString(new byte[]{}, 202), EncryptedStrings.decryptString(new byte[]{}, 36) + response);

                boolean matched = false;
                if (!TextUtils.isEmpty(response)) {
                    for (int i = 0; i < PORTAL_PATTERNS.length; i++){
                        // Flag 2 is Pattern.CASE_INSENSITIVE. Patterns are tried in array order,
                        // and the first match ends the search with result true.
                        Matcher matcher = Pattern.compile(PORTAL_PATTERNS[i], 2)
                                .matcher(response);
                        if(matcher.find()){
                            matched = true;
                            VLog.d(EncryptedStrings.decryptString(new byte[]{}, 117), EncryptedStrings.decryptString(new byte[]{}, 152) + matcher.group());
                            break;
                        }
                    }

                }
                if (matched) {
                    result = true;
                }
            } else if (responseCode == 301 || responseCode == 302 || responseCode == 303 || responseCode == 307) {
                handleRedirect(probeState, connection, responseCode);
            }
        } catch (SSLPeerUnverifiedException e) {
            String portalMsg = EncryptedStrings.decryptString(new byte[]{}, 170) + e;
            VLog.i(EncryptedStrings.decryptString(new byte[]{}, 234), portalMsg);
            result = true;
        } catch (IOException e){
            // Other I/O failures are logged and leave result false.
            String failMsg = StringDecoder.pageUrl(new byte[]{}, 60) + e;
            VLog.i(EncryptedStrings.decryptString(new byte[]{}, 69), failMsg);
            e.printStackTrace();
        } catch (Throwable th){
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            throw th;
        }
        // Normal-path cleanup, which runs after a result or after a caught I/O failure.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void handleRedirect(ProbeState probeState, HttpURLConnection connection, int responseCode) throws RedirectException {
        String redirectInfo = EncryptedStrings.decryptString(new byte[]{}, 28) + responseCode;
        VLog.i(StringDecoder.pageUrl(new byte[]{}, 251), redirectInfo);

        // Once 7 redirects have been followed, this returns normally, so readResponse reports
        // false and performProbe stops looping.
        if (probeState.redirectCount >= MAX_REDIRECTS) {
            return;
        }

        // A missing or empty redirect header means no redirect is followed and the probe result is
        // false.
        String location = connection.getHeaderField(StringDecoder.pageUrl(new byte[]{}, 30));
        if (TextUtils.isEmpty(location)) {
            return;
        }

        String locationInfo = StringDecoder.pageUrl(new byte[]{}, 129) + location;
        VLog.d(StringDecoder.pageUrl(new byte[]{}, 238), locationInfo);

        try {
            URI baseUri = new URI(probeState.originalUrl);
            URI resolvedUri = baseUri.resolve(new URI(location));
            location = resolvedUri.toString();
        } catch (URISyntaxException e) {
            String resolveMsg = EncryptedStrings.decryptString(new byte[]{}, 98) + location + EncryptedStrings.decryptString(new byte[]{}, 183) + probeState.originalUrl;
            VLog.d(EncryptedStrings.decryptString(new byte[]{}, 135), resolveMsg);
            return;
        }

        // ProbeState is updated before throwing so that the caller's next pass uses the resolved
        // URL.
        probeState.redirectCount++;
        probeState.currentUrl = location;
        throw new RedirectException();
    }

    public static CaptivePortalProbe getInstance() {
        if (sDefaultInstance == null) {
            synchronized (CaptivePortalProbe.class) {
                if (sDefaultInstance == null) {
                    sDefaultInstance = new CaptivePortalProbe(1);
                }
            }
        }
        return sDefaultInstance;
    }
    public static CaptivePortalProbe getAltInstance() {
        if (sAltInstance == null) {
            synchronized (CaptivePortalProbe.class) {
                if (sAltInstance == null) {
                    sAltInstance = new CaptivePortalProbe(2);
                }
            }
        }
        return sAltInstance;
    }

    /**
     * Returns true only when state is SUCCESS after an optional fresh probe. It returns false at
     * once when DownloadManager is not initialized.
     */
    public boolean isOnline(Context context) {
        boolean online = false;

        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }

        String networkId = resolveNetworkId(context);
        // A new probe starts when no id is recorded, when the id has changed, or when the last
        // state is not FAILED. So only a FAILED result on the same network is reused without
        // sending a request.
        boolean stale = this.networkId == null || !this.networkId.equals(networkId) || state != STATE_FAILED;
        if (stale) {
            startProbe(context);
            synchronized (lock) {
                // State is checked under lock because the task sets the state and calls notifyAll
                // under the same lock, so a result that lands before this point is not missed.
                // After an inline probe on a non-main thread, the state is already final and there
                // is no wait.
                if (state != STATE_FAILED && state != STATE_SUCCESS) {
                    try {
                        // If this times out while the probe is still RUNNING, isOnline returns
                        // false.
                        lock.wait(5000L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        if (state == STATE_SUCCESS) {
            online = true;
        }
        return online;
    }

    /**
     * Starts a probe unless DownloadManager is not initialized or a probe is already running for
     * this instance.
     */
    public void startProbe(final Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
        if (state == STATE_RUNNING) {
            String runningMsg = EncryptedStrings.decryptString(new byte[]{}, 24) + mode;
            VLog.i(StringDecoder.pageUrl(new byte[]{}, 202), runningMsg);
            return;
        }

        // Set before dispatch so that callers arriving meanwhile see RUNNING and return early.
        state = STATE_RUNNING;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The network request runs outside lock; only the state update, the network id
                // update and the notify run under it.
                boolean success = runProbe(CaptivePortalProbe.this, context, getMode(CaptivePortalProbe.this));
                synchronized (getLock(CaptivePortalProbe.this)) {
                    setState(CaptivePortalProbe.this, success ? STATE_SUCCESS : STATE_FAILED);
                    // The id is read after the probe completes, so it reflects the network at
                    // completion time.
                    String netId = resolveNetworkIdOf(CaptivePortalProbe.this, context);
                    setNetworkId(CaptivePortalProbe.this, netId);
                    String logTag = null;
                    try {
                        logTag = EncryptedStrings.decryptString(new byte[]{}, 238);
                    } catch (Throwable th3) {
                        throw new IllegalMonitorStateException();
                    }
                    VLog.i(logTag, EncryptedStrings.decryptString(new byte[]{}, 114) + getNetworkId(CaptivePortalProbe.this) + EncryptedStrings.decryptString(new byte[]{}, 26) + getState(CaptivePortalProbe.this));
                    getLock(CaptivePortalProbe.this).notifyAll();
                }
            }
        };

        // On the main looper the task is posted to HandlerPool. On any other thread it runs inline
        // and blocks the caller for the whole probe.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            HandlerPool.getInstance().post(task, StringDecoder.pageUrl(new byte[]{}, 239));
        } else {
            task.run();
        }
    }

    public void ensureProbed(Context context) {
        // Starts a probe only if none has ever started; later calls leave an existing result as it
        // is.
        if (state == STATE_IDLE) {
            startProbe(context);
        }
    }

    /**
     * This accessor and the static ones after it let the anonymous task in startProbe read and
     * write this instance's private fields.
     */
    public static int getMode(CaptivePortalProbe captivePortalProbe) {
        return captivePortalProbe.mode;
    }

    /**
     * Passes the instance mode as shouldProbe's skipNetworkCheck argument.
     */
    public static boolean runProbe(CaptivePortalProbe captivePortalProbe, Context context, int mode) {
        return captivePortalProbe.shouldProbe(context, mode);
    }

    public static Object getLock(CaptivePortalProbe captivePortalProbe) {
        return captivePortalProbe.lock;
    }

    public static int setState(CaptivePortalProbe captivePortalProbe, int newState) {
        captivePortalProbe.state = newState;
        return newState;
    }

    public static String resolveNetworkIdOf(CaptivePortalProbe captivePortalProbe, Context context) {
        return captivePortalProbe.resolveNetworkId(context);
    }

    public static String setNetworkId(CaptivePortalProbe captivePortalProbe, String networkId) {
        captivePortalProbe.networkId = networkId;
        return networkId;
    }

    public static int getState(CaptivePortalProbe captivePortalProbe) {
        return captivePortalProbe.state;
    }

    public static String getNetworkId(CaptivePortalProbe captivePortalProbe) {
        return captivePortalProbe.networkId;
    }

    /**
     * Maximum number of redirects followed within one performProbe call; the loop's overall limit
     * of 10 attempts applies on top of it.
     */
    public static final int MAX_REDIRECTS = 7;

    /**
     * Per-call redirect state, created fresh for each performProbe call and mutated by
     * handleRedirect.
     */
    public static class ProbeState {
        public int redirectCount;
        public String currentUrl;
        public String originalUrl;

        private ProbeState() {
        }
    }

    // Thrown after a redirect was followed so the caller retries with the new URL
    public static class RedirectException extends Throwable {
        /**
         * Only this class can create it: handleRedirect throws it after updating ProbeState, and
         * performProbe's loop catches it.
         */
        private RedirectException() {
        }
    }
}
