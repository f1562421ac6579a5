/*
 * Builds a request signature. sign filters the parameter map, joins the remaining entries in
 * sorted key order, appends a decoded constant and the hex digest of the secret, then returns the
 * hex digest of the whole string. The separators, algorithm name and charset name are decoded at
 * runtime through EncryptedStrings and StringDecoder. hashHex returns null for null input, so a
 * null secret is appended as the text "null".
 */
package app.instrument.hook;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignUtils {
    /**
     * 根据参数生成签名，参数值不做UrlEncode
     *
     * @param params 参数
     * @param secret app_secret
     * @return sign
     */
    public static String sign(Map<String, String> params, String secret) {
        // 第一步：过滤参数
        Map<String, String> map = filterParams(params);
        // 第二步：把所有参数名和参数值按排序串在一起
        String query = joinParams(map, true, false);
        // 第三步：计算摘要
        return hashHex(query + EncryptedStrings.decode(new byte[]{}, 17) + hashHex(secret));
    }


    /**
     * Returns a new map and leaves the input untouched; a null or empty input gives an empty map.
     * Entries whose value is null or "" are dropped, and two key names are excluded regardless of
     * case.
     */
    public static Map<String, String> filterParams(Map<String, String> params) {
        Map<String, String> map = new HashMap<>();
        if (params != null && params.size() > 0) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                String value = params.get(key);
                // 参数值为空或属于排除的参数名，则不参与签名
                if ((value != null) && (!value.equals(""))
                        && (!key.equalsIgnoreCase(EncryptedStrings.decode(new byte[]{}, 142)))
                        && (!key.equalsIgnoreCase(EncryptedStrings.decode(new byte[]{}, 39)))) {
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    public static String joinParams(Map<String, String> params, boolean sort, boolean encode) {
        // Copies the keys so sorting never touches the map's key set; with sort off, the order is
        // whatever the map iterates in.
        List<String> keys = new ArrayList<>(params.keySet());
        if (sort) {
            Collections.sort(keys);
        }
        StringBuilder param = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            if (encode) {
                try {
                    // If the charset is unsupported, the exception is ignored and the raw value is
                    // kept. With encode on, values must be non-null; filterParams removes nulls
                    // before sign calls this.
                    value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 223));
                } catch (UnsupportedEncodingException e) {
                }
            }
            // For example, keys b and a sort to a, b, giving a, separator, a's value, pair
            // separator, b, separator, b's value. The last entry is built with its own decoded
            // separator and no trailing pair separator. An empty map gives "".
            if (i == keys.size() - 1) {// 最后一个参数后不追加分隔符
                param.append(key).append(EncryptedStrings.decode(new byte[]{22}, 43)).append(value);
            } else {
                param.append(key).append(EncryptedStrings.decode(new byte[]{-95}, 156)).append(value).append(StringDecoder.decode(new byte[]{}, 192));
            }
        }
        return param.toString();
    }

    public static String hashHex(String value) {
        if (value == null) {
            return null;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{54, 97, 50, 89, 10}, 164));
            messageDigest.reset();
            messageDigest.update(value.getBytes(StringDecoder.decode(new byte[]{}, 14)));
            byte[] byteArray = messageDigest.digest();
            StringBuilder hexBuff = new StringBuilder();
            for (int i = 0; i < byteArray.length; i++) {
                // Single hex digits get a padding prefix
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    hexBuff.append(StringDecoder.decode(new byte[]{}, 220)).append(Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    hexBuff.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
            return hexBuff.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // If the algorithm or charset is unavailable, the input comes back unhashed, so sign
            // would then return the plain joined string.
            return value;
        }
    }
}
