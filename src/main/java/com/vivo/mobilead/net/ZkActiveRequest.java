/*
 * Defines a request whose response stream is handed, together with the request URL, to
 * MaterialHelper.putZkFileUrl for storage. parseNetworkResponse records a size, taken from the
 * stream's available count or else from a response header, and whether the store call succeeded.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.io.IOException;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;

public class ZkActiveRequest extends Request<ZkActiveRequest.ZkDataLoadResponse> {

    private static final String TAG = EncryptedStrings.decode(new byte[]{}, 159);
    /**
     * Static, so parsing is serialized across every instance of this class, not only per request.
     */
    private static byte[] LOCK = new byte[0];
    private String mUrl;

    public ZkActiveRequest(String url, DataLoadListener dataLoadListener) {
        // The 1 is the method code passed to Request, which the base class interprets.
        super(1, url, dataLoadListener);
        this.mUrl = url;
    }

    @Override
    public ZkDataLoadResponse parseNetworkResponse(DataLoadResponse response) {
        synchronized (LOCK) {
            ZkDataLoadResponse zkAppActiveResponse = new ZkDataLoadResponse();
            try {
                if (response != null && response.mInputStream != null) {
                    // available only estimates the bytes readable without blocking, so it can be 0
                    // even when data follows; the header is the fallback for that case.
                    zkAppActiveResponse.size = response.mInputStream.available();
                }
            } catch (IOException e) {
            }

            try {
                if (zkAppActiveResponse.size == 0L && response != null && response.mHeaders != null && response.mHeaders.containsKey(EncryptedStrings.decode(new byte[]{}, 56))) {
                    String cl = (String) response.mHeaders.get(EncryptedStrings.decode(new byte[]{}, 77));
                    if (!TextUtils.isEmpty(cl)) {
                        // A malformed value throws NumberFormatException, which the surrounding
                        // catch swallows, leaving size at 0.
                        zkAppActiveResponse.size = Long.parseLong(cl);
                    }
                }
            } catch (Exception e) {
            }

            if (response != null && response.mInputStream != null) {
                zkAppActiveResponse.isSuccess = MaterialHelper.from().putZkFileUrl(this.mUrl, response.mInputStream);
            }

            return zkAppActiveResponse;
        }
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null, so no extra request parameters are supplied.
        return null;
    }

    public static class ZkDataLoadResponse {
        public boolean isSuccess;
        public long size;
    }
}
