/*
 * Runs one HTTP request described by a Request object and hands the parsed result back through
 * that object. The counted doRequest calls the single-attempt doRequest until one succeeds,
 * turning each DataLoadError into another try. A single attempt checks connectivity and the
 * request's cipher state, builds the query, opens a connection with ten-second timeouts, writes
 * the body for method 2, reads the status, and on 200 parses and delivers the response. Every
 * stream and the connection are released in a finally block whatever the outcome.
 */
package com.vivo.mobilead.net;

import android.net.Uri;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.VADLog;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class AdHttpExecutor extends RequestConstants {
   private static final String TAG = null;
    /**
     * Supplied once by the constructor and read by every attempt, so retries reuse the same URL,
     * parameters and parser.
     */
    private Request mRequest;

    public AdHttpExecutor(Request Request) {
        mRequest = Request;
    }

    /**
     * Only creates the connection object; nothing is sent until the caller writes a body or asks
     * for headers or the status.
     */
    private HttpURLConnection createUrlConnection(String url) throws IOException {
        URL urlObject = new URL(url);
        HttpURLConnection connection = (HttpURLConnection)urlObject.openConnection();
        // HTTPS connections go through HttpUtils.defaultSSL12 while still unconnected, so whatever
        // it sets is in place before the handshake.
        if (connection instanceof HttpsURLConnection) {
            HttpUtils.defaultSSL12((HttpsURLConnection) connection);
        }
        return connection;
    }

    /**
     * With maxRetries of zero or less no attempt is made and the DataLoadError is thrown at once;
     * with 3, up to three attempts run and the first result returned ends the loop.
     */
    public Object doRequest(int maxRetries) throws DataLoadError {
        for (int retries = 0; retries < maxRetries; retries++){
            VADLog.d(StringDecoder.decodeString(new byte[]{}, 117), StringDecoder.decodeString(new byte[]{}, 92) + retries);
            try{
                Object object = doRequest();
                return object;
            }catch (DataLoadError e){
                VADLog.e(EncryptedStrings.decryptString(new byte[]{}, 58), EncryptedStrings.decryptString(new byte[]{}, 157));
            }
        }
        throw new DataLoadError(40216, StringDecoder.decodeString(new byte[]{}, 132));
    }

    public Object doRequest() throws DataLoadError {
        HttpURLConnection connection = null;
        Object response = null;
        InputStream inputStream = null;
        BufferedOutputStream printOutputStream = null;
        OutputStream outputStream = null;
        try {
            // The connectivity check is skipped when no context is available, and the request then
            // proceeds to the network anyway.
            if (VivoAdHelper.from().getContext() != null) {
                if (NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
                    throw new DataLoadError(40216, EncryptedStrings.decryptString(new byte[]{}, 155));
                }
            }
            String url = mRequest.getUrl();
            // A request that needs ciphering but whose ciphering did not succeed is stopped before
            // any connection is opened.
            if(mRequest.isNeedCiper() && !mRequest.isCiperSuccess()){
                throw new DataLoadError(402127, EncryptedStrings.decryptString(new byte[]{}, 189));
            }
            VADLog.d(EncryptedStrings.decryptString(new byte[]{}, 0), StringDecoder.decodeString(new byte[]{}, 134) + url + EncryptedStrings.decryptString(new byte[]{}, 12));
            int method = mRequest.getMethod();
            Uri.Builder builder = new Uri.Builder();
            // Parameters are used only for method 2; a null map counts as empty. For other methods
            // the query stays empty.
            if (method == 2) {
                Map<String, String> p = mRequest.getParams();
                if (p == null) {
                    p = new HashMap<>();
                }
                for (Map.Entry<String, String> param : p.entrySet()) {
                    builder.appendQueryParameter(param.getKey(), param.getValue());
                }
            }
            // Uri.Builder percent-encodes keys and values, so {a=1, b=x y} becomes "a=1&b=x%20y".
            String query = builder.build().getEncodedQuery();
            VADLog.d(StringDecoder.decodeString(new byte[]{}, 40), EncryptedStrings.decryptString(new byte[]{}, 85) + url);
            connection = createUrlConnection(url);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Methods other than 1 and 2 set no request method, so HttpURLConnection keeps its
            // default of GET.
            switch (method) {
                case 2:
                    connection.setDoOutput(true);
                    // Fixed-length streaming sends the body without buffering it all, and the byte
                    // count must match what is written.
                    connection.setFixedLengthStreamingMode(query.getBytes().length);
                    connection.setRequestMethod(EncryptedStrings.decryptString(new byte[]{}, 15));
                    outputStream = connection.getOutputStream();
                    printOutputStream = new BufferedOutputStream(outputStream);
                    printOutputStream.write(query.getBytes(mRequest.getParamsEncoding()));
                    printOutputStream.flush();
                    // Streams are closed and nulled here so the finally block does not close them
                    // a second time.
                    printOutputStream.close();
                    printOutputStream = null;
                    outputStream.close();
                    outputStream = null;
                    break;
                case 1:
                    connection.setRequestMethod(EncryptedStrings.decryptString(new byte[]{}, 113));
                    break;
            }

            // Reading the header fields makes the connection send the request, so for method 2 the
            // body must already have been written above.
            Map<String, String> headers = HttpUtils.convertHeaders(connection.getHeaderFields());
            VADLog.d(StringDecoder.decodeString(new byte[]{}, 101), StringDecoder.decodeString(new byte[]{}, 95) + connection.getResponseCode());
            // Only status 200 counts as success; any other code falls through to the DataLoadError
            // at the end.
            if (connection.getResponseCode() == 200) {
                // 服务器已返回执行结果
                inputStream = connection.getInputStream();
                DataLoadResponse networkResponse = new DataLoadResponse(inputStream, headers);
                response = mRequest.parseNetworkResponse(networkResponse);
                if (response != null) {
                    // A null parse result is still returned but is not delivered.
                    mRequest.deliveryResponse(response);
                }
                return response;
            } else {
                VADLog.d(EncryptedStrings.decryptString(new byte[]{}, 10), EncryptedStrings.decryptString(new byte[]{}, 249) + "false");
            }
        } catch (EOFException e){
            VADLog.e(StringDecoder.decodeString(new byte[]{}, 244), EncryptedStrings.decryptString(new byte[]{}, 44), e);
        } catch (IOException e){
            VADLog.e(EncryptedStrings.decryptString(new byte[]{}, 186), StringDecoder.decodeString(new byte[]{}, 120), e);
        }catch (Exception e) {
            VADLog.e(StringDecoder.decodeString(new byte[]{}, 25), EncryptedStrings.decryptString(new byte[]{}, 130), e);
        } finally {
            if(printOutputStream != null){
                try {
                    printOutputStream.close();
                } catch (Exception e){
                    VADLog.e(StringDecoder.decodeString(new byte[]{}, 68), EncryptedStrings.decryptString(new byte[]{}, 191) + e);
                }
            }
            if(outputStream != null){
                try {
                    outputStream.close();
                } catch (Exception e){
                    VADLog.e(StringDecoder.decodeString(new byte[]{}, 161), EncryptedStrings.decryptString(new byte[]{}, 144) + e);
                }
            }
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (Exception e){
                    VADLog.e(EncryptedStrings.decryptString(new byte[]{}, 117), EncryptedStrings.decryptString(new byte[]{}, 19) + e);
                }
            }
            // Disconnecting frees the socket even when parsing or reading has thrown.
            if(connection != null){
                connection.disconnect();
            }
        }
        // Reached after a non-200 status or any caught exception, so a failed attempt always ends
        // in this DataLoadError.
        throw new DataLoadError(40216, StringDecoder.decodeString(new byte[]{}, 28));
    }
}
