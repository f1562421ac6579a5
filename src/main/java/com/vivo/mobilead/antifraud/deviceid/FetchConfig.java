/*
 * Sends a request to the anti-fraud server on a LooperTask. When the option is enabled, execute
 * starts a SendTask. The task reads the body from the ParamsProvider and the package from the
 * PackageProvider into this config. It then builds RequestParams with the option's app id and key,
 * and passes the body's bytes and the handler to HttpRequest.send. The result and token fields
 * carry data between those steps, reached through the static accessors.
 */
package com.vivo.mobilead.antifraud.deviceid;

import static app.display.cutout.util.EncryptedStrings.pageUrl;
import static app.display.cutout.util.StringDecoder.decryptString;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.net.HttpRequest;
import com.vivo.mobilead.antifraud.net.RequestParams;
import com.vivo.mobilead.antifraud.thread.LooperTask;

public class FetchConfig {
    /**
     * Receives the server's answer; HttpRequest.send does nothing when this is null.
     */
    public HttpRequest.ResponseHandler<?> task = null;
    private ParamsProvider paramsProvider;
    private PackageProvider packageProvider = null;
    public boolean async;
    public int retryLimit;
    private String tag;
    private String token;
    private String result;

    public FetchConfig() {
        this.result = null;
        this.token = null;
        this.packageProvider = null;
        this.task = null;
    }

    /**
     * This constructor sets async to true and retryLimit to 1 whatever it is given; the handler
     * becomes the response handler and tag is kept.
     */
    public FetchConfig(ParamsProvider params, PackageProvider packageProvider2, boolean sync, int reties, HttpRequest.ResponseHandler<?> handler, String tag) {
        this.result = null;
        this.token = null;
        this.packageProvider = null;
        this.task = null;
        this.paramsProvider = params;
        this.packageProvider = packageProvider2;
        this.async = true;
        this.retryLimit = 1;
        this.task = handler;
        this.tag = tag;
    }

    private void sendRequest(boolean async) {
        // While the option is disabled nothing is sent, and the call returns at once.
        if (VivoAntiFraud.option.isEnabled()) {
            SendTask task = new SendTask(this, async, this.retryLimit, false, 0L, false);
            task.start();
        }
    }

    public final void execute() {
        sendRequest(this.async);
    }

    public interface ParamsProvider {
        String getParams();
    }

    public interface PackageProvider {
        String getPackageName();
    }

    private static String PACKAGE_PREFIX = "com.vivo.mobilead.antifraud";
    private static String BUILD_TYPE = "release";
    private static String cachedServerId = "";
    private static int cachedCode = -1;
    private static String cachedDeviceId = "";
    private static boolean forceRefresh = false;
    private static boolean debugMode = false;

    public static final class SendTask extends LooperTask {
        private FetchConfig fetchConfig;

        public SendTask(FetchConfig config, boolean async, int retryCount, boolean pendingForever, long retryInterval, boolean allowConcurrent) {
            // LooperTask reads its second argument as the looper id. With retryLimit 1, a posted
            // task therefore goes to looper 1, not front, with no delay.
            super(async, retryCount, false, 0L, false);
            this.fetchConfig = config;
        }

        @Override
        public final void run() {
            // Every exception ends the run here, so a failing provider or send leaves no trace and
            // the handler is not called.
            try {
                // Without a ParamsProvider the result stays null, and the contains call below
                // throws, ending the run in the catch.
                if (getParamsProvider(this.fetchConfig) != null) {
                    setResult(this.fetchConfig, getParamsProvider(this.fetchConfig).getParams());
                }
                if (getPackageProvider(this.fetchConfig) != null) {
                    setToken(this.fetchConfig, getPackageProvider(this.fetchConfig).getPackageName());
                }
                // The token taken from the PackageProvider is sent as the package-name header.
                RequestParams params = RequestParams.create(getToken(this.fetchConfig), VivoAntiFraud.option.getAppId(), VivoAntiFraud.option.getAppKey());
                // isV2 is true when the body contains the marker string from the string table; it
                // travels on as the call's flag.
                boolean isV2 = getResult(this.fetchConfig).contains(decryptString(new byte[]{}, 151));
                HttpRequest request = new HttpRequest();
                // The body is turned into bytes with the charset named by the string table; the
                // tag passed on is null.
                request.setParams(params)
                        .send(getResult(this.fetchConfig).getBytes(pageUrl(new byte[]{
                        }, 233)), isV2, null, this.fetchConfig.task);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Static accessors let SendTask reach the private fields; each setter returns the value it
     * stores.
     */
    public static String getToken(FetchConfig config) {
        return config.token;
    }

    public static String setToken(FetchConfig config, String value) {
        config.token = value;
        return value;
    }

    public static String setResult(FetchConfig config, String value) {
        config.result = value;
        return value;
    }

    public static String getResult(FetchConfig config) {
        return config.result;
    }

    public static PackageProvider getPackageProvider(FetchConfig config) {
        return config.packageProvider;
    }

    public static ParamsProvider getParamsProvider(FetchConfig config) {
        return config.paramsProvider;
    }
}
