package com.calrevex.child.bean;

/**
 * Pairs device and version details with the KnowledgeBodyParam.
 */
public class KnowledgeParam {
    public Device deviceInfo;
    public AppVersion appVersion;
    /**
     * body holds the query, and the other two fields describe the calling device.
     */
    public KnowledgeBodyParam body;
}
