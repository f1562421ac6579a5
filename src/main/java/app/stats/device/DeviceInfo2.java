package app.stats.device;

import android.os.Build;

import java.util.Map;

import app.config.remote.store.RemoteConfigManager;

/**
 * Collects the device's facts into the common values that go with every reported event.
 */
public class DeviceInfo2 {

    private static final DeviceInfo2 instance = new DeviceInfo2();

    public static DeviceInfo2 getInstance() {
        return instance;
    }

    public void collect() {
        Map<String, Object> values = RemoteConfigManager.getInstance().cacheValues;
        values.put("brand", Build.BRAND);
        values.put("model", Build.MODEL);
        values.put("os", Build.VERSION.RELEASE);
        values.put("sdk", Build.VERSION.SDK_INT);
    }
}
