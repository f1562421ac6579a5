/*
 * Holds one report about the app, the device's ids and a failure's stack trace. Callers fill it
 * through the setters. toJsonObject then hands the whole object to FileDigestUtils.serialize,
 * which maps each instance field to a JSON key of the same name, so the field names are the
 * payload's keys. Fields left unset come out as JSON null.
 */
package com.vivo.mobilead.antifraud.deviceid;

import com.vivo.mobilead.antifraud.util.FileDigestUtils;

import org.json.JSONObject;

/** What AntiFraudReporter tells about the app, the device's ids and a failure. */
public final class ReportInfo {

    private String packageName;
    private String appName;
    private String sdkVersion;
    private String osVersion;
    private String model;
    private String appId;
    private String posId;
    private String settingsId;
    private String storageId;
    private String bestId;
    /**
     * The failure's trace as one string.
     */
    private String stackTrace;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setSettingsId(String settingsId) {
        this.settingsId = settingsId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public void setBestId(String bestId) {
        this.bestId = bestId;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    /**
     * Throws if reflection or JSON building fails; the caller decides what to send then.
     */
    public JSONObject toJsonObject() throws Exception {
        return FileDigestUtils.serialize(this);
    }
}
