/*
 * Runs one network request on the calling thread and hands the outcome back through a Handler.
 * doRequest first checks connectivity and the request's cipher state. When the method is 2 it
 * builds a form-encoded body, then opens the connection with 10-second timeouts and lets the
 * Request parse a 200 response. Streams and the connection are released before anything is posted,
 * and failures reach the Request as a DataLoadError via deliverError while a parsed object goes
 * through deliverResponse.
 */
package com.vivo.mobilead.net;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.StreamUtility;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.strings.StringDecoder2;

/**
 * http执行着，实际执行请求的地方
 */
public class HttpExecutor extends RequestConstants {

    private static final String TAG = null;

    /**
     * Supplies the URL, method, params, encoding and parser that doRequest uses, and receives the
     * final outcome.
     */
    private Request mRequest;
    /**
     * Thread on which outcome callbacks run; if this or mRequest is null, outcomes are silently
     * dropped.
     */
    private Handler mUIHandler;

    public HttpExecutor(Request requst, Handler uihandler) {
        this.mRequest = requst;
        this.mUIHandler = uihandler;
    }

    /**
     * HTTPS connections get HttpUtils.defaultSSL12 applied before use, while plain HTTP ones are
     * returned unchanged. Nothing is sent yet; traffic starts when doRequest first writes or
     * reads.
     */
    private HttpURLConnection createUrlConnection(String url) throws IOException {
        URL newURL = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) newURL.openConnection();
        if (urlConnection instanceof HttpsURLConnection) {
            HttpUtils.defaultSSL12((HttpsURLConnection) urlConnection);
        }
        return urlConnection;
    }

    /**
     * Posting moves the Request callback onto the Handler's thread, so the network thread never
     * calls the Request directly.
     */
    private void deliverError(final DataLoadError error) {
        if (mRequest != null && mUIHandler != null) {
            mUIHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    mRequest.deliveryError(error);
                }
            });
        }
    }

    private void deliverResponse(final Object response) {
        if (mRequest != null && mUIHandler != null) {
            mUIHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    mRequest.deliveryResponse(response);
                }
            });
        }
    }

    public void performRequest(boolean split) {
        doRequest(split);
    }

    /**
     * Blocks until the response is read or a timeout fires, so callers run it off the Handler's
     * thread.
     */
    public void doRequest(boolean split) {
        // Without a context the connectivity check is skipped and the request goes ahead; a
        // network failure then surfaces as the final 40216 error.
        if (VivoAdHelper.from().getContext() != null) {
            if (NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
                deliverError(new DataLoadError(40216,
                        StringDecoder2.decode(new byte[]{}, 9)));
                return;
            }
        }
        Map<String, String> params = null;
        String url = mRequest.getUrl();
        // A request that needs encryption but whose encryption failed is rejected with 402127
        // before any connection is opened.
        if (mRequest.isNeedCiper()) {
            if (!mRequest.isCiperSuccess()) {
                deliverError(new DataLoadError(402127,
                        StringDecoder.decode(new byte[]{}, 133)));
                return;
            }
        }
        int method = mRequest.getMethod();

        Uri.Builder storageParams = new Uri.Builder();
        // method 为 2 时参数以请求体发送
        if (method == 2) {
            params = mRequest.getParams();
            if (null == params) {
                params = new HashMap<String, String>();
            }
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> item = iterator.next();
                String key = item.getKey();
                String value = item.getValue();
                // Entries with an empty or null key or value are left out of the body rather than
                // sent empty.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    VADLog.d(StringDecoder2.decode(new byte[]{}, 134),
                            StringDecoder.decode(new byte[]{}, 90) + key + StringDecoder2.decode(new byte[]{}, 80)
                                    + value.length() + StringDecoder.decode(new byte[]{}, 119) + value);
                    try {
                        key = URLEncoder.encode(key, StringDecoder.decode(new byte[]{}, 252));
                        value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 104));
                        VADLog.d(StringDecoder2.decode(new byte[]{}, 149),
                                StringDecoder.decode(new byte[]{}, 213) + value.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An encoding failure aborts the whole request with 40215, so a partly
                        // built body is never sent.
                        deliverError(new DataLoadError(40215,
                                StringDecoder2.decode(new byte[]{}, 165)));
                        return;
                    }
                    storageParams.appendQueryParameter(key, value);
                }
            }
        }
        // For params {a=1, b=""} only a survives, giving the body a=1.
        String postParamsString = storageParams.build().getEncodedQuery();

        Map<String, String> responseHeaders = new HashMap<String, String>();
        VADLog.d(StringDecoder2.decode(new byte[]{}, 42),
                StringDecoder.decode(new byte[]{}, 205) + url);
        DataLoadResponse response;
        HttpURLConnection hurlConnection = null;
        OutputStream outputStream = null;
        BufferedOutputStream wr = null;
        InputStream in = null;
        Object result = null;
        try {
            hurlConnection = createUrlConnection(url);
            // Both limits are 10000 ms, so a dead server costs up to about 10 s to connect plus up
            // to 10 s for each stalled read.
            hurlConnection.setConnectTimeout(10000);
            hurlConnection.setReadTimeout(10000);
            if (method == 2) {
                hurlConnection.setDoOutput(true);
                // Fixed-length mode streams the body without buffering it, and the declared length
                // comes from the encoded query.
                hurlConnection.setFixedLengthStreamingMode(postParamsString.getBytes().length);
                hurlConnection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 74));
                outputStream = hurlConnection.getOutputStream();
                wr = new BufferedOutputStream(outputStream);
                wr.write(postParamsString.getBytes(mRequest.getParamsEncoding()));
                wr.flush();
                wr.close();
                outputStream.close();
            } else if (method == 1) {
                hurlConnection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 55));
            }

            // 读取响应头
            Map<String, List<String>> headerFields = hurlConnection.getHeaderFields();
            responseHeaders = HttpUtils.convertHeaders(headerFields);
            int responseCode = hurlConnection.getResponseCode();
            // Only 200 counts as success; any other status, including other 2xx codes, leaves
            // result null and ends in the 40216 error.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = hurlConnection.getInputStream();
                response = new DataLoadResponse(in, responseHeaders);
            } else {
                response = null;
            }
            if (response != null) {
                try {
                    // Parsing runs before finally closes the stream, so parseNetworkResponse must
                    // read everything it needs before returning.
                    result = mRequest.parseNetworkResponse(response);
                } catch (DataLoadError error) {
                    VADLog.e(StringDecoder2.decode(new byte[]{}, 192),
                            StringDecoder.decode(new byte[]{}, 0) + error);
                }
            }
            VADLog.d(StringDecoder2.decode(new byte[]{}, 102),
                    StringDecoder.decode(new byte[]{}, 229) + "false");

        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, success or exception; a failure while closing is logged and does
            // not change result.
            try {
                StreamUtility.closeQuietly(wr);
                StreamUtility.closeQuietly(outputStream);
                StreamUtility.closeQuietly(in);
                if (hurlConnection != null) {
                    hurlConnection.disconnect();
                }
            } catch (Exception e) {
                VADLog.e(StringDecoder.decode(new byte[]{}, 149),
                        StringDecoder2.decode(new byte[]{}, 89) + e);
            }
        }

        // 连接释放后再分发结果
        if (result == null) {
            // Non-200 status, parse failure and exceptions all share 40216 with the offline check,
            // so this code alone does not tell them apart.
            deliverError(new DataLoadError(40216,
                    StringDecoder.decode(new byte[]{}, 174)));
        } else {
            deliverResponse(result);
        }

    }
}
