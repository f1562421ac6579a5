/*
 * Builds query strings and collects the device, app and identifier fields sent with network
 * requests. addParam appends one URL-encoded pair, and when its value itself holds further pairs,
 * parseParams splits them out and addParams appends each, which loops back through addParam.
 * appendGreneralInfomation fills a caller's map with system, app, network and identifier values;
 * getNeedEncrParams then copies the subset named by a key list. getUriQueryMap parses a query back
 * into a map, and map2LogString renders a map for debug logging.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobad.BuildConfig;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.CommonParamUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.VADLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.display.cutout.util.EncryptedStrings;
import strings.strings.strings.codec.codec.StringDecoder;

public class UrlHelpers {
    private static final String PARAM_PATTERN = EncryptedStrings.decode(new byte[]{}, 171);
    /**
     * Starts empty and is never filled by the code here, so getNeedCiperKeys returns a zero-length
     * array unless other code writes into the same array.
     */
    private static String[] needCiperKeys = new String[]{};

    /**
     * Returns url unchanged for a null or empty key. Null or blank values skip the split and are
     * appended whole.
     */
    public static String addParam(String url, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return url;
        } else {
            String[] sub = null;
            if (value != null && value.trim().length() > 0) {
                sub = value.split(EncryptedStrings.decode(new byte[]{}, 220));
            }

            // With two or more pieces, the first piece becomes this key's value and everything
            // after it, less one separator character, is parsed into extra pairs that are appended
            // after this one.
            return sub != null && sub.length > 1 ? addParams(addParamImpl(url, key, sub[0]), parseParams(value.substring(sub[0].length() + 1))) : addParamImpl(url, key, value);
        }
    }

    /**
     * Any encoding failure is printed and the raw key or value is used instead, so the append
     * itself never fails.
     */
    private static String addParamImpl(String url, String key, String value) {
        if (key == null) {
            return url;
        } else {
            String keyUrlCode = key;
            String valUrlCode = value;

            try {
                keyUrlCode = URLEncoder.encode(key, EncryptedStrings.decode(new byte[]{}, 25));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (value != null) {
                try {
                    valUrlCode = URLEncoder.encode(value, EncryptedStrings.decode(new byte[]{}, 221));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // String concatenation turns a null value into the literal text null.
            return url + EncryptedStrings.decode(new byte[]{}, 71) + keyUrlCode + StringDecoder.decode(new byte[]{}, 40) + valUrlCode;
        }
    }

    /**
     * A null url or null map returns url untouched. Entries with null keys are skipped, and the
     * order follows the map's own iteration order.
     */
    public static String addParams(String url, Map<String, String> params) {
        if (url != null && params != null) {
            Iterator iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, String> entry = (Entry) iterator.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                if (key != null) {
                    url = addParam(url, key, value);
                }
            }

            if (url.contains(EncryptedStrings.decode(new byte[]{}, 118))) {
                return url;
            } else {
                // replaceFirst treats its first argument as a regular expression and changes only
                // the first match.
                return url.replaceFirst(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 252));
            }
        } else {
            return url;
        }
    }

    /**
     * Writes into the caller's map and overwrites any entry with the same key. Every step sits in
     * one try block, so an exception stops the filling there but keeps the entries already put.
     * Some values pass through encode and others are stored raw.
     */
    public static void appendGreneralInfomation(Map<String, String> params) {
        if (params != null) {
            try {
                params.put(StringDecoder.decode(new byte[]{}, 253), encode(Build.VERSION.RELEASE));
                params.put(StringDecoder.decode(new byte[]{}, 145), encode(String.valueOf(Build.VERSION.SDK_INT)));
                params.put(EncryptedStrings.decode(new byte[]{}, 27), encode(String.valueOf(Build.MANUFACTURER)));
                params.put(StringDecoder.decode(new byte[]{}, 68), encode(String.valueOf(System.currentTimeMillis())));
                params.put(StringDecoder.decode(new byte[]{}, 56), SystemUtils.getProductName());
                // Without a context, all the app, screen, battery and network entries below are
                // skipped and only the system and fixed values are written.
                Context context = VivoAdHelper.from().getContext();
                if (context != null) {
                    params.put(StringDecoder.decode(new byte[]{}, 161), encode(String.valueOf(CommonParamUtils.getInstance(context).getAppVersion())));
                    params.put(EncryptedStrings.decode(new byte[]{}, 209), encode(String.valueOf(CommonParamUtils.getInstance(context).getAppVersionName())));
                    params.put(EncryptedStrings.decode(new byte[]{}, 160), encode(CommonParamUtils.getInstance(context).getAppPackageName()));
                    params.put(EncryptedStrings.decode(new byte[]{}, 242), String.valueOf(CommonParamUtils.getInstance(context).getAppstoreVersion()));
                    params.put(EncryptedStrings.decode(new byte[]{}, 172), String.valueOf(CommonParamUtils.getInstance(context).getGameCenterVersion()));
                    String connectType = encode(String.valueOf(PrivacyHelper.from().getVivoConnectType()));
                    params.put(EncryptedStrings.decode(new byte[]{}, 233), connectType);
                    params.put(EncryptedStrings.decode(new byte[]{}, 100), encode(CommonParamUtils.getInstance(context).getScreensize()));
                    params.put(StringDecoder.decode(new byte[]{}, 1), PrivacyHelper.from().getVivoCarrier());
                    String language = CommonParamUtils.getInstance(context).getLanguage();
                    if (!TextUtils.isEmpty(language)) {
                        params.put(StringDecoder.decode(new byte[]{}, 33), encode(language));
                    }

                    String vivoMac = PrivacyHelper.from().getVivoMac();
                    if (!TextUtils.isEmpty(vivoMac)) {
                        params.put(EncryptedStrings.decode(new byte[]{}, 81), encode(vivoMac));
                    }

                    params.put(EncryptedStrings.decode(new byte[]{}, 21), CommonParamUtils.getInstance(context).getBatteryLevel());
                    params.put(StringDecoder.decode(new byte[]{}, 173), String.valueOf(CommonParamUtils.getInstance(context).getElapsedTime()));
                    params.put(EncryptedStrings.decode(new byte[]{}, 129), String.valueOf(CommonParamUtils.getInstance(context).getScreenBrightness()));
                    params.put(EncryptedStrings.decode(new byte[]{}, 250), CommonParamUtils.getInstance(context).getSysVersion());
                }

                params.put(StringDecoder.decode(new byte[]{}, 86), String.valueOf(6110));
                params.put(EncryptedStrings.decode(new byte[]{}, 216), EncryptedStrings.decode(new byte[]{}, 85));
                params.put(StringDecoder.decode(new byte[]{}, 185), String.valueOf(3));
                params.put(StringDecoder.decode(new byte[]{}, 32), EncryptedStrings.decode(new byte[]{}, 49));
                params.put(StringDecoder.decode(new byte[]{}, 227), encode(String.valueOf(VivoAdHelper.from().getAppId())));
                String imei = "";
                if (context != null) {
                    imei = PrivacyHelper.from().getVivoImei();
                }

                // The reported identifier falls back to the generated one from FPSetting when it
                // is empty or equals the compared constant, which always applies when there is no
                // context.
                if (TextUtils.isEmpty(imei) || StringDecoder.decode(new byte[]{}, 253).equals(imei)) {
                    imei = FPSetting.getInstance().getGenerateIMEI();
                    if (context != null) {
                        // Report whether the permission is granted when the generated id is used
                        boolean granted;
                        // checkSelfPermission exists only from API 23, so older releases check
                        // against this process's pid and uid; both return 0 for a granted
                        // permission.
                        if (Build.VERSION.SDK_INT >= 23) {
                            granted = context.checkSelfPermission(EncryptedStrings.decode(new byte[]{}, 246)) == 0;
                        } else {
                            granted = context.checkPermission(StringDecoder.decode(new byte[]{}, 142), Process.myPid(), Process.myUid()) == 0;
                        }

                        // Written only on the fallback path, as 1 for granted and 0 otherwise.
                        params.put(EncryptedStrings.decode(new byte[]{}, 180), String.valueOf(granted ? 1 : 0));
                    }
                }

                params.put(StringDecoder.decode(new byte[]{}, 85), encode(imei));
                params.put(EncryptedStrings.decode(new byte[]{}, 252), encode(PrivacyHelper.from().getVivoAndroidId()));
                if (!TextUtils.isEmpty(String.valueOf(DeviceInfo.getPPI()))) {
                    params.put(StringDecoder.decode(new byte[]{}, 206), String.valueOf(DeviceInfo.getPPI()));
                }

                String vivoMncmcc = PrivacyHelper.from().getVivoMncmcc();
                if (!TextUtils.isEmpty(vivoMncmcc)) {
                    params.put(EncryptedStrings.decode(new byte[]{}, 77), vivoMncmcc);
                }

                String vivoLocation = PrivacyHelper.from().getVivoLocation();
                // The coordinate time is added only together with a non-empty location and only
                // when a context exists.
                if (!TextUtils.isEmpty(vivoLocation)) {
                    params.put(EncryptedStrings.decode(new byte[]{}, 96), encode(vivoLocation));
                    if (context != null) {
                        params.put(EncryptedStrings.decode(new byte[]{}, 29), String.valueOf(CommonParamUtils.getInstance(context).getCoordTime()));
                    }
                }

                params.put(StringDecoder.decode(new byte[]{}, 12), PrivacyHelper.from().getVivoOaid());
                params.put(EncryptedStrings.decode(new byte[]{}, 202), PrivacyHelper.from().getVivoVaid());
                params.put(EncryptedStrings.decode(new byte[]{}, 181), String.valueOf(PrivacyHelper.from().getVivoOaidStatus()));
                params.put(EncryptedStrings.decode(new byte[]{}, 44), String.valueOf(PrivacyHelper.from().getPersonalRecommend()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The keys come from the argument, not from the static field of the same name. A null or empty
     * map or key list yields an empty map, never null, and listed keys absent from oriParams are
     * skipped.
     */
    public static Map<String, String> getNeedEncrParams(Map<String, String> oriParams, String[] needCiperKeys) {
        Map<String, String> needEncParams = new HashMap();
        if (oriParams != null && !oriParams.isEmpty() && needCiperKeys != null && needCiperKeys.length > 0) {
            String[] keys = needCiperKeys;
            int count = needCiperKeys.length;

            for (int i = 0; i < count; ++i) {
                String key = keys[i];
                if (oriParams.containsKey(key)) {
                    needEncParams.put(key, oriParams.get(key));
                }
            }
        }

        // The selected values appear in the log only in debug builds.
        if (BuildConfig.DEBUG) {
            VADLog.w(EncryptedStrings.decode(new byte[]{}, 244), EncryptedStrings.decode(new byte[]{}, 229) + map2LogString(needEncParams));
        }

        return needEncParams;
    }

    public static String[] getNeedCiperKeys() {
        return needCiperKeys;
    }

    /**
     * Any encoding exception is swallowed and the input is returned unchanged, so a null input
     * comes back as null.
     */
    private static String encode(String value) {
        try {
            value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 70));
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Splits off the part after the first separator when there is one, otherwise parses the whole
     * string. Pieces after the second are ignored. A pair without a value maps to an empty string,
     * and a repeated key keeps its last value. An empty or null url gives an empty map.
     */
    public static HashMap<String, String> getUriQueryMap(String url) {
        HashMap<String, String> queryMap = new HashMap();
        if (!TextUtils.isEmpty(url)) {
            // String.split takes a regular expression, so the separators are matched as patterns.
            String[] urlSplit = url.split(StringDecoder.decode(new byte[]{}, 25));
            if (urlSplit.length > 1) {
                urlSplit = urlSplit[1].split(StringDecoder.decode(new byte[]{}, 128));
            } else {
                urlSplit = urlSplit[0].split(StringDecoder.decode(new byte[]{}, 128));
            }

            String[] pairs = urlSplit;
            int count = urlSplit.length;

            for (int i = 0; i < count; ++i) {
                String s = pairs[i];
                String[] paramSplit = s.split(StringDecoder.decode(new byte[]{}, 177));
                if (paramSplit.length > 1) {
                    queryMap.put(paramSplit[0], paramSplit[1]);
                } else {
                    queryMap.put(paramSplit[0], "");
                }
            }
        }

        return queryMap;
    }

    /**
     * Writes key, separator, value for each entry and puts the entry separator only between
     * entries, never after the last one; a null map gives an empty string.
     */
    private static String map2LogString(Map<String, String> map) {
        if (map != null) {
            StringBuilder stringBuilder = new StringBuilder();
            int index = 0;
            int last = map.size();
            Iterator iterator = map.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, String> entryVal = (Entry) iterator.next();
                stringBuilder.append((String) entryVal.getKey());
                stringBuilder.append(EncryptedStrings.decode(new byte[]{}, 51));
                stringBuilder.append((String) entryVal.getValue());
                // index counts entries written so far, so the check is false only for the final
                // entry.
                if (index < last - 1) {
                    stringBuilder.append(StringDecoder.decode(new byte[]{}, 82));
                }

                ++index;
            }

            return stringBuilder.toString();
        } else {
            return "";
        }
    }

    /**
     * Each find stores group 1 as key and group 2 as value, so a later match overwrites an earlier
     * one with the same key. Null or blank input returns an empty map.
     */
    private static Map<String, String> parseParams(String url) {
        Map<String, String> result = new HashMap();
        if (url != null && url.trim().length() > 0) {
            Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 18));

            Matcher matchker;
            for (matchker = pattern.matcher(url); matchker.find(); result.put(matchker.group(1), matchker.group(2))) {
                ;
            }
        }

        return result;
    }
}
