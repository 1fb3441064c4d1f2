package com.calrevex.child.bean;

/**
 * Request body for the knowledge list query.
 */
public class KnowledgeBodyParam {
    public int page;
    public String userid;
    public String cateName;
    public String subCateName;
    /**
     * cateId and subCateId are primitive longs, so unset ids read 0.
     */
    public long cateId;
    public long subCateId;
    public int order;
}
