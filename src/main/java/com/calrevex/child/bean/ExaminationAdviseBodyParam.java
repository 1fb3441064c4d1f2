package com.calrevex.child.bean;

/**
 * Request body for the examination advice query.
 */
public class ExaminationAdviseBodyParam {
    public String userid;
    /**
     * The names are plural but the fields are single Strings, so several values share one string.
     */
    public String keywords;
    public String titles;
}
