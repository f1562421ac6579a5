package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

import app.display.cutout.util.strings.StringDecoder;

/** The SDK's persisted settings and ids (file name and keys hidden). */
public class FPSetting {
    private static final FPSetting INSTANCE = new FPSetting();

    public static FPSetting getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = VivoAdHelper.from().getContext();
        return context == null ? null
                : context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 31), Context.MODE_PRIVATE);
    }

    /** The value under the key if it is of the given type: the hidden keys all read as "", so one key may hold any type. */
    private <T> T get(String key, Class<T> type, T def) {
        SharedPreferences prefs = prefs();
        Object value = prefs == null ? null : prefs.getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : def;
    }

    private String getString(String key) {
        return get(key, String.class, "");
    }

    /** A random 15-digit id that stands in for the device id where that may not be read; made once and kept. */
    public synchronized String getGenerateIMEI() {
        String key = StringDecoder.decode(new byte[]{}, 32);
        String imei = getString(key);
        if (imei.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            SecureRandom random = new SecureRandom();
            sb.append(1 + random.nextInt(9));
            while (sb.length() < 15) {
                sb.append(random.nextInt(10));
            }
            imei = sb.toString();
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                prefs.edit().putString(key, imei).apply();
            }
        }
        return imei;
    }

    public String getChannel() {
        return getString(StringDecoder.decode(new byte[]{}, 33));
    }

    public String getOaid() {
        return getString(StringDecoder.decode(new byte[]{}, 34));
    }

    public String getVaid() {
        return getString(StringDecoder.decode(new byte[]{}, 35));
    }

    public int getInt(String key, int def) {
        return get(key, Integer.class, def);
    }

    /** The server's bits that stop the link reports (LinkReportUtil); none is set until a strategy sets them. */
    public int getReqCtl() {
        return getInt("reqCtl", 0);
    }

    /** How often a banner changes its ad, in s (server setting, none until set). */
    public int getBannerRefreshSeconds() {
        return getInt("bannerRefresh", 0);
    }

    /** How long a closed float icon stays away, in s (server setting, none until set). */
    public int getIconShowInterval() {
        return getInt("iconShowInterval", 0);
    }

    /** Whether videos play through the local video proxy's cache (server switch, off until set). */
    public boolean getVideoOptFlag() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean("videoOpt", false);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    /** When the installed-app list was last read. */
    public long getAppListTime() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getLong("applistTime", 0);
    }

    public void saveApplistTime(long time) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong("applistTime", time).apply();
        }
    }
}
