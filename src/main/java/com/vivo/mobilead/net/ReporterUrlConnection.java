/*
 * Sends a single report hit to a URL and returns only whether the server answered with a 2xx or
 * 3xx status. doRequestReport checks connectivity through VivoAdHelper's context, then opens the
 * connection via createUrlConnection, which applies HttpUtils.defaultSSL12 to HTTPS connections.
 * It sets timeouts and headers, reads the status code and disconnects in finally. Every failure is
 * logged and ends as false rather than being thrown.
 */
package com.vivo.mobilead.net;

import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.StreamUtility;
import com.vivo.mobilead.util.VADLog;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class ReporterUrlConnection extends RequestConstants {

    private static final String TAG = null;

    public boolean doRequestReport(String url) {

        HttpURLConnection urlConnection = null;
        boolean isReqeustSuccess = false;

        Context context = VivoAdHelper.from().getContext();
        // With no context the connectivity check is skipped and the request is still attempted;
        // only a true from NetUtils.isConnectNull returns false early.
        if (context != null && NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
            return false;
        }
        try {
            urlConnection = createUrlConnection(new URL(url));
            // Both timeouts are 10000 ms, and getResponseCode blocks, so a stalled server can hold
            // the calling thread about 10 s to connect plus 10 s for the read.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            // No body is written; the request carries only the method and headers.
            urlConnection.setDoOutput(false);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod(StringDecoder.pageUrl(new byte[]{}, 245));
            urlConnection.setRequestProperty(StringDecoder.pageUrl(new byte[]{}, 230), PrivacyHelper.from().getVivoUa());
            int responseCode = urlConnection.getResponseCode();
            VADLog.d(EncryptedStrings.decryptString(new byte[]{}, 69),
                    EncryptedStrings.decryptString(new byte[]{}, 164) + responseCode);
            // Redirect codes count as success too: 302 gives true, while 404 or 500 gives false.
            if (responseCode >= 200 && responseCode <= 399) {
                isReqeustSuccess = true;
            } else {
                isReqeustSuccess = false;
            }
        } catch (EOFException e) {
            VADLog.e(StringDecoder.pageUrl(new byte[]{}, 77), StringDecoder.pageUrl(new byte[]{}, 224), e);
        } catch (IOException e) {
            VADLog.e(EncryptedStrings.decryptString(new byte[]{}, 232),
                    EncryptedStrings.decryptString(new byte[]{}, 241), e);
        } catch (Exception e) {
            VADLog.e(EncryptedStrings.decryptString(new byte[]{}, 46),
                    EncryptedStrings.decryptString(new byte[]{}, 12), e);
        } finally {
            try {
                StreamUtility.closeQuietly(new Closeable[]{null});
                StreamUtility.closeQuietly(new Closeable[]{null});
                // urlConnection stays null if new URL or openConnection threw, hence the check.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception e2) {
                VADLog.e(EncryptedStrings.decryptString(new byte[]{}, 178),
                        EncryptedStrings.decryptString(new byte[]{}, 26) + e2);
            }
        }
        return isReqeustSuccess;
    }

    /**
     * Plain HTTP connections are returned as opened. The cast assumes an HTTP URL, so another
     * scheme raises ClassCastException, which the caller's catch of Exception turns into false.
     */
    private HttpURLConnection createUrlConnection(URL url)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        if (conn instanceof HttpsURLConnection) {
            // HTTPS connections get the SDK's default SSL configuration
            HttpUtils.defaultSSL12((HttpsURLConnection) conn);
        }
        return conn;
    }

}
