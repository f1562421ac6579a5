/*
 * Lazily creates one shared object holding host-app and device parameters, filled once in the
 * constructor from the Context, DeviceInfo and CommonHelper. Most getters return values captured
 * then, so the time and elapsed time reflect the first getInstance call. Screen brightness and
 * battery level are re-read on every call instead. The whole fill is one try block, so an
 * exception leaves every field after it at null or zero.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class CommonParamUtils {
    private static final String TAG = null;
    // 跟广告位无关
    private String mAppPackageName; // 宿主app的包名
    private int mAppVersion; // 宿主app的版本
    private int mAppstoreVersion; // 应用商店的版本
    private int gamecenterVersion;
    private String mScreensize; // 屏幕分辨率
    private long mCoordTime; // 当前时间
    private String mLanguage; // 语言信息
    private Context mContext;

    private String mAndroidId;
    private String appVersionName;

    private int screenBrightness;
    private String sysVersion;
    private String batteryLevel;
    private long elapsedTime;

    private static CommonParamUtils mInstance;

    /**
     * The context from the first getInstance call is kept for the object's lifetime and used for
     * the later brightness and battery reads.
     */
    private CommonParamUtils(Context context) {
        this.mContext = context;
        try {
            mAppPackageName = mContext.getPackageName();
            mAppVersion = DeviceInfo.PackageUtil.getVerCode();
            appVersionName = DeviceInfo.PackageUtil.getVerName();
            // Version codes of two packages named by fixed strings, as
            // CommonHelper.getPackageVersionCode reports them.
            mAppstoreVersion = CommonHelper.getPackageVersionCode(mContext, EncryptedStrings.decryptString(new byte[]{}, 92));
            gamecenterVersion = CommonHelper.getPackageVersionCode(mContext, EncryptedStrings.decryptString(new byte[]{}, 186));
            String width = String.valueOf(DeviceInfo.getDeviceWidth());
            String height = String.valueOf(DeviceInfo.getDeviceHeight());
            mScreensize = width + StringDecoder.pageUrl(new byte[]{}, 64) + height;
            mCoordTime = System.currentTimeMillis();

            Locale locale = mContext.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // Language alone when the locale has no country, otherwise language, a fixed
            // separator, then country.
            mLanguage = !TextUtils.isEmpty(country) ?
                    language + EncryptedStrings.decryptString(new byte[]{}, 100) + country : language;

            screenBrightness = DeviceInfo.getScreenBrightness(mContext);
            sysVersion = DeviceInfo.getSysVersion();
            batteryLevel = DeviceInfo.getBattery(mContext);
            elapsedTime = DeviceInfo.elapsedRealtime();
        } catch (Exception e) {
            VADLog.d(StringDecoder.pageUrl(new byte[]{}, 97), StringDecoder.pageUrl(new byte[]{}, 199), e);
        }
    }

    /**
     * Synchronized, so concurrent first calls still build a single instance; the context passed to
     * any later call is ignored.
     */
    public static synchronized CommonParamUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CommonParamUtils(context);
        }
        return mInstance;
    }

    public String getAppPackageName() {
        return mAppPackageName;
    }

    public int getAppVersion() {
        return mAppVersion;
    }

    public String getAppVersionName() {
        return appVersionName;
    }


    public int getAppstoreVersion() {
        return mAppstoreVersion;
    }

    public int getGameCenterVersion() {
        return gamecenterVersion;
    }

    public String getScreensize() {
        return mScreensize;
    }

    public long getCoordTime() {
        return mCoordTime;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public int getScreenBrightness() {
        return DeviceInfo.getScreenBrightness(mContext);
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public String getBatteryLevel() {
        return DeviceInfo.getBattery(mContext);
    }

    public long getElapsedTime() {
        return elapsedTime;
    }
}
