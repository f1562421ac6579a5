/*
 * Downloads an action-button resource with a method-1 request for the given URL. The response body
 * stream is then passed, together with that URL, to MaterialHelper.putActionButtonFile, and its
 * boolean result becomes the request result.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.util.Map;

import encoded.strings.runtime.codec.impl.StringDecoder;

public class ActiveButtonStyleRequest extends Request<Boolean> {
    private static byte[] LOCK = new byte[0];
    private static final String TAG = StringDecoder.decode(new byte[]{}, 185);
    private String mUrl;

    public ActiveButtonStyleRequest(String url, DataLoadListener dataLoadListener) {
        super(1, url, dataLoadListener);
        this.mUrl = url;
    }

    @Override
    public Boolean parseNetworkResponse(DataLoadResponse dataLoadResponse) {
        // The lock is static, so parsing in every instance runs one at a time and no two responses
        // write through MaterialHelper at once.
        synchronized (LOCK) {
            return Boolean.valueOf(MaterialHelper.from().putActionButtonFile(this.mUrl, dataLoadResponse.mInputStream));
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
