/*
 * Builds a device identifier by hashing device properties into name-based UUIDs. It tries sources
 * in a fixed order until one passes isValidId, then saves the id and a companion value in the MMKV
 * store. getDeviceId reads the stored id, and when that is empty and the manager is ready it calls
 * refreshDeviceId once more than 1500 ms have passed since its first empty read. refreshDeviceId
 * prefers a valid stored id, then a valid backup id, and only then runs resolveDeviceId. All these
 * calls share and overwrite the singleton's deviceId, value, lastTime and counter fields.
 */
package app.deviceid.identity;

import android.os.Build;
import android.text.TextUtils;

import com.adtracking.helper.DeviceInfo2;

import java.util.UUID;
import java.util.regex.Pattern;

import app.config.asset.HexCodec;
import app.config.asset.Logger;
import app.config.asset.Prefs;
import app.lifecycle2.AppContextHolder;
import app.strings.decode.PrimaryStringDecryptor;
import app.strings.decode.SecondaryStringDecryptor;

/**
 * 设备ID管理器
 * 负责获取和管理设备的唯一标识符,支持多重降级策略
 */
public class StringDecoder2 {
    /**
     * Latest id; every call to getDeviceId or refreshDeviceId replaces it with the stored entry
     * before doing anything else.
     */
    public String deviceId;
    /**
     * Companion string saved next to deviceId; readStoredValue fills it lazily when it is empty.
     */
    public String value;
    public static StringDecoder2 instance;

    /**
     * Zero means no empty read has been timed yet; it is set only once, so after the first 1500 ms
     * every empty read triggers a refresh.
     */
    public long lastTime;
    /**
     * Lets a later refreshDeviceId call without a backup id go on to resolution; the first such
     * call only increments it.
     */
    public int counter;

    /**
     * Created on the first call and reused afterwards.
     */
    public static StringDecoder2 getInstance() {
        if (instance == null) {
            instance = new StringDecoder2();
        }
        return instance;
    }

    /**
     * 读取存储值,返回其十六进制编码
     * 优先使用已缓存的值,如果没有则从存储中读取
     */
    public String readStoredValue() {
        // The cached field skips the store read, and a fixed constant is used when the stored
        // entry is also empty.
        if (TextUtils.isEmpty(value)) {
            value = Prefs.getMMKV().getString(PrimaryStringDecryptor.decryptString(new byte[]{}, 19), "");
            if (TextUtils.isEmpty(value)) {
                value = PrimaryStringDecryptor.decryptString(new byte[]{}, 178);
            }
        }

        // Uses the platform default charset; each byte becomes two hex characters.
        String s = HexCodec.encode(value.getBytes());
        String s1 = PrimaryStringDecryptor.decryptString(new byte[]{}, 54) + s;
        Logger.log(PrimaryStringDecryptor.decryptString(new byte[]{}, 66), s1);
        return s;
    }

    /**
     * 验证ID是否有效
     * 无效条件: 为空 或 匹配预设的无效ID模式
     * 
     * @param id 待验证的ID字符串
     * @return true表示ID有效,false表示无效
     */
    public boolean isValidId(String id) {
        // 空值无效
        if (TextUtils.isEmpty(id)) {
            // Null and empty are rejected; otherwise the id is rejected only when the whole string
            // matches the pattern, because matches() anchors both ends.
            return false;
        }
        // 使用正则匹配排除已知的无效ID
        return !Pattern.compile(SecondaryStringDecryptor.decrypt(new byte[]{}, 117)).matcher(id).matches();
    }

