package com.calrevex.child.bean;

/**
 * Pairs device and version details with the HKSearchBodyPram.
 */
public class HKSearchPram {
    public Device deviceInfo;
    public AppVersion appVersion;
    /**
     * body holds the search, and the other two fields describe the calling device.
     */
    public HKSearchBodyPram body;
}
