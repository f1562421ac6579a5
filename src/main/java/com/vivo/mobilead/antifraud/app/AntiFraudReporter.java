/*
 * Builds a JSON error report for the anti-fraud module from fixed decoded strings, the OS release
 * and device model, the app and position ids of the shared option, three device identifiers and a
 * shortened stack trace. A single instance is created lazily through a holder class and copies the
 * static option reference once at construction, so a later reassignment of that static option is
 * not picked up. The report carries a hash of the serialized info next to the info itself.
 */
package com.vivo.mobilead.antifraud.app;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.ReportInfo;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager2;
import com.vivo.mobilead.antifraud.util.FileDigestUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * 主要用于构建防欺诈信息
 */
public final class AntiFraudReporter {

    /**
     * Null when the shared option was not set before the first getInstance call; every use is
     * guarded, so the ids are then left out.
     */
    private  VivoAntiFraud.VivoOption option;

    private AntiFraudReporter() {
        option = VivoAntiFraud.option;
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the instance, on the first
     * getInstance call, and class initialization runs only once, so no explicit locking is needed.
     */
    public static final class InstanceHolder {
        private final static AntiFraudReporter instance = new AntiFraudReporter();

        private InstanceHolder() {}

        public static AntiFraudReporter getInstance() {
            return InstanceHolder.instance;
        }
    }

    public static AntiFraudReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Fills the same basic fields that buildReport sets, without a stack trace; the device ids are
     * fetched from the DeviceIdManager2 singleton on each call.
     */
    private ReportInfo buildBaseInfo() {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setPackageName(StringDecoder.pageUrl(new byte[]{}, 118));
        reportInfo.setAppName(StringDecoder.pageUrl(new byte[]{}, 128));
        reportInfo.setSdkVersion(EncryptedStrings.decryptString(new byte[]{}
                , 49));
        reportInfo.setOsVersion(Build.VERSION.RELEASE);
        reportInfo.setModel(Build.MODEL);

        if (option != null) {
            reportInfo.setAppId(option.getAppId());
            reportInfo.setPosId(option.getPosId());
        }


        reportInfo.setSettingsId(DeviceIdManager2.getInstance().getSettingsId());
        reportInfo.setStorageId(DeviceIdManager2.getInstance().getStorageId());
        reportInfo.setBestId(DeviceIdManager2.getInstance().getBestId());
        return reportInfo;
    }

    /**
     * Walks the cause chain, printing each throwable into one buffer, then caps the text at 4096
     * characters, so a 10000-character trace returns its first 4096. Null input, or any failure
     * while printing, yields an empty string rather than an exception.
     */
    private static String stackTraceToString(Throwable e) {
        if (e == null) {
            return "";
        }
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            Throwable t = e;
            do {
                t.printStackTrace(pw);
                t = t.getCause();
            }
            while (t != null);
            pw.close();
            String ret = sw.toString();
            if (ret.length() > 4 * 1024) {
                return ret.substring(0, 4 * 1024);
            }
            return ret;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Returns either the JSON text or, if anything while building it throws, that throwable's
     * toString, so callers always get a string and can only tell the two apart by its content.
     */
    public final String buildReport(Throwable e) {
        try {
            ReportInfo reportInfo = new ReportInfo();
            reportInfo.setPackageName(StringDecoder.pageUrl(new byte[]{}, 29));
            reportInfo.setAppName(StringDecoder.pageUrl(new byte[]{}, 5));
            reportInfo.setSdkVersion(EncryptedStrings.decryptString(new byte[]{}
                    , 108));
            reportInfo.setOsVersion(Build.VERSION.RELEASE);
            reportInfo.setModel(Build.MODEL);

            if (option != null) {
                reportInfo.setAppId(option.getAppId());
                reportInfo.setPosId(option.getPosId());
            }


            reportInfo.setSettingsId(DeviceIdManager2.getInstance().getSettingsId());
            reportInfo.setStorageId(DeviceIdManager2.getInstance().getStorageId());
            reportInfo.setBestId(DeviceIdManager2.getInstance().getBestId());

            // The stack trace is set before hashing, so the hash covers it as well.
            reportInfo.setStackTrace(stackTraceToString(e));

            // The hash is taken over the bytes of the serialized ReportInfo in the platform
            // default charset.
            String hash = FileDigestUtils.hash(FileDigestUtils.serialize(reportInfo).toString().getBytes());

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.pageUrl(new byte[]{}, 130), reportInfo.toJsonObject());
            jsonObject.put(StringDecoder.pageUrl(new byte[]{}, 215), EncryptedStrings.decryptString(new byte[]{}
                    , 198));
            // Without an option this key is left out entirely rather than being written with a
            // null value.
            if (option != null) {
                jsonObject.put(StringDecoder.pageUrl(new byte[]{}, 166), option.getPosId());
            }

            // One fixed numeric field, the hash, and two keys that always carry empty strings.
            jsonObject.put(EncryptedStrings.decryptString(new byte[]{}, 9), 1);
            jsonObject.put(EncryptedStrings.decryptString(new byte[]{}, 4), hash);
            jsonObject.put(EncryptedStrings.decryptString(new byte[]{}, 1), "");
            jsonObject.put(StringDecoder.pageUrl(new byte[]{}, 129), "");
            return jsonObject.toString();
        } catch (Throwable throwable) {
            return throwable.toString();
        }
    }
}
