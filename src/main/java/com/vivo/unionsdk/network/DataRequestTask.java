/*
 * Runs one HTTP request as a SafetyTask and reports the outcome to a DataLoadListener. doTask
 * opens the url and picks one of two request methods from requestType. It writes params, plus a
 * sign entry from UrlHelpers, as a form-encoded or JSON body. A 200 response with a parser is
 * parsed into a DataResponse; otherwise the raw stream goes to a DataLoadCallback. Failures become
 * RequestError codes: 0 for an exception during the request, 1 for a parse failure, 2 when no
 * usable response reaches the callback.
 */
package com.vivo.unionsdk.network;

import android.text.TextUtils;

import com.vivo.unionsdk.account.LaunchTracker;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class DataRequestTask extends SafetyTask {
    /**
     * Request body fields. doTask puts the sign pair into this same map, so a run can change the
     * caller's map.
     */
    private HashMap<String, String> params;
    private String url;
    private DataLoadListener callback;
    private DataParser parser;
    /**
     * 1 selects one request method; any other value selects the other.
     */
    private int requestType = 0;
    /**
     * When true, doTask adds a content header and sends params as one JSON object instead of form
     * fields.
     */
    private boolean jsonBody = false;
    private static final Charset utf8Charset = StandardCharsets.UTF_8;

    public DataRequestTask(HashMap<String, String> params, int type, String url, DataLoadListener callback, DataParser parser) {
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.requestType = type;
    }

    /**
     * Builds key=value& pairs URL-encoded in UTF-8, in the map's iteration order. A null value
     * becomes empty and a trailing '&' is left. Example: {a=1, b=null} gives "a=1&b=&"; an empty
     * map gives "". An encoding failure returns "" rather than a partial string.
     */
    private String encodeParams(Map<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                encodedParams.append(URLEncoder.encode(key, utf8Charset.name()));
                encodedParams.append('=');
                encodedParams.append(value == null ? "" : URLEncoder.encode(value, utf8Charset.name()));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    public void doTask() {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;

        // Checked before any connection is made, so while disabled no callback is ever invoked.
        if (!LaunchTracker.getInstance().isEnabled()) {
            return;
        }

        StringBuilder response = new StringBuilder();
        // A failed request logs a different message when closing the stream fails
        boolean requestFailed = false;
        try {
            try {
                urlConnection = (HttpURLConnection) new URL(this.url).openConnection();
                if (this.requestType == 1) {
                    urlConnection.setRequestMethod(StringDecoder.decryptString(new byte[0], 237));
                } else {
                    urlConnection.setRequestMethod(StringDecoder.decryptString(new byte[0], 24));
                }
                // Limits only connecting to 5000 ms; reading is given no timeout here.
                urlConnection.setConnectTimeout(5000);
                urlConnection.setDoInput(true);
                urlConnection.setInstanceFollowRedirects(true);

                if (this.jsonBody) {
                    urlConnection.setRequestProperty(
                            EncryptedStrings.decryptString(new byte[0], 248),
                            EncryptedStrings.decryptString(new byte[0], 165));
                }

                // With null params no body is written. The sign pair is added only when the helper
                // returns at least two entries and both are non-empty.
                if (this.params != null) {
                    String[] signParams = UrlHelpers.getSignParamForPostRequest(this.params);
                    if (signParams.length > 1) {
                        String sign = signParams[0];
                        String then = signParams[1];
                        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(then)) {
                            this.params.put(sign, then);
                        }
                    }

                    // The body must be fully written before getResponseCode, which completes the
                    // request in HttpURLConnection.
                    PrintWriter writer = new PrintWriter(urlConnection.getOutputStream());
                    if (this.jsonBody) {
                        writer.write(new JSONObject(this.params).toString());
                    } else {
                        writer.write(encodeParams(this.params));
                    }
                    writer.flush();
                    writer.close();
                }

                // Reads the whole body, joining lines with a separator string, then parses it as a
                // single JSON object.
                if (urlConnection.getResponseCode() == 200 && this.parser != null) {
                    inputStream = urlConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, utf8Charset));
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        response.append(readLine);
                        response.append(StringDecoder.decryptString(new byte[0], 100));
                    }

                    // A failure inside onDataLoadSucceeded is also caught here. A throwing success
                    // handler therefore also receives onDataLoadFailed with code 1.
                    try {
                        DataResponse data = this.parser.parseData(new JSONObject(response.toString()));
                        if (callback != null) {
                            callback.onDataLoadSucceeded(data);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onDataLoadFailed(new RequestError(1));
                        }
                        LOG.e(EncryptedStrings.decryptString(new byte[0], 116), EncryptedStrings.decryptString(new byte[0], 156), e);
                    }
                } else if (callback instanceof DataLoadCallback) {
                    inputStream = urlConnection.getInputStream();
                    if (inputStream == null) {
                        callback.onDataLoadFailed(new RequestError(2));
                    } else {
                        ((DataLoadCallback) callback).onDataLoaded(inputStream);
                    }
                } else if (callback != null) {
                    callback.onDataLoadFailed(new RequestError(2));
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onDataLoadFailed(new RequestError(0));
                }
                LOG.e(StringDecoder.decryptString(new byte[0], 180), StringDecoder.decryptString(new byte[0], 57), e);
                requestFailed = true;
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e4) {
                    LOG.e(EncryptedStrings.decryptString(new byte[0], 3), EncryptedStrings.decryptString(new byte[0], 204), e4);
                    if (callback != null) {
                        callback.onDataLoadFailed(null);
                    }
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            throw th;
        }

        // Cleanup after success or a handled failure. A close error is logged and reported with a
        // null error, so a listener may get a failure call after a success call.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e2) {
                if (requestFailed) {
                    LOG.e(EncryptedStrings.decryptString(new byte[0], 42), StringDecoder.decryptString(new byte[0], 217), e2);
                } else {
                    LOG.e(StringDecoder.decryptString(new byte[0], 242), StringDecoder.decryptString(new byte[0], 64), e2);
                }
                if (callback != null) {
                    callback.onDataLoadFailed(null);
                }
            }
        }

        if (urlConnection != null) {
            urlConnection.disconnect();
        }
    }
}
