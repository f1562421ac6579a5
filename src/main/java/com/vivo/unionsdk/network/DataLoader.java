package com.vivo.unionsdk.network;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/** Runs the SDK's server requests on a worker thread: type 0 sends the params as a form, 1 reads the body as a stream. */
public final class DataLoader {

    private DataLoader() {
    }

    public static void load(String url, HashMap<String, String> params, DataLoadListener listener, DataParser parser) {
        load(url, 0, params, listener, parser);
    }

    public static void loadData(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        load(url, 0, new HashMap<>(params), listener, parser);
    }

    public static void postData(String url, HashMap<String, String> params, DataLoadListener listener, DataParser parser) {
        load(url, 0, params, listener, parser);
    }

    public static void load(String url, int type, HashMap<String, String> params, DataLoadListener listener, DataParser parser) {
        ThreadUtils.runOnWorkerThread(new DataRequestTask(params, type, url, listener, parser));
    }
}