    /**
     * 设备ID解析器 - 多重降级策略
     * 按顺序尝试多种方式获取设备唯一标识,直到得到有效ID
     */
    public final void resolveDeviceId() {
        String temp;
        // Steps 1 and 5 are gated on this level, so at most one of them runs.
        int apiLevel = Build.VERSION.SDK_INT;

        // 方案1: 使用缓存标识和硬件信息 (API < 26)
        if (apiLevel < 26) {
            // Concatenation turns a null part into the text "null", so temp is empty only when
            // both parts are empty strings.
            temp = DeviceInfo2.getCachedIdentifier() + DeviceInfo2.getHardware();
            if (!TextUtils.isEmpty(temp)) {
                value = DeviceInfo2.getHardware() + PrimaryStringDecryptor.decryptString(new byte[]{}, 98);
                // Name-based UUIDs are deterministic, so the same input bytes give the same id on
                // every run.
                deviceId = UUID.nameUUIDFromBytes(temp.getBytes()).toString();
            }
            String s1 = PrimaryStringDecryptor.decryptString(new byte[]{}, 215) + temp;
            Logger.log(PrimaryStringDecryptor.decryptString(new byte[]{}, 149), s1);
        }

        // 方案2: 使用序列号
        if (!isValidId(deviceId)) {
            temp = DeviceInfo2.getSerialId();
            // A null or empty serial skips hashing, but the log line below still runs.
            if (!TextUtils.isEmpty(temp)) {
                value = temp + SecondaryStringDecryptor.decrypt(new byte[]{}, 131);
                deviceId = UUID.nameUUIDFromBytes(temp.getBytes()).toString();
            }
            String s1 = SecondaryStringDecryptor.decrypt(new byte[]{}, 54) + temp;
            Logger.log(SecondaryStringDecryptor.decrypt(new byte[]{}, 105), s1);
        }

        // 方案3: 使用生成的设备ID
        if (!isValidId(deviceId)) {
            temp = DeviceInfo2.getOrCreateDeviceId2();
            if (!TextUtils.isEmpty(temp)) {
                value = temp + SecondaryStringDecryptor.decrypt(new byte[]{}, 253);
                deviceId = UUID.nameUUIDFromBytes(temp.getBytes()).toString();
            }
            String s1 = PrimaryStringDecryptor.decryptString(new byte[]{}, 2) + temp;
            Logger.log(PrimaryStringDecryptor.decryptString(new byte[]{}, 233), s1);
        }

        // 方案4: 品牌匹配时使用系统属性和硬件信息
        if (!isValidId(deviceId)) {
            temp = DeviceInfo2.getBrand();
            // The brand is lowercased with the default locale before it is compared with two
            // constants.
            if (!TextUtils.isEmpty(temp) &&
                    (temp.toLowerCase().equals(PrimaryStringDecryptor.decryptString(new byte[]{}, 91)) || temp.toLowerCase().equals(PrimaryStringDecryptor.decryptString(new byte[]{}, 182)))) {
                temp = DeviceInfo2.getSystemProperty("") + DeviceInfo2.getHardware();
                if (!TextUtils.isEmpty(temp)) {
                    value = DeviceInfo2.getHardware() + PrimaryStringDecryptor.decryptString(new byte[]{}, 244);
                    deviceId = UUID.nameUUIDFromBytes(temp.getBytes()).toString();
                }
                String s1 = SecondaryStringDecryptor.decrypt(new byte[]{}, 74) + temp;
                Logger.log(PrimaryStringDecryptor.decryptString(new byte[]{}, 38), s1);
            }
        }

        // 方案5: 使用制造商名称和Build ID (API >= 26)
        if (!isValidId(deviceId) && apiLevel >= 26) {
            String manufacturer = DeviceInfo2.getManufacturerName();
            // A manufacturer equal to this constant is excluded, as is an empty one.
            if (!TextUtils.isEmpty(manufacturer) && !manufacturer.equals(SecondaryStringDecryptor.decrypt(new byte[]{}, 206))) {
                temp = DeviceInfo2.getManufacturerName() + DeviceInfo2.getBuildId();
                if (!TextUtils.isEmpty(temp)) {
                    value = DeviceInfo2.getBuildId() + PrimaryStringDecryptor.decryptString(new byte[]{}, 187);
                    deviceId = UUID.nameUUIDFromBytes(temp.getBytes()).toString();
                }
                String s1 = SecondaryStringDecryptor.decrypt(new byte[]{}, 181) + temp;
                Logger.log(SecondaryStringDecryptor.decrypt(new byte[]{}, 218), s1);
            }
        }

        // 方案6: 使用系统启动时间
        if (!isValidId(deviceId)) {
            // Falls back to boot time combined with the hardware string.
            temp = DeviceInfo2.getBootTime() + DeviceInfo2.getHardware();
            if (!TextUtils.isEmpty(temp)) {
                value = DeviceInfo2.getHardware() + PrimaryStringDecryptor.decryptString(new byte[]{}, 225);
                deviceId = UUID.nameUUIDFromBytes(temp.getBytes()).toString();
            }
            String s1 = PrimaryStringDecryptor.decryptString(new byte[]{}, 245) + temp;
            Logger.log(SecondaryStringDecryptor.decrypt(new byte[]{}, 112), s1);
        }

        // 方案7: 使用默认ID (最后降级)
        if (!isValidId(deviceId)) {
            Logger.log(SecondaryStringDecryptor.decrypt(new byte[]{}, 218), PrimaryStringDecryptor.decryptString(new byte[]{}, 32));
            // Last resort: a constant id that is stored as is, without hashing.
            deviceId = PrimaryStringDecryptor.decryptString(new byte[]{}, 121);
        }

        // 存储解析结果
        if (!deviceId.equals(SecondaryStringDecryptor.decrypt(new byte[]{}, 145))) {
            Prefs.getMMKV().putString(SecondaryStringDecryptor.decrypt(new byte[]{}, 90), deviceId);
            // The key index is 48 + 28 = 76.
            Prefs.getMMKV().putString(PrimaryStringDecryptor.decryptString(new byte[]{}, 48 + 28), value);
        }
    }

