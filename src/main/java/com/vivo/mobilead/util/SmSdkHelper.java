/*
 * Decides which device data fields the anti-fraud SDK may collect, then starts that SDK with the
 * resulting exclusion set. Two bit masks drive the decision: for each privacy item, a bit in the
 * ignore mask says whether the server decides, and if so the same bit in the item mask gives the
 * answer; otherwise the media's controller answers. The masks come from initCp or initVivoServer,
 * and initSmSdk then rebuilds notCollect through initData before passing it to
 * VivoAntiFraud.create, so those setters must run before initSmSdk for their values to count.
 */
package com.vivo.mobilead.util;

import android.app.Application;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import java.util.HashSet;
import java.util.Set;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * Process-wide singleton obtained through from(); all its state lives on the one instance.
 */
public class SmSdkHelper {

    private static final String TAG = null;
    private static SmSdkHelper instance;
    /**
     * Keys of fields the SDK must not collect; filled by the init methods and cleared at the start
     * of each initSmSdk call.
     */
    private Set<String> notCollect = new HashSet<>();

    /**
     * All twelve low bits set, so every item mask bit from 1 to 12 reads 1.
     */
    public static final int SOURCE_DEFAULT_CONFIG = 0xFFF;
    /**
     * With no bits set, isUseServer returns false for every item, so the media controller decides
     * everything.
     */
    public static final int SOURCE_DEFAULT_IGNORE_CONFIG = 0x0;
    private VCustomController vCustomController;
    /**
     * Volatile because initCp and initVivoServer may write these masks on a different thread from
     * the one that reads them in initSmSdk.
     */
    private volatile int vivoUserPrivacyConfigItem = SOURCE_DEFAULT_CONFIG;
    private volatile int vivoIsIgnoreUserPrivacyConfig = SOURCE_DEFAULT_IGNORE_CONFIG;
    /**
     * Wrapper handed out by getController: each answer comes from the media controller when one is
     * set, and falls back to the base class default when none is set or when the media's call
     * throws.
     */
    private VCustomController myVCustomController = new VCustomController(){
        @Override
        public String getImei() {
            try {
                if (vCustomController != null) {
                    return vCustomController.getImei();
                }
            }  catch (Exception e) {
            }
            return super.getImei();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (vCustomController != null) {
                    return vCustomController.getLocation();
                }
            } catch (Exception e) {
            }
            return super.getLocation();
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanPersonalRecommend();
                }
            } catch (Exception e) {
            }
            return super.isCanPersonalRecommend();
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUseApplist();
                }
            } catch (Exception e) {
            }
            return super.isCanUseApplist();
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUseImsi();
                }
            } catch (Exception e) {
            }
            return super.isCanUseImsi();
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUseLocation();
                }
            } catch (Exception e) {
            }
            return super.isCanUseLocation();
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUsePhoneState();
                }
            } catch (Exception e) {
            }
            return super.isCanUsePhoneState();
        }

        @Override
        public boolean isCanUseWifiState() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUseWifiState();
                }
            } catch (Exception e) {
            }
            return super.isCanUseWifiState();
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUseWriteExternal();
                }
            } catch (Exception e) {
            }
            return super.isCanUseWriteExternal();
        }
    };

    /**
     * Creates the instance lazily on first call, checking again inside the lock so two racing
     * callers end up with the same object.
     */
    public static SmSdkHelper from() {
        if (instance == null) {
            synchronized (PrivacyHelper.class) {
                if (instance == null) {
                    instance = new SmSdkHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Each init method adds keys only for denied items, so notCollect ends up as the union of all
     * denials plus one key that is added on every run.
     */
    private void initData() {
        initIp();
        initVivoMac();//Mac
        initVivoCanUseApplist();//应用列表
        initVivoOaid();//Oaid
        initVivoLocation();//获取位置信息
        notCollect.add(StringDecoder.decryptString(new byte[]{}, 72));
    }

    public void initIp(){
        // Item bit 2; when the media decides, the answer is taken from isCanUseWifiState rather
        // than a separate IP flag.
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 2)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 2)) {
                notCollect.add(EncryptedStrings.decryptString(new byte[]{}, 110));
            }
        } else {
            if (!myVCustomController.isCanUseWifiState()) {
                notCollect.add(EncryptedStrings.decryptString(new byte[]{}, 248));
            }
        }
    }

    /**
     * 是否使用服务端下发的配置
     */
    private boolean isUseServer(int vivoIsIgnoreUserPrivacyConfig, int vivoPrivacyConfigItem){
        // True when bit n (counted from 1) of the given mask is set.
        return (getBit(vivoIsIgnoreUserPrivacyConfig, vivoPrivacyConfigItem) != 0);
    }

    /**
     * 根据位数来获取数值(1或者0)
     * @return 1或者0(值)
     */
    private int getBit(int number, int n) {
        // Example: number 4095 and n 2 gives (4095 >> 1) & 1 = 1, and number 0 gives 0 for any n.
        return (number >> (n - 1)) & 1;
    }

    /** Whether privacy item n may be read: the server's bit where the server decides it, else the media's answer. */
    boolean isAllowed(int n, boolean mediaAllows) {
        // Example: ignore mask 2 and item mask 13 with n 2: ignore bit 2 is 1, so the server
        // decides, and (13 >> 1) & 1 = 0, so the result is false whatever mediaAllows is.
        return isUseServer(vivoIsIgnoreUserPrivacyConfig, n) ? isUseServer(vivoUserPrivacyConfigItem, n) : mediaAllows;
    }

    VCustomController getController() {
        return myVCustomController;
    }

    int getUserPrivacyConfig() {
        return vivoUserPrivacyConfigItem;
    }

    /**
     * Stores the media controller and reloads both masks from FPSetting, defaulting to 4095
     * (everything allowed) and 0 (nothing server-decided); this overwrites whatever initVivoServer
     * set before.
     */
    public void initCp(VCustomController vCustomController){
        this.vCustomController = vCustomController;
        vivoUserPrivacyConfigItem = FPSetting.getInstance().getInt(EncryptedStrings.decryptString(new byte[]{}, 144), 4095);
        vivoIsIgnoreUserPrivacyConfig = FPSetting.getInstance().getInt(EncryptedStrings.decryptString(new byte[]{}, 10), 0);
    }

    public void initSmSdk(Application application) {

        //初始化不收集的数据
        notCollect.clear();
        // Clearing first matters because the init methods only ever add keys; without it,
        // exclusions from an earlier run would survive a config change that now allows them.
        initData();

        VivoAntiFraud.VivoOption option = new VivoAntiFraud.VivoOption();
        // 客户标识
        option.setOrganization(EncryptedStrings.decryptString(new byte[]{}, 39));
        // 应用ID
        option.setAppId(StringDecoder.decryptString(new byte[]{}, 29));
        option.setPublicKey(StringDecoder.decryptString(new byte[]{}, 207));

        // Collection endpoint and configuration endpoint for the SDK.
        option.setUrl(StringDecoder.decryptString(new byte[]{}, 60));
        option.setConfUrl(StringDecoder.decryptString(new byte[]{}, 156));

        // 关闭指定字段收集
        option.setNotCollect(notCollect);

        // 初始化
        boolean isInit = VivoAntiFraud.create(application, option);

        VADLog.d(EncryptedStrings.decryptString(new byte[]{}, 27), EncryptedStrings.decryptString(new byte[]{}, 120) + isInit);

        // 注册设备SmId回调
        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String smId) {
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    /**
     * Item bit 3, with isCanUseApplist as the media fallback.
     */
    public void initVivoCanUseApplist(){
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 3)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 3)) {
                notCollect.add(EncryptedStrings.decryptString(new byte[]{}, 71));
            }
        } else {
            if (!myVCustomController.isCanUseApplist()) {
                notCollect.add(EncryptedStrings.decryptString(new byte[]{}, 130));
            }
        }
    }

    /**
     * Item bit 5, with isCanUseLocation as the media fallback.
     */
    public void initVivoLocation(){
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 5)) {
            if(!isUseServer(vivoUserPrivacyConfigItem, 5)){
                notCollect.add(EncryptedStrings.decryptString(new byte[]{}, 94));
            }
        } else {
            if (!myVCustomController.isCanUseLocation()) {
                notCollect.add(StringDecoder.decryptString(new byte[]{}, 202));
            }
        }
    }

    /**
     * Item bit 1; like initIp, the media fallback is isCanUseWifiState.
     */
    public void initVivoMac(){
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 1)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 1)) {
                notCollect.add(EncryptedStrings.decryptString(new byte[]{}, 157));
            }
        } else {
            if (!myVCustomController.isCanUseWifiState()) {
                notCollect.add(EncryptedStrings.decryptString(new byte[]{}, 34));
            }
        }
    }

    public void initVivoOaid(){
        // Item bit 10 (mask value 512); there is no media branch, so OAID is excluded only when
        // the server decides and denies it.
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 10)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 10)) {
                notCollect.add(StringDecoder.decryptString(new byte[]{}, 70));
            }
        }
    }

    /**
     * Replaces both masks directly; the new values affect collection only from the next initSmSdk
     * call, since notCollect is built there.
     */
    public void initVivoServer(int vivoUserPrivacyConfigItem, int vivoIsIgnoreUserPrivacyConfig) {
        this.vivoUserPrivacyConfigItem = vivoUserPrivacyConfigItem;
        this.vivoIsIgnoreUserPrivacyConfig = vivoIsIgnoreUserPrivacyConfig;
    }
}
