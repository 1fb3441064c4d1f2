package com.calrevex.child.bean;

/**
 * Pairs device and version details with the KnowledgeTypeBodyParam.
 */
public class KnowledgeTypeParam {
    public Device deviceInfo;
    public AppVersion appVersion;
    /**
     * body holds the query, and the other two fields describe the calling device.
     */
    public KnowledgeTypeBodyParam body;
}
