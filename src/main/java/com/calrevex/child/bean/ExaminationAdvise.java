package com.calrevex.child.bean;

/**
 * One advice entry of an examination report.
 */
public class ExaminationAdvise {
    public String title;
    public String desc;
    /**
     * All three fields stay null until filled, because nothing here sets defaults.
     */
    public String keyword;
}
