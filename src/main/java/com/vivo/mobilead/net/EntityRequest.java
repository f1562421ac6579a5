/*
 * Builds an ad-server request whose parameters get general information at construction and are
 * encrypted in getUrl when ciphering is on. For method 1, the parameters go into the query string,
 * which is encrypted and then signed. For any other method the URL is kept, encrypted entries are
 * merged into the parameter map, and the plaintext copies of the ciphered keys are dropped. getUrl
 * caches its URL and records whether ciphering succeeded, so the first call fixes both.
 * parseNetworkResponse decodes the body, decrypts it to JSON and passes it to the optional
 * BaseParser.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.VivoCipher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import encoded.strings.runtime.codec.impl.StringDecoder;
import encoded.strings.runtime.codec.impl.TextDecoder;

public class EntityRequest extends Request {
    private static final String TAG = null;
    private String mRequestUrl;
    public HashMap<String, String> mParams;
    private BaseParser mBaseParser;

    /**
     * A null params map is replaced by an empty one before general information is appended, so
     * mParams is never null after construction.
     */
    public EntityRequest(int requestType, String url, HashMap<String, String> params, DataLoadListener dataLoadListener, BaseParser baseParser) {
        super(requestType, url, dataLoadListener);
        this.mParams = params;
        this.mBaseParser = baseParser;
        // Ciphering starts enabled; getUrl checks isNeedCiper in both branches.
        setNeedCiper(true);
        if (this.mParams == null) {
            this.mParams = new HashMap<>();
        }
        UrlHelpers.appendGreneralInfomation(this.mParams);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public Map<String, String> getParams() {
        // Returns the live map, not a copy; for methods other than 1, getUrl adds encrypted
        // entries and removes the ciphered keys, so its contents depend on whether getUrl has
        // already run.
        return this.mParams;
    }

    @Override
    public String getUrl() {
        // Work happens only while mRequestUrl is empty, so later calls return the cached URL and
        // never encrypt the params a second time.
        if (TextUtils.isEmpty(this.mRequestUrl)) {
            VivoCipher ciper = VivoCipher.getInstance();
            String orignUrl = super.getUrl();
            int method = getMethod();
            String securityUrl = "";
            int i = 0;
            // Stays true when ciphering is off, so setCiperSuccess reports false only after an
            // exception.
            boolean isCiperSuccess = true;
            // Method 1 puts the params into a query-string URL; any other method leaves the URL
            // unchanged and sends them as the map.
            if (method == 1) {
                String needEncrParams = UrlHelpers.addParams(orignUrl, this.mParams);
                if (isNeedCiper()) {
                    try {
                        securityUrl = ciper.toSecurityUrl(needEncrParams, ciper.generateAdvRandomKey());
                    } catch (Throwable e) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(StringDecoder.decode(new byte[]{}, 80));
                        sb.append(e.getMessage());
                        VOpenLog.w(TextDecoder.decode(new byte[]{}, 77), sb.toString());
                        // On failure the warning is logged and the flag drops, so the plain URL is
                        // signed below instead of the encrypted one.
                        isCiperSuccess = false;
                    }
                }
                String requestUrl;
                // The encrypted URL is signed from both the plain parameter string and the secure
                // URL; the fallback signs the plain string alone with the boolean set to true.
                // Either signature is appended as one more query parameter.
                if (isNeedCiper() && isCiperSuccess) {
                    String sign = HttpUtils.makeSign(needEncrParams, false, securityUrl, false);
                    requestUrl = HttpUtils.appendQueryParam(securityUrl, StringDecoder.decode(new byte[]{}, 208), sign);
                } else {
                    String sign = HttpUtils.makeSign(needEncrParams, true, "", false);
                    requestUrl = HttpUtils.appendQueryParam(needEncrParams, TextDecoder.decode(new byte[]{}, 220), sign);
                }
                StringBuilder sb3 = new StringBuilder();
                sb3.append(TextDecoder.decode(new byte[]{}, 123));
                sb3.append(requestUrl);
                VADLog.d(StringDecoder.decode(new byte[]{}, 74), sb3.toString());
                this.mRequestUrl = requestUrl;
            } else {
                this.mRequestUrl = orignUrl;
                if (isNeedCiper()) {
                    try {
                        byte[] randomKey = ciper.generateAdvRandomKey();
                        // Only the keys named by getNeedCiperKeys are encrypted, with a fresh
                        // random key; the result is merged into mParams and overwrites entries of
                        // the same name.
                        Map<String, String> entityParams = ciper.toSecurityMap(UrlHelpers.getNeedEncrParams(this.mParams, UrlHelpers.getNeedCiperKeys()), randomKey);
                        if (entityParams != null && entityParams.size() > 0) {
                            this.mParams.putAll(entityParams);
                        }
                    } catch (Throwable e2) {
                        // Unlike the method-1 branch, this failure is also reported to
                        // ReportManager.
                        ReportManager.getInstance().sendCipherFailure(e2);
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append(StringDecoder.decode(new byte[]{}, 132));
                        sb4.append(e2.getMessage());
                        VOpenLog.w(StringDecoder.decode(new byte[]{}, 63), sb4.toString());
                        isCiperSuccess = false;
                    }
                }
                HttpUtils.processUrl(this.mRequestUrl, this.mParams);
                // The plaintext values of the ciphered keys are removed only after encryption
                // succeeded; on failure they stay, so the request still carries them.
                if (isNeedCiper() && isCiperSuccess) {
                    String[] needCiperKeys = UrlHelpers.getNeedCiperKeys();
                    int length = needCiperKeys.length;
                    while (i < length) {
                        this.mParams.remove(needCiperKeys[i]);
                        i++;
                    }
                }
            }
            setCiperSuccess(isCiperSuccess);
        }
        return this.mRequestUrl;
    }

    @Override
    public Object parseNetworkResponse(DataLoadResponse dataLoadResponse) throws DataLoadError {
        try {
            // If reading the stream fails, the stack trace is printed and bytes stays empty, so
            // decoding continues on an empty body.
            byte[] bytes = new byte[0];
            try {
                bytes = HttpUtils.inputStreamToByteArray(dataLoadResponse.mInputStream);
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            // The charset comes from the response headers, with a fixed fallback as the second
            // argument; an unknown name throws UnsupportedEncodingException, which is caught
            // below.
            String data = new String(bytes, HttpUtils.parseCharset(dataLoadResponse.mHeaders, TextDecoder.decode(new byte[]{}, 152)));
            JSONObject json;
            try {
                String jsonString = HttpUtils.getDecryptEntity(data);
                json = new JSONObject(jsonString);
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(new byte[]{}, 118));
                sb.append(jsonString);
                VADLog.d(StringDecoder.decode(new byte[]{}, 71), sb.toString());
            } catch (JSONException e) {
                VADLog.e(StringDecoder.decode(new byte[]{}, 128), TextDecoder.decode(new byte[]{}, 187), e);
                throw new DataLoadError(402120, StringDecoder.decode(new byte[]{}, 19));
            } catch (Exception e) {
                VADLog.e(StringDecoder.decode(new byte[]{}, 248), TextDecoder.decode(new byte[]{}, 205), e);
                throw new DataLoadError(402121, TextDecoder.decode(new byte[]{}, 255));
            }
            // Without a parser the method returns null, even when the JSON was valid.
            BaseParser baseParser = this.mBaseParser;
            if (baseParser != null) {
                return baseParser.doParseData(json);
            }
            return null;
        } catch (JSONException e2) {
            VADLog.e(TextDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 151), e2);
        } catch (UnsupportedEncodingException e3) {
            VADLog.e(TextDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 141), e3);
        }
        throw new DataLoadError(402121, StringDecoder.decode(new byte[]{}, 236));
    }
}
