/*
 * A plain holder of device values, each with its own getter and setter. It has no logic, and
 * nothing checks the values.
 */
package com.vivo.mobilead.model;

/** The device values SensitiveParamsHelper has read so far. */
public class SensitiveParams {
    /**
     * Every String field stays null until its setter runs, so its getter returns null until then.
     */
    private String mac;
    private String ua;
    private String ip;
    private String androidId;
    private String carrier;
    private String oaid;
    private String vaid;
    /**
     * It starts at -1 rather than int's default of 0, so a status that was never set is told apart
     * from a stored 0.
     */
    private int oaidStatus = -1;
    private String imei;
    private String mncmcc;
    private String location;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public int getOaidStatus() {
        return oaidStatus;
    }

    public void setOaidStatus(int oaidStatus) {
        this.oaidStatus = oaidStatus;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMncmcc() {
        return mncmcc;
    }

    public void setMncmcc(String mncmcc) {
        this.mncmcc = mncmcc;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