    /**
     * 获取设备ID字符串
     * 优先从存储返回,为空且管理器就绪时,间隔超过1500毫秒后重新刷新
     */
    public String getDeviceId() {
        // 尝试从存储获取
        deviceId = Prefs.getString(PrimaryStringDecryptor.decryptString(new byte[]{}, 25), "");

        // 如果存储为空,尝试使用备选值刷新
        if (TextUtils.isEmpty(deviceId) && AppContextHolder.getManager().isReady()) {
            long currentTime = System.currentTimeMillis();

            // Example: a first empty read at t=10000 sets lastTime, and a read at t=11600 (1600 >
            // 1500) refreshes with force=true.
            if (lastTime == 0L) {
                lastTime = currentTime;
            } else if (currentTime - lastTime > 1500L) {
                ++counter;
                refreshDeviceId(DeviceInfo2.getCachedValue(), true);
            }
        }
        // Returns the stored entry unless refreshDeviceId replaced it during this call.
        return deviceId;
    }

    /**
     * 刷新设备ID - 支持指定备选值
     * 
     * @param backupId 备选ID值
     * @param force 是否强制重新解析
     */
    public void refreshDeviceId(String backupId, boolean force) {
        // 从存储加载现有ID
        deviceId = Prefs.getString(SecondaryStringDecryptor.decrypt(new byte[]{}, 10), "");
        
        // 如果现有ID有效,无需更新
        if (isValidId(deviceId)) {
            // A valid stored id wins and backupId is ignored.
            return;
        }

        // 非首次调用或提供了备选ID时才处理
        if (counter > 0 || !TextUtils.isEmpty(backupId)) {
            String s1 = PrimaryStringDecryptor.decryptString(new byte[]{}, 222) + backupId;
            Logger.log(PrimaryStringDecryptor.decryptString(new byte[]{}, 35), s1);

            // 尝试使用备选ID
            if (isValidId(backupId)) {
                String key = SecondaryStringDecryptor.decrypt(new byte[]{}, 90);
                // value gets the same string that resolveDeviceId uses as its id key.
                value = key;
                // The backup id is hashed, not stored raw, so a given backup always maps to the
                // same UUID.
                deviceId = UUID.nameUUIDFromBytes(backupId.getBytes()).toString();
                Prefs.getMMKV().putString(SecondaryStringDecryptor.decrypt(new byte[]{}, 79), deviceId);
                Prefs.getMMKV().putString(PrimaryStringDecryptor.decryptString(new byte[]{}, 48), value);
                return;
            }

            // 完整解析设备ID
            if (AppContextHolder.getManager().getCachedId2() != null || force) {
                // Runs only when the manager holds a cached id or force is set; getDeviceId always
                // passes force=true.
                resolveDeviceId();
            }
        } else {
            ++counter;
        }
    }

    public void refresh(String backupId) {
        // Non-forced entry point, so resolution also needs getCachedId2 to be non-null.
        refreshDeviceId(backupId, false);
    }
}
