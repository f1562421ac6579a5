/*
 * Reads and writes WebView cookies through the shared CookieManager. syncCookies pulls two values
 * from the cookies stored for an allowed URL, builds a signed map of device and session
 * parameters, and writes each entry back as its own cookie. syncDeviceCookies calls syncCookies
 * first and, if that fails, builds the device map itself with null session and user values, then
 * adds OS, app and channel details and writes them to a fixed URL. parseAccountCookie and
 * parseCookieToInfo read the cookies for a URL into a key/value map and copy chosen keys into
 * PayConfig or MessageInfo objects. clearCookies and getCookie wrap CookieManager directly.
 */
package com.vivo.unionsdk.cookie;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.message.MessageInfo;
import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.PayConfig;
import com.vivo.unionsdk.sync.ExtendedIdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class CookieHelper {
    /**
     * Returns false without writing anything when the context is null, the URL fails
     * UrlChecker.isSafeUrl, or no cookie is stored for it; true means a parameter map was built
     * and handed to setCookies.
     */
    public static boolean syncCookies(Context context, String url) {
        if (context == null || !UrlChecker.isSafeUrl(url)) {
            return false;
        }


        String cookie = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookie)) {
            return false;
        }
        // Both start empty, so the map is still built when a pair is missing. Only items that
        // split into exactly two parts count, so a value containing the separator is skipped, and
        // a later duplicate name overwrites an earlier one.
        String sessionId = "";
        String userId = "";
        String[] split = cookie.split(EncryptedStrings.decode(new byte[0], 183));
        for (String value : split) {
            if (!TextUtils.isEmpty(value)) {
                String[] split1 = value.split(EncryptedStrings.decode(new byte[0], 136));
                if (split1.length == 2) {
                    if (TextUtils.equals(split1[0].trim(), EncryptedStrings.decode(new byte[0], 13))) {
                        sessionId = split1[1];
                    } else if (TextUtils.equals(split1[0].trim(), EncryptedStrings.decode(new byte[0], 154))) {
                        userId = split1[1];
                    }
                }
            }
        }
        // When the URL contains a marker string, the cookies are written to a fixed replacement
        // URL instead of the one they were read from.
        if (url.contains(StringDecoder.decryptString(new byte[0], 7))) {
            url = EncryptedStrings.decode(new byte[0], 137);
        }
        Map<String, String> paramMap = buildDeviceParams(context, sessionId, userId);
        setCookies(url, paramMap);
        return true;
    }

    /**
     * Returns silently on a null context or a disallowed URL, before syncCookies repeats the same
     * check.
     */
    public static void syncDeviceCookies(Context context, String url) {
        if (context == null || !UrlChecker.isSafeUrl(url)) {
            return;
        }
        HashMap<String, String> paramMap;
        // If syncCookies succeeded, it has already written the signed device map, so only the
        // extra fields below are collected here. Otherwise the device map is built with null
        // session and user values and written together with them.
        if (!syncCookies(context, url)) {
            paramMap = buildDeviceParams(context, null, null);
        } else {
            paramMap = new HashMap<>();
        }
        String sdkVer = String.valueOf(Build.VERSION.SDK_INT);
        paramMap.put(EncryptedStrings.decode(new byte[0], 46), sdkVer);
        String osVer = Build.VERSION.RELEASE;
        paramMap.put(StringDecoder.decryptString(new byte[0], 100), osVer);
        String pkg = context.getPackageName();
        paramMap.put(StringDecoder.decryptString(new byte[0], 249), pkg);
        // The query map is read only when the URL contains a marker string and the map has the
        // expected key.
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decryptString(new byte[0], 225))) {
            Map<String, String> params = UrlHelpers.getUriQueryMap(url);
            if (params != null && params.containsKey(EncryptedStrings.decode(new byte[0], 227))) {
                Object backRet = params.get(EncryptedStrings.decode(new byte[0], 130));
                paramMap.put(EncryptedStrings.decode(new byte[0], 103), (String) backRet);
            }
        }
        // The version code is always the string "0"; the displayed version comes from
        // Helpers.formatPackageVersion.
        String verCodeStr = String.valueOf(0);
        paramMap.put(EncryptedStrings.decode(new byte[0], 233), verCodeStr);
        String verNameStr = Helpers.formatPackageVersion(context);
        paramMap.put(EncryptedStrings.decode(new byte[0], 161), verNameStr);
        String channel = ChannelInfoManager.getInstance().getChannel();
        paramMap.put(EncryptedStrings.decode(new byte[0], 105), channel);
        // One of two constant values is chosen by the Helpers device check.
        String env = Helpers.isVivoMobile()
                ? EncryptedStrings.decode(new byte[0], 150)
                : EncryptedStrings.decode(new byte[0], 170);
        paramMap.put(EncryptedStrings.decode(new byte[0], 165), env);
        paramMap.put(StringDecoder.decryptString(new byte[0], 185),
                EncryptedStrings.decode(new byte[0], 15));
        // Unlike syncCookies, these cookies always go to a fixed URL rather than to the caller's
        // URL.
        setCookies(StringDecoder.decryptString(new byte[0], 80), paramMap);
    }

    /**
     * The argument is passed to CookieManager.getCookie as a URL, so the fields come from the
     * cookies stored for that URL. Absent keys arrive as null in the PayConfig.
     */
    public static PayConfig parseAccountCookie(String cookie) {
        Map<String, String> cookieMap = parseCookies(cookie);
        String userId = cookieMap.get(EncryptedStrings.decode(new byte[0], 42));
        String sessionKeyTs = cookieMap.get(EncryptedStrings.decode(new byte[0], 30));
        String token = cookieMap.get(StringDecoder.decryptString(new byte[0], 136));
        return new PayConfig(userId, sessionKeyTs, token);
    }

    /**
     * Builds a MessageInfo from the cookies stored for the given URL, and logs the id, extra data,
     * title and summary at debug level.
     */
    public static MessageInfo parseCookieToInfo(String cookie) {
        Map<String, String> cookieMap = parseCookies(cookie);
        String summary = cookieMap.get(EncryptedStrings.decode(new byte[0], 9));
        String reserved = cookieMap.get(StringDecoder.decryptString(new byte[0], 141));
        String msgId = cookieMap.get(EncryptedStrings.decode(new byte[0], 142));
        String title = cookieMap.get(StringDecoder.decryptString(new byte[0], 213));
        String parentId = cookieMap.get(EncryptedStrings.decode(new byte[0], 41));
        String log = StringDecoder.decryptString(new byte[0], 169) + msgId + EncryptedStrings.decode(new byte[0], 124) + reserved + EncryptedStrings.decode(new byte[0], 145)
                + title + EncryptedStrings.decode(new byte[0], 115) + summary;
        LOG.d(StringDecoder.decryptString(new byte[0], 219), log);
        MessageInfo info = new MessageInfo();
        info.setTicker(title);
        info.setMessageId(msgId);
        info.setExtraData(reserved);
        info.setSummary(summary);
        // The parent id is set only when it differs from the message id, so a message naming
        // itself as parent gets none. Two nulls also count as equal here.
        if (!TextUtils.equals(parentId, msgId)) {
            info.setParentId(parentId);
        }
        return info;
    }

    /**
     * Each value passes through ResourceStrings.encode before it is stored. The signature is
     * computed last over the map built so far, so it covers the device ids, model, user, session
     * and timestamp, but nothing syncDeviceCookies adds afterwards.
     */
    private static HashMap<String, String> buildDeviceParams(Context context, String sessionId,
                                                             String userId) {
        HashMap<String, String> paramMap = new HashMap<>();
        putDeviceIds(paramMap, context);
        String model = ResourceStrings.encode(Device.getProductName());
        paramMap.put(StringDecoder.decryptString(new byte[0],
                26), model);
        String userToken = ResourceStrings.encode(userId);
        paramMap.put(StringDecoder.decryptString(new byte[0], 161), userToken);
        String sessionToken = ResourceStrings.encode(sessionId);
        paramMap.put(StringDecoder.decryptString(new byte[0], 113), sessionToken);
        // The timestamp is milliseconds since boot from SystemClock.elapsedRealtime, not
        // wall-clock time, so it restarts near zero after a reboot.
        String timestamp = ResourceStrings.encode(String.valueOf(SystemClock.elapsedRealtime()));
        paramMap.put(StringDecoder.decryptString(new byte[0], 225), timestamp);
        String signature = ParamSigner.sign(context, paramMap);
        paramMap.put(StringDecoder.decryptString(new byte[0], 64), signature);
        return paramMap;
    }

    /**
     * Returns an empty map, never null, when nothing is stored for the URL.
     */
    private static Map<String, String> parseCookies(String cookie) {
        String rawCookie = CookieManager.getInstance().getCookie(cookie);
        Map<String, String> cookieMap = new HashMap<>();
        if (TextUtils.isEmpty(rawCookie)) {
            return cookieMap;
        }
        String[] cookieArray = rawCookie.split(StringDecoder.decryptString(new byte[0], 201));
        for (String item : cookieArray) {
            if (!TextUtils.isEmpty(item)) {
                String[] kv = item.split(StringDecoder.decryptString(new byte[0], 194));
                if (kv.length == 2) {
                    cookieMap.put(kv[0].trim(), kv[1]);
                }
            }
        }
        return cookieMap;
    }

    /**
     * On API 28 and above, adds the extended id and vaid when an IdInfo is available, and empty
     * strings otherwise. Separately, the IMEI is added only when a stored preference flag is true
     * and the API level is below 29.
     */
    private static void putDeviceIds(HashMap<String, String> params, Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            IdInfo deviceIds = Device.getDeviceAvalidIds(context);
            if (deviceIds != null) {
                // Only an ExtendedIdInfo carries the extended id; a plain IdInfo gets an empty
                // value in its place.
                if (deviceIds instanceof ExtendedIdInfo) {
                    String oaid = ResourceStrings.encode(((ExtendedIdInfo) deviceIds).getExtendedId());
                    params.put(EncryptedStrings.decode(new byte[0], 117),
                            oaid);
                } else {
                    params.put(StringDecoder.decryptString(new byte[0], 155), "");
                }
                String vaid = ResourceStrings.encode(deviceIds.getVaid());
                params.put(StringDecoder.decryptString(new byte[0], 59), vaid);
            } else {
                params.put(EncryptedStrings.decode(new byte[0],
                        140), "");
                params.put(StringDecoder.decryptString(new byte[0], 254), "");
            }
        }
        if (context != null) {
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isOverseas = preference.getBoolean(EncryptedStrings.decode(new byte[0], 105), false);
            if (isOverseas && Build.VERSION.SDK_INT < 29) {
                String imei = ResourceStrings.encode(Device.getImei(context));
                params.put(StringDecoder.decryptString(new byte[0], 220), imei);
            }
        }
    }

    /**
     * Nothing is written for a null URL or for a null or empty map. Each entry becomes a separate
     * setCookie call built from the name, a separator, the value and a trailing suffix.
     */
    private static void setCookies(String url, Map<String, String> cookieKV) {
        if (url == null || cookieKV == null || cookieKV.size() <= 0) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookie acceptance is enabled on the process-wide manager before writing, and it stays
        // enabled for every WebView afterwards.
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> entry : cookieKV.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String cookie = key + StringDecoder.decryptString(new byte[0], 72) + value +
                    EncryptedStrings.decode(new byte[0], 182);
            cookieManager.setCookie(url, cookie);
        }
    }

    @TargetApi(21)
    public static void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // On API 21 and above, removeAllCookies runs without a completion callback because null is
        // passed. Older releases use the synchronous removeAllCookie.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        // Writes the in-memory cookie store to persistent storage so the removal survives a
        // restart.
        cookieManager.flush();
    }


    /**
     * Returns whatever CookieManager holds for the URL, which is null when nothing is stored.
     */
    public static String getCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(url);
    }
}
