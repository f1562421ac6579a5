/*
 * Builds the JSON payload of device information sent to the anti-fraud server. getIdByType creates
 * a DeviceInfo2, lets the stored-id manager fill its ids and hands it to DeviceIdHelper. It then
 * sets one field after another from the collectors: OEM id, battery, sensors, cell data, build
 * values, fingerprint, APK layout and environment probes. Finally FileDigestUtils.serialize turns
 * the object into JSON by reflection, so each DeviceInfo2 field becomes a key. One instance is
 * shared, and it keeps no state of its own.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.vivo.mobilead.antifraud.app.AppContextHolder;
import com.vivo.mobilead.antifraud.device.BatteryInfo;
import com.vivo.mobilead.antifraud.device.CellInfoCollector;
import com.vivo.mobilead.antifraud.device.DeviceFingerprint;
import com.vivo.mobilead.antifraud.device.DeviceIdHelper;
import com.vivo.mobilead.antifraud.device.DeviceProbe;
import com.vivo.mobilead.antifraud.device.SensorInfo;
import com.vivo.mobilead.antifraud.device.app.ZipEocdReader;
import com.vivo.mobilead.antifraud.device.identifier.DeviceIdProvider;
import com.vivo.mobilead.antifraud.util.FileDigestUtils;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.json.JSONArray;

/** Gathers the device information from the id stores and every collector, as the JSON the server is sent. */
public final class DeviceInfo {

    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    /** The id this device stored on external storage. */
    public String getStoredId() {
        return DeviceIdManager2.getInstance().getStorageId();
    }

    /** type: bit 1 for test mode, bit 2 when the native-method checks may run. */
    public String getIdByType(int type) {
        // The context may be null; operatorName and apkRecord then return null for their fields.
        Context context = AppContextHolder.context;
        DeviceInfo2 info = new DeviceInfo2();
        // The ids are filled first, so reportDeviceId receives the info with its stored ids
        // already set.
        DeviceIdManager2.getInstance().fillDeviceInfo(info);
        DeviceIdHelper.reportDeviceId(info);
        info.type = type;
        info.oemId = new DeviceIdProvider(context).getIdentifier();
        info.battery = BatteryInfo.getBatteryStatus();
        info.stickyExtras = DeviceIdProvider.getStickyExtras();
        info.sensors = SensorInfo.getSensorInfo();
        CellInfoCollector cell = new CellInfoCollector();
        info.cellInfo = cell.getCellInfoMap();
        info.cellId = cell.getDeviceId();
        // The build collector is told whether READ_PHONE_STATE is granted, checked against the app
        // context.
        info.build = com.vivo.mobilead.antifraud.device.DeviceInfo2.collectDeviceInfo(
                FileDigestUtils.isEnabled(Manifest.permission.READ_PHONE_STATE));
        info.fingerprint = DeviceFingerprint.buildInfo(Build.DEVICE, operatorName(context));
        info.apk = apkRecord(context);
        // The probe results go in as one list in this fixed order, and the JSON array keeps that
        // order, so each position has a fixed meaning; reordering shifts every slot.
        info.probe = Arrays.asList(DeviceProbe.isEnvHooked(), DeviceProbe.hasMarkerFile(),
                DeviceProbe.getPermissionState(), DeviceProbe.getClassNamePair(), DeviceProbe.joinStaticSet(),
                DeviceProbe.joinStaticArraySet(), DeviceProbe.getLoadableClassLoaderNames(),
                DeviceProbe.getInputMethodNames(), DeviceProbe.getMetaDataPackages(), DeviceProbe.collectSystemSets(),
                DeviceProbe.collectStaticServiceMap(), DeviceProbe.getRuntimeStatus());
        // Bit 2 of type: 2 or 3 adds the native-method list, while 0 or 1 leaves nativeMethods
        // null.
        if ((type & 2) != 0) {
            info.nativeMethods = DeviceProbe.collectNativeMethods();
        }
        try {
            // Any reflection or JSON failure gives an empty string rather than a partial payload.
            return FileDigestUtils.serialize(info).toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String operatorName(Context context) {
        TelephonyManager telephony = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Null when there is no context or no telephony service.
        return telephony == null ? null : telephony.getNetworkOperatorName();
    }

    /** Where the app's APK keeps its central directory: offset, size and whether it is Zip64. */
    private static JSONArray apkRecord(Context context) {
        // Without a context the APK cannot be found, and the whole entry is null.
        if (context == null) {
            return null;
        }
        // try-with-resources closes the APK file on every path, including the early null return.
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            Pair<ByteBuffer, Long> end = ZipEocdReader.findEndRecord(apk);
            // No end-of-central-directory record was found, so the file is not read as a zip and
            // the entry is null.
            if (end == null) {
                return null;
            }
            // end.first holds the record's bytes and end.second its file position. hasZip64Locator
            // needs that position because the Zip64 locator sits right before the record; a plain
            // APK gives [offset, size, false].
            return new JSONArray().put(ZipEocdReader.getCentralDirOffset(end.first))
                    .put(ZipEocdReader.getCentralDirSize(end.first)).put(ZipEocdReader.hasZip64Locator(apk, end.second));
        } catch (Exception e) {
            return null;
        }
    }
}
