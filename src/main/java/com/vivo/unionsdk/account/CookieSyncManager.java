/*
 * Stores an account's cookie string through CookieEncryptUtil and later writes the current
 * account's stored cookies into the WebView CookieManager. saveAccountCookie encrypts the cookies
 * under the account's effective id and records that id as the last account. syncCookies finds the
 * effective id from CookieHelper, falling back to that last account, then decrypts, splits and
 * sets each cookie. Every instance method reads the static appContext, which getInstance replaces
 * on each call, so getInstance must run before any method is used.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.message.MessageInfo;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class CookieSyncManager {
    private static Context appContext;
    public static CookieSyncManager getInstance(Context ctx) {
        appContext = ctx.getApplicationContext();
        return SingletonHolder.getInstance();
    }

    private CookieSyncManager() {}

    /**
     * Returns an empty map for null or empty input; pieces with no key/value separator or more
     * than one are dropped, and a repeated key keeps its last value.
     */
    private static Map<String, String> parseCookies(String raw) {
        Map<String, String> m = new HashMap<String, String>();
        if (TextUtils.isEmpty(raw)) return m;
        String[] pairs = raw.split(StringDecoder.pageUrl(new byte[]{}, 131));
        for (String p : pairs) {
            if (TextUtils.isEmpty(p)) continue;
            String[] kv = p.split(StringDecoder.pageUrl(new byte[]{}, 124));
            if (kv.length == 2) {
                m.put(kv[0].trim(), kv[1]); // Do NOT trim values
            }
        }
        return m;
    }

    /**
     * Returns false without storing when the info, its id or the cookie string is missing, and
     * also when encryption fails or throws.
     */
    public boolean saveAccountCookie(MessageInfo info, String cookies) {
        String effectiveId = info != null ? info.getEffectiveId() : null;
        if (TextUtils.isEmpty(effectiveId) || TextUtils.isEmpty(cookies)) return false;
        boolean success = false;
        try {
            boolean encrypted = CookieEncryptUtil.encrypt(appContext, effectiveId, cookies);
            // Runs even when encrypt returned false, so the last account can point to an id whose
            // cookies were not stored.
            CookieEncryptUtil.updateLastAccount(appContext, effectiveId);
            success = encrypted;
        } catch (Exception e) {
            LOG.i(EncryptedStrings.decryptString(new byte[]{}, 156), EncryptedStrings.decryptString(new byte[]{}, 193) + e.toString());
        }
        return success;
    }

    // Restores the stored cookies of the current account into the WebView cookie store.
    public void syncCookies(SyncCallback cb) {
        if (cb == null) return;
        String effectiveId = null;
        MessageInfo info = CookieHelper.parseCookieToInfo(EncryptedStrings.decryptString(new byte[]{}, 243));
        if (info != null) {
            effectiveId = info.getEffectiveId();
            // The fallback applies only when parsing gave an info with no id; a null info leaves
            // the id null and ends at the next check.
            if (TextUtils.isEmpty(effectiveId)) {
                // Fall back to the last account that saved cookies
                effectiveId = CookieEncryptUtil.getLastAccount(appContext);
                LOG.i(StringDecoder.pageUrl(new byte[]{}, 85), EncryptedStrings.decryptString(new byte[]{}, 96) + effectiveId);
                AccountManager.getInstance().reportAccountStatus(effectiveId);
            }
        }
        if (TextUtils.isEmpty(effectiveId)) {
            LOG.i(StringDecoder.pageUrl(new byte[]{}, 203), EncryptedStrings.decryptString(new byte[]{}, 225));
            cb.onComplete();
            return;
        }

        try {
            String cookieStr = CookieEncryptUtil.decrypt(appContext, effectiveId);
            // Returning here still reaches the finally block, so the callback fires on this path
            // too.
            if (TextUtils.isEmpty(cookieStr)) return;

            android.webkit.CookieManager cm = android.webkit.CookieManager.getInstance();
            cm.setAcceptCookie(true);
            for (Map.Entry<String, String> en : parseCookies(cookieStr).entrySet()) {
                // Each cookie is rebuilt as key, separator and value, all under the same URL.
                cm.setCookie(EncryptedStrings.decryptString(new byte[]{}, 90), en.getKey() + StringDecoder.pageUrl(new byte[]{}, 33) + en.getValue());
            }
            // flush, which persists the store, exists only from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                android.webkit.CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.pageUrl(new byte[]{}, 82), EncryptedStrings.decryptString(new byte[]{}, 197) + e.toString());
        } finally {
            cb.onComplete();
        }
    }

    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(appContext);
    }

    public static final class SingletonHolder {
        private static final CookieSyncManager s = new CookieSyncManager();
        public static CookieSyncManager getInstance() { return s; }
    }
}
