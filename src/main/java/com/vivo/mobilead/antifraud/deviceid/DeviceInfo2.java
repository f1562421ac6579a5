/*
 * Plain holder for one device-information payload. The setters take the stored ids from the id
 * manager, and DeviceInfo sets the package-private fields directly. FileDigestUtils.serialize
 * turns every instance field, private or not, into a JSON key named after the field, so renaming
 * or adding a field changes the payload.
 */
package com.vivo.mobilead.antifraud.deviceid;

/** The device information sent to the anti-fraud server: the stored ids and what the collectors read. */
public final class DeviceInfo2 {

    private String hashId;
    private String storageId;
    private String settingsId;
    private String listId;
    private String packageId;
    private String externalId;
    private String bestId;
    private String uidName;
    /**
     * The bit flags passed to getIdByType: bit 1 test mode, bit 2 native-method checks.
     */
    int type;
    String oemId;
    /**
     * The Object fields go through JSONObject.wrap as they are, so collections, maps, arrays and
     * JSON values are all accepted.
     */
    Object battery;
    Object stickyExtras;
    Object sensors;
    Object cellInfo;
    String cellId;
    Object build;
    String fingerprint;
    Object apk;
    Object probe;
    /**
     * Stays null unless bit 2 of type is set.
     */
    Object nativeMethods;

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public void setSettingsId(String settingsId) {
        this.settingsId = settingsId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setBestId(String bestId) {
        this.bestId = bestId;
    }

    public void setUidName(String uidName) {
        this.uidName = uidName;
    }
}
