package com.calrevex.child.bean;

/**
 * Pairs device and version details with the FocusBodyParam.
 */
public class FocusParam {
    public Device deviceInfo;
    public AppVersion appVersion;
    /**
     * body holds the query, and the other two fields describe the calling device.
     */
    public FocusBodyParam body;
}
