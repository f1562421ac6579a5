/*
 * Utility methods for the SDK's HTTP layer: copying streams, parsing a URL's query into a map,
 * computing a request signature through Signer and appending it to the URL, filling placeholder
 * macros in tracking URLs, and reading charset and header values from responses. Parsing feeds
 * signing: both processUrl and makeSign variants first call parseUrlParams and pass the resulting
 * map with the raw URL to Signer.makeSign. Every literal separator, key and charset name comes
 * from StringDecoder or EncryptedStrings at call time, so behaviour depends on those decoders. No
 * instance state is kept; each method is static and stands alone.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.StreamUtility;
import com.vivo.mobilead.util.VADLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class HttpUtils extends RequestConstants {
    private static final String TAG = null;

    public HttpUtils() {
    }

    /**
     * Copies the input to the output in 1024-byte chunks until read returns -1. The output stream
     * is flushed and closed in the finally block even when reading or writing throws, so the
     * caller must not use it afterwards. The input stream is left open and still belongs to the
     * caller.
     */
    public static void transferStream(InputStream inputStream, OutputStream outputStream) throws IOException {

        byte[] buffer = new byte[1024];
        int count;

        try {

            while ((count = inputStream.read(buffer, 0, 1024)) != -1) {
                outputStream.write(buffer, 0, count);
            }
        } finally {
            if(outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception e) {
                    //ignore;
                }
                StreamUtility.closeQuietly(outputStream);
            }
        }
    }

    /**
     * Reads the whole stream into memory through an 8 KB buffer and returns the collected bytes;
     * an empty stream yields a zero-length array. The input stream is not closed here, so the
     * caller must close it.
     */
    public static byte[] inputStreamToByteArray(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[8 * 1024];
        int count = 0;
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        try {
            while ((count = inputStream.read(buffer, 0, buffer.length)) != -1) {
                byteOutput.write(buffer, 0, count);
            }
        } finally {
            byteOutput.flush();
        }
        return byteOutput.toByteArray() != null ? byteOutput.toByteArray() : new byte[0];
    }

    /**
     * Callers get back exactly the reference they passed in, null included.
     */
    public static String getDecryptEntity(String reqEntity) {
        // The entity is passed through unchanged.
        String entity = reqEntity;
        return entity;
    }

    /**
     * Builds an SSLContext for the protocol name decoded here, initialised with the platform's
     * default key managers, trust managers and random source, and installs its socket factory on
     * the connection. Any failure is logged or swallowed, and the connection then keeps whatever
     * socket factory it already had.
     */
    public static void defaultSSL12(HttpsURLConnection httpsURLConnection) {
        try {
            SSLContext sslContext = SSLContext.getInstance(StringDecoder.pageUrl(new byte[]{}, 12));
            sslContext.init(null, null, null);
            httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }catch (Exception e){

        }
    }

    /**
     * Returns an empty map for a null or empty URL, never null.
     */
    public static HashMap<String,String> parseUrlParams(String url,boolean needDecode){
        HashMap<String,String> params = new HashMap<String,String>();
        if(TextUtils.isEmpty(url)){
            return  params;
        }
        // When the decoded marker is present, only the text after the first split point is kept;
        // if the split yields no second piece the index throws and the URL becomes empty, which
        // leads to the logging branch below.
        if(url.contains(StringDecoder.pageUrl(new byte[]{},126))){
            try{
                url = url.split(EncryptedStrings.decryptString(new byte[]{},153))[1];
            }catch (Exception e){
                e.printStackTrace();
                url = "";
            }
        }
        if(!TextUtils.isEmpty(url) && url.contains(EncryptedStrings.decryptString(new byte[]{},210))){
            // Each segment is split again into name and value. A segment with no value still
            // records its name with an empty string, and a later duplicate name overwrites the
            // earlier one in the map.
            for(String keyValuePairsText : url.split(StringDecoder.pageUrl(new byte[]{},238))){
               String[] keyValuePairs = keyValuePairsText.split(StringDecoder.pageUrl(new byte[]{},103));
               if(keyValuePairs.length>1){
                   if(TextUtils.isEmpty(keyValuePairs[1])){
                       keyValuePairs[1] = "";
                   }
                   String value = keyValuePairs[1];
                   if(needDecode){
                       try{
                           // A value that fails to decode is kept in its raw, still-encoded form
                           // rather than dropped.
                           value = URLDecoder.decode(value, StringDecoder.pageUrl(new byte[]{},68));
                       }catch (Exception e){
                           e.printStackTrace();
                       }
                   }
                   params.put(keyValuePairs[0], value );
               }else if(keyValuePairs.length == 1){
                   params.put(keyValuePairs[0],"");
               }
            }

        }else{
            VADLog.e(StringDecoder.pageUrl(new byte[]{},117), EncryptedStrings.decryptString(new byte[]{},39));
        }
        return params;
    }

    /**
     * Signs the URL over its decoded query parameters and appends the signature as one more query
     * parameter. If signing or appending throws, the original URL is returned unchanged, so
     * callers cannot tell from the result whether a signature was added.
     */
    public static String processUrl(String origUrl){
        HashMap<String, String> params = parseUrlParams(origUrl, true);
        try{
            String sign = Signer.makeSign(StringDecoder.pageUrl(new byte[]{},203), origUrl, params);
            VADLog.d(StringDecoder.pageUrl(new byte[]{},88), StringDecoder.pageUrl(new byte[]{},99) + sign);
            origUrl = appendQueryParam(origUrl, EncryptedStrings.decryptString(new byte[]{},102), sign);
        }catch (Exception e){
            e.printStackTrace();
        }
        return origUrl;
    }

    /**
     * Both the URL and the partnerId string are parsed as query strings; the needEncode flag is
     * passed to parseUrlParams as its decode switch for the partner string. Partner entries are
     * merged last, so for a duplicate name the partner value wins. Returns the signature alone, or
     * an empty string if signing throws.
     */
    public static String makeSign(String origUrl, boolean needDecode, String partnerId, boolean needEncode){
        HashMap<String, String> params = parseUrlParams(origUrl, needDecode);
        HashMap<String, String> partnerParams = parseUrlParams(partnerId, needEncode);
        String sign = "";
        try{
            if(params!=null && partnerParams!=null){
                params.putAll(partnerParams);
            }
            sign = Signer.makeSign(EncryptedStrings.decryptString(new byte[]{},11), origUrl, params);
            VADLog.d(StringDecoder.pageUrl(new byte[]{},99), StringDecoder.pageUrl(new byte[]{},133) + sign);

        }catch (Exception e){
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Adds one extra name and value to the URL's decoded parameters before signing; if the URL
     * already has that name, signValue replaces it. Returns an empty string on failure.
     */
    public static String makeSign(String origUrl, String signKey, String signValue){
        HashMap<String, String> params = parseUrlParams(origUrl, true);
        String sign = "";
        try{
            if(params!=null){
                params.put(signKey, signValue);
            }
            sign = Signer.makeSign(EncryptedStrings.decryptString(new byte[]{},86), origUrl, params);
            VADLog.d(EncryptedStrings.decryptString(new byte[]{},150), StringDecoder.pageUrl(new byte[]{},83) + sign);

        }catch (Exception e){
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * The URL's own query is not parsed here; only the caller's map is signed. The resulting
     * signature is written back into that same map, so the map must be mutable, and on failure it
     * is left as it was.
     */
    public static void processUrl(String origUrl, Map<String, String> extraSignParams){
        try{
            String sign = Signer.makeSign(EncryptedStrings.decryptString(new byte[]{},225), origUrl, extraSignParams);
            VADLog.d(StringDecoder.pageUrl(new byte[]{},196), StringDecoder.pageUrl(new byte[]{},109) + sign);

            extraSignParams.put(EncryptedStrings.decryptString(new byte[]{},123), sign);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The decoded marker check picks which separator joins the new parameter to the URL. Only the
     * value is URL-encoded; the key is appended as given, so it must already be safe for a URL.
     */
    public static String appendQueryParam(String origUrl, String paramKey, String paramValue){
    	
    	if(origUrl.contains(EncryptedStrings.decryptString(new byte[]{},146))){
    		origUrl = origUrl+EncryptedStrings.decryptString(new byte[]{},165)
            + paramKey+EncryptedStrings.decryptString(new byte[]{},132) + paramsEncode(paramValue);	
    	}else{
    		origUrl = origUrl+StringDecoder.pageUrl(new byte[]{},18)
                + paramKey+EncryptedStrings.decryptString(new byte[]{},122) + paramsEncode(paramValue);
    	}
        
        return origUrl;

    }


    /**
     * On an encoding failure the raw value is returned unchanged; a null value makes URLEncoder
     * throw, which is caught here, so null comes back.
     */
    public static String paramsEncode(String paramValue){
        try {
            return  URLEncoder.encode(paramValue, StringDecoder.pageUrl(new byte[]{},67));
        } catch (Exception e) {
            VADLog.e(StringDecoder.pageUrl(new byte[]{},18), EncryptedStrings.decryptString(new byte[]{},92), e);
            return paramValue;
        }
    }


    /**
     * Encodes the string's bytes in the platform default charset as Base64 without line breaks,
     * then builds a string using the decoded charset name. A null value throws inside the try and
     * is returned as null.
     */
    public static String paramsBase64(String paramValue){
        try {
            byte[] data = Base64.encode(paramValue.getBytes(), Base64.NO_WRAP);
            return new String(data, StringDecoder.pageUrl(new byte[]{},151));
        } catch (Exception e) {
            VADLog.e(StringDecoder.pageUrl(new byte[]{},36), StringDecoder.pageUrl(new byte[]{},32), e);
            return paramValue;
        }
    }


    /**
     * Passes no shake data, so the shake placeholders take their fallback values in the full
     * overload.
     */
    public static String defineReplace(String url, long timestamp, int tSource, float rx, float sx, float ry, float sy, float rr, float sr, float pr,float ps, String union_d){
    	 return defineReplace(url, timestamp, tSource,  rx,  sx,   ry,   sy,   rr,   sr,   pr, ps, null, union_d);
    }
    
    /**
     * Fixes provider to 1 with empty ids, so the provider-2 replacements in the full overload are
     * skipped.
     */
    public static String defineReplace(String url, long timestamp, int tSource, float rx, float sx, float ry, float sy, float rr, float sr, float pr,float ps, ShakeData shakeData, String union_d) {
        return defineReplace(url, timestamp, tSource,  rx,  sx,   ry,   sy,   rr,   sr,   pr, ps, shakeData, 1, "", "", "", "", union_d);
    	
    }
    
    /**
     * Fills placeholder macros in a tracking URL in a fixed order; each replacement runs only if
     * its decoded marker is present, and String.replace substitutes every occurrence. Timestamp
     * and source are URL-encoded, while the float sensor values are inserted via String.valueOf
     * unencoded, for example 1.5f becomes 1.5. A timestamp of 1700000000000 stays 1700000000000
     * after encoding, since digits are unchanged.
     */
    public static String defineReplace(String url, long timestamp, int tSource, float rx, float sx, float ry, float sy, float rr, float sr, float pr,float ps, ShakeData shakeData, int provider, String oid, String adid, String url_ck, String click_ck, String union_d) {
    	
    	// Order ids, ad ids and click tokens are filled only when provider equals 2.
    	if(provider == 2){
    		if(url.contains(StringDecoder.pageUrl(new byte[]{},239))){
	            url = url.replace(EncryptedStrings.decryptString(new byte[]{},165), paramsEncode(String.valueOf(provider)));
	        }
	        if(url.contains(StringDecoder.pageUrl(new byte[]{},148))){
	            url = url.replace(StringDecoder.pageUrl(new byte[]{},89), paramsEncode(oid));
	        }
	        if(url.contains(EncryptedStrings.decryptString(new byte[]{},15))){
	            url = url.replace(EncryptedStrings.decryptString(new byte[]{},52), paramsEncode(adid));
	        }
	        if(url.contains(StringDecoder.pageUrl(new byte[]{},254))){
	            url = url.replace(EncryptedStrings.decryptString(new byte[]{},251), paramsEncode(url_ck));
	        }
	        if(url.contains(StringDecoder.pageUrl(new byte[]{},113))){
	            url = url.replace(EncryptedStrings.decryptString(new byte[]{},51), paramsEncode(click_ck));
	        }
    	}
        if(url.contains(StringDecoder.pageUrl(new byte[]{},199))){
            url = url.replace(EncryptedStrings.decryptString(new byte[]{},26), paramsEncode(String.valueOf(timestamp)));
        }

        if(url.contains(EncryptedStrings.decryptString(new byte[]{},35))){
            // The IP string from PrivacyHelper is inserted as returned, without URL encoding.
            url = url.replace(StringDecoder.pageUrl(new byte[]{},107), PrivacyHelper.from().getVivoIp());
        }
        if(url.contains(StringDecoder.pageUrl(new byte[]{},214))){
            url = url.replace(EncryptedStrings.decryptString(new byte[]{},235), paramsEncode(String.valueOf(tSource)));
        }

        if(url.contains(StringDecoder.pageUrl(new byte[]{},40))){
            url = url.replace(EncryptedStrings.decryptString(new byte[]{},252), String.valueOf(ry));
        }
        if(url.contains(StringDecoder.pageUrl(new byte[]{},168))){
            url = url.replace(StringDecoder.pageUrl(new byte[]{},184), String.valueOf(sy));
        }
        if(url.contains(StringDecoder.pageUrl(new byte[]{},198))){
            url = url.replace(EncryptedStrings.decryptString(new byte[]{},35), String.valueOf(rx));
        }
        if(url.contains(EncryptedStrings.decryptString(new byte[]{},29))){
            url = url.replace(EncryptedStrings.decryptString(new byte[]{},224), String.valueOf(sx));
        }
        if(url.contains(EncryptedStrings.decryptString(new byte[]{},87))){
            url = url.replace(StringDecoder.pageUrl(new byte[]{},231), String.valueOf(rr));
        }
        if(url.contains(EncryptedStrings.decryptString(new byte[]{},179))){
            url = url.replace(StringDecoder.pageUrl(new byte[]{},44), String.valueOf(sr));
        }
        if(url.contains(StringDecoder.pageUrl(new byte[]{},99))){
            url = url.replace(EncryptedStrings.decryptString(new byte[]{},206), String.valueOf(pr));
        }
        if(url.contains(EncryptedStrings.decryptString(new byte[]{},251))){
        	url = url.replace(StringDecoder.pageUrl(new byte[]{},99), String.valueOf(ps));
        }
        
        // With shake data each shake field is written from its getter; without it only one
        // placeholder is filled, with the text false, and the rest stay in the URL.
        if(shakeData != null){
        	if(url.contains(StringDecoder.pageUrl(new byte[]{},7))){
        		url = url.replace(StringDecoder.pageUrl(new byte[]{},183), String.valueOf(shakeData.isShakeType()));
        	}
        	if(url.contains(StringDecoder.pageUrl(new byte[]{},246))){
        		url = url.replace(EncryptedStrings.decryptString(new byte[]{},40), String.valueOf(shakeData.getCfgSpeed()));
        	}
        	if(url.contains(EncryptedStrings.decryptString(new byte[]{},112))){
        		url = url.replace(StringDecoder.pageUrl(new byte[]{},122), String.valueOf(shakeData.getCfgAngle()));
        	}
        	if(url.contains(StringDecoder.pageUrl(new byte[]{},155))){
        		url = url.replace(EncryptedStrings.decryptString(new byte[]{},35), String.valueOf(shakeData.getSensorSpeed()));
        	}
        	if(url.contains(EncryptedStrings.decryptString(new byte[]{},195))){
        		url = url.replace(StringDecoder.pageUrl(new byte[]{},53), String.valueOf(shakeData.getSensorAngle()));
        	}
        }else {
        	if(url.contains(EncryptedStrings.decryptString(new byte[]{},246))){
        		url = url.replace(StringDecoder.pageUrl(new byte[]{},229), String.valueOf(false));
        	}
        }
        // An empty or null union_d leaves its placeholder untouched instead of erasing it.
        if(url.contains(EncryptedStrings.decryptString(new byte[]{},85)) && !TextUtils.isEmpty(union_d)){
            url = url.replace(EncryptedStrings.decryptString(new byte[]{},152), union_d);
        }

        return url;
    }

    /**
     * Looks up the content-type style header by exact key, so a map with differently cased keys
     * will miss it. The first segment after splitting is skipped; each later segment is trimmed
     * and split, and only the first one that splits into exactly two parts with the expected name
     * sets the charset. Otherwise defaultCharset is returned; headers must not be null.
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String charset = defaultCharset;
        final String contentType = headers.get(StringDecoder.pageUrl(new byte[]{},147));
        if (contentType != null) {
            String[] params = contentType.split(StringDecoder.pageUrl(new byte[]{},108));
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split(StringDecoder.pageUrl(new byte[]{},226));
                if (pair.length == 2) {
                    if (pair[0].equals(EncryptedStrings.decryptString(new byte[]{},170))) {
                        charset = pair[1];
                        break;
                    }
                }
            }
        }
        return charset;
    }

    /**
     * Flattens a multi-valued header map by keeping only the first value of each header. Entries
     * with a null key are skipped, which for HttpURLConnection drops the status-line entry. Each
     * remaining entry must have a non-null, non-empty list, since get(0) is called without a
     * check.
     */
    public static Map<String, String> convertHeaders(Map<String, List<String>> responseHeaders) {
        Map<String, String> result = new HashMap<String, String>();
        if (responseHeaders != null && responseHeaders.size() > 0) {
            Set<Map.Entry<String, List<String>>> entrySet = responseHeaders.entrySet();
            for (Map.Entry<String, List<String>> entry : entrySet) {
                String headerKey = entry.getKey();
                if (headerKey != null) {
                    List<String> headerValues = entry.getValue();
                    String headerValue = headerValues.get(0);
                    result.put(headerKey, headerValue);
                }
            }
        }
        return result;
    }

    /**
     * Builds a JSON object from entries whose key and value are both non-empty; others are left
     * out. Key order follows HashMap iteration and is not fixed. A null or empty map, or any
     * failing put, yields an empty string rather than the text of an empty object.
     */
    public static String buildJson(HashMap<String,String> map) {
        JSONObject jsonObject = new JSONObject();
        if(map != null && map.size() > 0){
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        try {
                            jsonObject.put(key, value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    }
                }
            }catch (Exception e){
                // ignore
            }

            return jsonObject.toString();
        }

        return "";
    }


}
