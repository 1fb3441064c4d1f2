package com.calrevex.child.bean;

/**
 * Pairs device and version details with the ExaminationAdviseBodyParam.
 */
public class ExaminationAdviseParam {
    public Device deviceInfo;
    public AppVersion appVersion;
    /**
     * deviceInfo and appVersion describe the caller, and body carries the query itself.
     */
    public ExaminationAdviseBodyParam body;
}
