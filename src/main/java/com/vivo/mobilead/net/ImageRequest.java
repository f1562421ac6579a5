/*
 * Turns a downloaded response into a stored material file. parseNetworkResponse passes the
 * response stream and the URL captured in the constructor to MaterialHelper, and wraps the Boolean
 * it returns in ImageData. getParams supplies no parameter map.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.util.Map;

import app.display.cutout.util.StringDecoder;

public class ImageRequest extends Request<ImageRequest.ImageData> {

    private static final String TAG = StringDecoder.pageUrl(new byte[]{}, 245);
    private static byte[] LOCK = new byte[0];

    private String mUrl;

    public ImageRequest(String url, DataLoadListener listener) {
        super(1, url, listener);
        this.mUrl = url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public ImageData parseNetworkResponse(DataLoadResponse response) {

        // LOCK is static, so parsing is serialized across every ImageRequest instance, not just
        // this one.
        synchronized (LOCK) {
            ImageData imageData = new ImageData();
            imageData.mResult = MaterialHelper.from().putMaterialFile(mUrl, response.mInputStream);
            return imageData;
        }
    }

    public static class ImageData {
        public Boolean mResult;

    }

}
