/*
 * Converts between a String map and a query-style string. buildQuery URL-encodes each non-empty
 * name and value, joins them with two separators, then URL-encodes the whole joined result again.
 * parseQuery takes the text after the first occurrence of a marker and splits it into pairs. It
 * fills a LinkedHashMap in input order. It returns an empty map when there is nothing to parse and
 * null when a pair is rejected.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.text.StringDecoder;

public final class QueryCodec {


    public static String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        List<String> paramsNames = new ArrayList<String>(params.keySet());
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < paramsNames.size(); i++) {
            String name = paramsNames.get(i);
            String value = params.get(name);

            // Empty names and values are appended as they are; a null value is written as the text
            // "null", because that is what StringBuilder.append does with a null String.
            if (!TextUtils.isEmpty(name)) {
                name = URLEncoder.encode(name, EncryptedStrings.decryptString(new byte[]{}, 170));
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, StringDecoder.decryptString(new byte[]{}, 101));
            }
            // The last pair gets no trailing separator, so n pairs produce n-1 pair separators; an
            // empty map yields the encoding of an empty string.
            if (i == paramsNames.size() - 1) {
                result.append(name).append(StringDecoder.decryptString(new byte[]{}, 202)).append(value);
            } else {
                result.append(name).append(EncryptedStrings.decryptString(new byte[]{}, 88)).append(value).append(EncryptedStrings.decryptString(new byte[]{}, 157));
            }
        }
        // This outer pass re-escapes the percent signs that the inner pass produced, so names and
        // values end up encoded twice.
        return URLEncoder.encode(result.toString(), EncryptedStrings.decryptString(new byte[]{}, 200));
    }

    public static Map<String,String> parseQuery(String queryString) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (TextUtils.isEmpty(queryString)) {
            return params;
        }
        String formatQueryString = null;
        if (queryString.contains(EncryptedStrings.decryptString(new byte[]{}, 95))) {
            // A limit of 2 keeps any later occurrences of the marker inside the query part.
            String[] rawParams = queryString.split(StringDecoder.decryptString(new byte[]{}, 71), 2);
            if (rawParams != null && 2 == rawParams.length) {
                formatQueryString = rawParams[1];
            }
        }
        // Input ending right at the marker leaves an empty remainder, which falls to the else
        // branch and returns the empty map.
        if (!TextUtils.isEmpty(formatQueryString)) {
            Scanner scanner = null;
            try {
                scanner = new Scanner(formatQueryString);
                scanner.useDelimiter(EncryptedStrings.decryptString(new byte[]{}, 161));
                while (scanner.hasNext()) {
                    // A limit of 2 leaves further separators inside the value; a pair without a
                    // separator maps its name to "".
                    String[] nameValue = scanner.next().split(EncryptedStrings.decryptString(new byte[]{}, 224), 2);
                    if (nameValue.length > 2) {
                        throw new SecBoxCipherException(EncryptedStrings.decryptString(new byte[]{}, 190),-1000);
                    }
                    String name = nameValue[0];
                    String value = nameValue.length == 1 ? "" : nameValue[1];
                    // A repeated name throws, and the catch below turns that into a null result.
                    if (params.containsKey(name)) {
                        throw new SecBoxCipherException(EncryptedStrings.decryptString(new byte[]{}, 235),-1000);
                    }
                    params.put(name, value);
                }
            }catch (Exception e){
                // Returns null rather than a partial map, so callers must tell null (rejected)
                // apart from empty (nothing to parse).
                Logger.error(StringDecoder.decryptString(new byte[]{}, 246),EncryptedStrings.decryptString(new byte[]{}, 207)+e.getMessage());
                return null;
            } finally {
                // The scanner is closed on every exit from the try, including the null return.
                if (scanner != null) {
                    scanner.close();
                }
            }
        }
        else{
            return params;
        }
        return params;
    }
}
