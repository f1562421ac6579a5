/*
 * Gathers device and network values (IMEI, MAC, IPv4 address, carrier, MCC/MNC, location, Android
 * ID, OAID/VAID, user agent) into one shared SensitiveParams cache held by a process-wide
 * singleton. Each public getter returns the cached value, or "" instead of null. When the cache is
 * empty, the getter either calls the matching init method on the caller's thread or posts a
 * message to a background HandlerThread. Each init method caps how many system lookups it makes:
 * its AtomicInteger is read before locking and incremented inside a synchronized block on its own
 * lock array. IMEI, carrier and MCC/MNC are skipped on API 29 and above, and permission-gated
 * lookups need API 23.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.id.union.IdUtil;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.SensitiveParams;
import com.vivo.mobilead.unified.base.annotation.RequiresApi;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicInteger;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.text.StringDecoder2;

public class SensitiveParamsHelper {
    private Context mContext;

    // Mac
    private final AtomicInteger mMacAtomicInteger = new AtomicInteger(0);
    /**
     * Attempt counters, one per value. Each is compared with its cap before locking and
     * incremented under the lock, so once it reaches the cap the matching init returns without
     * querying the system again.
     */
    private final AtomicInteger mIpAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mAndroidIdAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mLocationAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mIdAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mUaAtomicInteger = new AtomicInteger(0);
    // Imei
    private final AtomicInteger mImeiAtomicInteger = new AtomicInteger(0);
    // Mncmcc
    private final AtomicInteger mMncmccAtomicInteger = new AtomicInteger(0);
    // Carrier
    private final AtomicInteger mCarrierAtomicInteger = new AtomicInteger(0);

    /**
     * Zero-length arrays used only as monitors, one per value, so lookups of different values
     * never wait on each other's lock.
     */
    private final byte[] mMacByte = new byte[0];
    private final byte[] mIpByte = new byte[0];
    private final byte[] mAndroidIdByte = new byte[0];
    private final byte[] mLocationByte = new byte[0];
    private final byte[] mIdByte = new byte[0];
    private final byte[] mUaByte = new byte[0];
    private final byte[] mImeiByte = new byte[0];
    private final byte[] mMncmccByte = new byte[0];
    private final byte[] mCarrierByte = new byte[0];

    public static final int DEFAULT_INT = -1;

    /**
     * Cap for MAC, Android ID, OAID, UA, IMEI, MCC/MNC and carrier lookups.
     */
    private static final int MAX_GET_COUNT = 3;
    /**
     * Cap for IP and location, which get a single attempt each.
     */
    private static final int MIN_GET_COUNT = 1;

    /**
     * API level 29; at or above it, the IMEI, carrier and MCC/MNC getters return "" without a
     * lookup.
     */
    private static final int ANDROID_Q = 29;

    /**
     * Written by init methods from both caller threads and the worker thread, and read by every
     * getter.
     */
    private SensitiveParams mSensitiveParams = new SensitiveParams();
    /**
     * Bound to the worker thread's Looper; getUa and getOaid post to it so those lookups run off
     * the caller's thread.
     */
    private Handler mHandler;

    /**
     * The holder class is initialised on the first call, and that is when the constructor runs and
     * the worker thread starts.
     */
    public static SensitiveParamsHelper from() {
        return SensitiveParamsHelperHolder.INSTANCE;
    }

    public static class SensitiveParamsHelperHolder {
        private static final SensitiveParamsHelper INSTANCE = new SensitiveParamsHelper();

        private SensitiveParamsHelperHolder() {}
    }

    /**
     * Takes the context from VivoAdHelper, then starts a named worker thread whose callback
     * dispatches on msg.what. Any exception during this setup is swallowed.
     */
    private SensitiveParamsHelper() {
        mContext = VivoAdHelper.from().getContext();
        try {
            HandlerThread workerThread = new HandlerThread(StringDecoder2.decryptString(new byte[]{}, 15));
            workerThread.start();
            mHandler = new Handler(workerThread.getLooper(), new Handler.Callback() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        // Runs every lookup in sequence on the worker thread; each one still
                        // applies its own cap, context check and platform checks.
                        case 1:
                            initImei();
                            initMac();
                            initIp();
                            initCarrier();
                            initMncmcc();
                            initLocation();
                            initAndroidId();
                            initId();
                            initUa();
                            break;
                        case 3:
                            initId();
                            break;
                        case 7:
                            initUa();
                            break;
                    }
                    // Returning false lets the Handler's own handleMessage run too, which for a
                    // plain Handler does nothing.
                    return false;
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 初始化
     *
     * @param mContext 上下文
     */
    public void init(Context mContext) {
        // A null argument keeps the context from the constructor, but IdUtil is still initialised
        // with the argument exactly as passed.
        if (mContext != null) {
            this.mContext = mContext;
        }
        IdUtil.from().init(mContext);
    }

    /**
     * 获取mac，线程安全，数量控制3
     *
     * @return mac地址
     */
    public String getMac() {
        // A non-empty cached value is written back unchanged and returned. An empty one makes
        // initMac run on the calling thread, and whatever it stored is returned, or "" if nothing
        // was stored.
        String mac = mSensitiveParams.getMac();
        if (TextUtils.isEmpty(mac)) {
            initMac();
        } else {
            mSensitiveParams.setMac(mac);
        }
        return mSensitiveParams.getMac() == null ? "" : mSensitiveParams.getMac();
    }


    /**
     * 获取UA
     *
     * @return ua
     */
    public String getUa() {
        String ua = mSensitiveParams.getUa();
        if (TextUtils.isEmpty(ua)) {
            // The lookup is only posted, and this call does not wait for it, so it can return ""
            // until the worker has run initUa.
            mHandler.sendEmptyMessage(7);
        } else {
            mSensitiveParams.setUa(ua);
        }

        return mSensitiveParams.getUa() == null ? "" : mSensitiveParams.getUa();
    }

    /**
     * 初始化UA 线程安全，数量控制3
     */
    private void initUa() {
        // The unlocked get lets callers skip the lock once the cap is reached, and incrementAndGet
        // under the lock counts this attempt. For example, after three attempts the counter is 3,
        // so a fourth call returns at the first test. An attempt counts even if it yields an empty
        // value.
        if (mUaAtomicInteger.get() < MAX_GET_COUNT && mContext != null) {
            synchronized (mUaByte) {
                if (mUaAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    mSensitiveParams.setUa(WebSettings.getDefaultUserAgent(mContext));
                }
            }
        }
    }

    /**
     * 初始化mac 线程安全，数量控制3
     */
    private void initMac() {
        if (mMacAtomicInteger.get() < MAX_GET_COUNT && mContext != null) {
            synchronized (mMacByte) {
                if (mMacAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    // The value comes from MacUtil. An empty result still uses up one of the three
                    // attempts, and getMac then returns "".
                    mSensitiveParams.setMac(MacUtil.getMac(mContext));
                }
            }
        }
    }

    /**
     * 获取ip， 线程安全，数量控制1
     *
     * @return ip
     */
    public String getIp() {
        if (TextUtils.isEmpty(mSensitiveParams.getIp())) {
            initIp();
        }
        return mSensitiveParams.getIp() == null ? "" : mSensitiveParams.getIp();
    }

    /**
     * 初始化ip，线程安全，数量控制1
     */
    private void initIp() {
        // Only one attempt is ever made, whether or not it finds an address, so an empty result
        // here stays empty for the life of the singleton.
        if (mIpAtomicInteger.get() < MIN_GET_COUNT) {
            synchronized (mIpByte) {
                if (mIpAtomicInteger.incrementAndGet() <= MIN_GET_COUNT) {
                    try {
                        // Walks every interface and its addresses, skipping IPv6 and one excluded
                        // address string. The break only leaves the inner loop, so a later
                        // interface overwrites the value. What remains stored is the first
                        // qualifying address of the last interface that has one.
                        Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();
                        while (enNetI.hasMoreElements()) {
                            NetworkInterface netI = enNetI.nextElement();
                            Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses();
                            while (enumIpAddr.hasMoreElements()) {
                                InetAddress inetAddress = enumIpAddr.nextElement();
                                if (inetAddress instanceof Inet6Address || inetAddress == null) {
                                    continue;
                                }

                                String hostAddress = inetAddress.getHostAddress();
                                // Addresses equal to this decoded string are skipped.
                                if (StringDecoder.decryptString(new byte[]{}, 239).equals(hostAddress)) {
                                    continue;
                                } else {
                                    mSensitiveParams.setIp(inetAddress.getHostAddress());
                                    break;
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * 获取AndroidId
     *
     * @return AndroidId
     */
    public String getAndroidId() {
        String androidId = mSensitiveParams.getAndroidId();
        if (TextUtils.isEmpty(androidId)) {
            initAndroidId();
        } else {
            mSensitiveParams.setAndroidId(androidId);
        }
        return mSensitiveParams.getAndroidId() == null ? "" : mSensitiveParams.getAndroidId();
    }

    /**
     * 初始化AndroidId 线程安全，数量控制3
     */
    private void initAndroidId() {
        // Up to three reads are made; a null or empty result still counts toward the cap.
        if (mContext == null || mAndroidIdAtomicInteger.get() >= MAX_GET_COUNT) {
            return;
        }

        synchronized (mAndroidIdByte) {
            if (mAndroidIdAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                // Reads Settings.System with a decoded key name.
                mSensitiveParams.setAndroidId(Settings.System.getString(mContext.getContentResolver(), StringDecoder.decryptString(new byte[]{}, 69)));
            }
        }
    }

    /**
     * 获取连接类型
     *
     * @return 连接的网络类型
     */
    public int getConnectType() {
        // Not cached: NetUtils is asked on every call, and 0 is returned when no context is set.
        if (mContext != null) {
            return NetUtils.getNetType(mContext);
        }
        return 0;
    }

    /**
     * 获取运营商 线程安全，数量控制最多3
     *
     * @return 运营商，获取不到时返回空字符串
     */
    public String getCarrier() {
        // On API 29 and above this returns "" without touching the cache or the counter.
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return "";
        }
        String carrier = mSensitiveParams.getCarrier();
        if (TextUtils.isEmpty(carrier)) {
            initCarrier();
        } else {
            mSensitiveParams.setCarrier(carrier);
        }
        return mSensitiveParams.getCarrier() == null ? "" : mSensitiveParams.getCarrier();
    }

    /**
     * 初始化运营商
     */
    private void initCarrier() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return;
        }
        // API 23 is needed for checkSelfPermission, and -1 is PackageManager.PERMISSION_DENIED, so
        // the lookup runs only with the permission granted.
        if (Build.VERSION.SDK_INT >= 23 && mCarrierAtomicInteger.get() < MAX_GET_COUNT && mContext != null && mContext.checkSelfPermission(StringDecoder2.decryptString(new byte[]{}, 151)) != -1) {
            synchronized (mCarrierByte) {
                if (mCarrierAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    String carrierName = "";
                    try {
                        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(StringDecoder.decryptString(new byte[]{}, 153));
                        // The subscriber ID's prefix selects one of several decoded carrier names,
                        // and an empty ID maps to its own name. An unmatched prefix leaves
                        // carrierName as "", which is still stored and counted.
                        String carrier = manager == null ? null : manager.getSubscriberId();
                        if (TextUtils.isEmpty(carrier)) {
                            carrierName = StringDecoder.decryptString(new byte[]{}, 220);
                        } else if (carrier.startsWith(StringDecoder.decryptString(new byte[]{}, 225)) || carrier.startsWith(StringDecoder.decryptString(new byte[]{}, 88))) {
                            carrierName = StringDecoder.decryptString(new byte[]{}, 32);
                        } else if (carrier.startsWith(StringDecoder.decryptString(new byte[]{}, 209))) {
                            carrierName = StringDecoder.decryptString(new byte[]{}, 215);
                        } else if (carrier.startsWith(StringDecoder.decryptString(new byte[]{}, 214))) {
                            carrierName = StringDecoder.decryptString(new byte[]{}, 89);
                        }
                        mSensitiveParams.setCarrier(carrierName);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * 获取OAID
     *
     * @return oaid
     */
    public String getOaid() {
        // Reads OAID, VAID and status from IdUtil synchronously. If the OAID is still empty,
        // message 3 asks the worker to read them again and call IdUtil.update, so a later call may
        // succeed.
        String oaid = mSensitiveParams.getOaid();
        if (TextUtils.isEmpty(oaid)) {
            mSensitiveParams.setOaid(IdUtil.from().getOaid());
            mSensitiveParams.setVaid(IdUtil.from().getVaid());
            mSensitiveParams.setOaidStatus(IdUtil.from().getOaidStatus());
            if (TextUtils.isEmpty(mSensitiveParams.getOaid())) {
                mHandler.sendEmptyMessage(3);
            }
        } else {
            mSensitiveParams.setOaid(oaid);
        }
        return mSensitiveParams.getOaid() == null ? "" : mSensitiveParams.getOaid();
    }

    /**
     * 获取Vaid
     *
     * @return vaid
     */
    public String getVaid() {
        // Filled only by getOaid or initId, so this returns "" until one of them has run.
        return mSensitiveParams.getVaid() == null ? "" : mSensitiveParams.getVaid();
    }

    /**
     * 获取OaidStatus
     *
     * @return oaid status
     */
    public int getOaidStatus() {
        // Returns whatever getOaid or initId last stored.
        return mSensitiveParams.getOaidStatus();
    }

    /**
     * 初始化id
     */
    private void initId() {
        // An empty OAID still uses up one of three attempts. In that case IdUtil.update is asked
        // to refresh, and the new value is picked up only by a later getOaid or initId.
        if (mContext == null || mIdAtomicInteger.get() >= MAX_GET_COUNT) {
            return;
        }
        synchronized (mIdByte) {
            if (mIdAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                mSensitiveParams.setOaid(IdUtil.from().getOaid());
                mSensitiveParams.setVaid(IdUtil.from().getVaid());
                mSensitiveParams.setOaidStatus(IdUtil.from().getOaidStatus());
                if (TextUtils.isEmpty(mSensitiveParams.getOaid())) {
                    IdUtil.from().update(mContext);
                }
            }
        }
    }

    /**
     * 获取IMEI
     *
     * @return imei
     */
    public String getImei() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return "";
        }
        String imei = mSensitiveParams.getImei();
        // isValidImei is true when the cached value is empty or equals one decoded string, and
        // only then is a fresh lookup made; any other cached value is returned as is.
        if (isValidImei(imei)) {
            initImei();
        } else {
            mSensitiveParams.setImei(imei);
        }
        return mSensitiveParams.getImei() == null ? "" : mSensitiveParams.getImei();
    }

    /**
     * 初始化IMEI 线程安全，数量控制3
     */
    private void initImei() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return;
        }
        // This gate mirrors initCarrier: below API 23, with no context, at the cap, or without the
        // permission, no lookup is made.
        if (Build.VERSION.SDK_INT >= 23 && mImeiAtomicInteger.get() < MAX_GET_COUNT && mContext != null && mContext.checkSelfPermission(StringDecoder.decryptString(new byte[]{}, 93)) != -1) {
            synchronized (mImeiByte) {
                if (mImeiAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    mSensitiveParams.setImei(SystemUtils.getImei(mContext));
                }
            }
        }
    }

    /**
     * True means the cached IMEI should be fetched again: it is empty, or it equals one decoded
     * string.
     */
    private boolean isValidImei(String imei) {
        return TextUtils.isEmpty(imei) || StringDecoder2.decryptString(new byte[]{}, 104).equals(imei);
    }

    /**
     * 获取运营商mcc、mnc 线程安全，数量控制最多3
     *
     * @return mncmcc，获取不到时返回空字符串
     */
    public String getMncmcc() {

        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return "";
        }
        String mncmcc = mSensitiveParams.getMncmcc();
        if (TextUtils.isEmpty(mncmcc)) {
            initMncmcc();
        } else {
            mSensitiveParams.setMncmcc(mncmcc);
        }
        return mSensitiveParams.getMncmcc() == null ? "" : mSensitiveParams.getMncmcc();
    }

    /**
     * 初始化运营商信息mcc,mnc
     */
    private void initMncmcc() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return;
        }
        // This gate mirrors initCarrier: API 23, a context, a granted permission and fewer than
        // three attempts are all required.
        if (Build.VERSION.SDK_INT >= 23 && mMncmccAtomicInteger.get() < MAX_GET_COUNT && mContext != null && mContext.checkSelfPermission(StringDecoder.decryptString(new byte[]{}, 78)) != -1) {
            synchronized (mMncmccByte) {
                if (mMncmccAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    try {
                        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(StringDecoder.decryptString(new byte[]{}, 11));
                        String carrier = manager.getSubscriberId();
                        // Characters 0–2 of the subscriber ID become the MCC and characters 3–4
                        // the MNC, joined by a decoded separator; for example, "12345…" gives
                        // "123" and "45". A null manager throws into the catch, and a shorter ID
                        // stores nothing, but either way the attempt counts.
                        if (!TextUtils.isEmpty(carrier) && carrier.length() >= 5) {
                            String strMcc = carrier.substring(0, 3);
                            String strMnc = carrier.substring(3, 5);
                            mSensitiveParams.setMncmcc(strMcc + StringDecoder2.decryptString(new byte[]{}, 119) + strMnc);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * 获取定位信息
     *
     * @return 定位信息
     */
    public String getLocationInfo() {
        // The cache is checked each call, but initLocation makes at most one counted attempt, so
        // an empty result normally stays empty.
        if (TextUtils.isEmpty(mSensitiveParams.getLocation())) {
            initLocation();
        }
        return mSensitiveParams.getLocation() == null ? "" : mSensitiveParams.getLocation();
    }

    /**
     * 初始化定位信息
     */
    private void initLocation() {
        // One attempt only, needing API 23 and at least one of two decoded permissions. If neither
        // is granted, it returns before the counter moves, so a later call can try again once a
        // permission is granted.
        if (Build.VERSION.SDK_INT >= 23 && mLocationAtomicInteger.get() < MIN_GET_COUNT && mContext != null) {
            if (mContext.checkSelfPermission(StringDecoder2.decryptString(new byte[]{}, 21)) != PackageManager.PERMISSION_GRANTED
                    && mContext.checkSelfPermission(StringDecoder.decryptString(new byte[]{}, 4)) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            synchronized (mLocationByte) {
                if (mLocationAtomicInteger.incrementAndGet() <= MIN_GET_COUNT) {
                    // ADSDKLocationHelper is initialised with the context before its info is read
                    // and cached, even if that info is empty.
                    ADSDKLocationHelper.getInstance().init(mContext);
                    String locationInfo = ADSDKLocationHelper.getInstance().getLocationInfo();
                    mSensitiveParams.setLocation(locationInfo);
                }
            }
        }
    }
}
