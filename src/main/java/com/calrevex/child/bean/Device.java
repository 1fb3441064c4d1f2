/*
 * Holds one device description as thirteen fields with getters and setters and no logic. The full
 * constructor takes the fields in declaration order, id first, and the no-argument constructor
 * leaves all of them null.
 */
package com.calrevex.child.bean;

/**
 * Device details sent with requests (BaseParam.device) and kept by DeviceManager; greenDAO entity.
 */
public class Device {
    /**
     * id is a boxed Long and may be null; it is a separate value from the text deviceId.
     */
    private Long id;
    private String deviceId;
    private String imei;
    private String model;
    private String systemType;
    private String systemVersion;
    private String macAddress;
    private String ipAddress;
    /**
     * resolution, network and carrier are free text; nothing here validates them.
     */
    private String resolution;
    private String network;
    private String carrier;
    /**
     * latidute and longitude are strings, not numbers, so no range or format is checked here; the
     * field and its accessors use the spelling latidute, and callers must use that name.
     */
    private String latidute;
    private String longitude;

    public Device() {
    }

    /**
     * Arguments map one to one onto the fields of the same names; twelve of them are Strings, so
     * two swapped String arguments still compile.
     */
    public Device(Long id, String deviceId, String imei, String model, String systemType, String systemVersion, String macAddress, String ipAddress, String resolution, String network, String carrier, String latidute, String longitude) {
        this.id = id;
        this.deviceId = deviceId;
        this.imei = imei;
        this.model = model;
        this.systemType = systemType;
        this.systemVersion = systemVersion;
        this.macAddress = macAddress;
        this.ipAddress = ipAddress;
        this.resolution = resolution;
        this.network = network;
        this.carrier = carrier;
        this.latidute = latidute;
        this.longitude = longitude;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getLatidute() {
        return latidute;
    }

    public void setLatidute(String latidute) {
        this.latidute = latidute;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}

