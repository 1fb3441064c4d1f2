package com.calrevex.child.bean;

/**
 * Request body for the examination list query.
 */
public class ExaminationListBodyParam {
    public String userid;
    public String childid;
    /**
     * Unset int fields stay 0, unlike the String ids, which stay null.
     */
    public int year;
    public int type;
    public int result;
    public int page;
}
