package com.calrevex.child.bean;

/**
 * A focus item of an examination report.
 */
public class ExaminationFocus {
    /**
     * keyword and title are both plain text, and null until filled.
     */
    public String keyword;
    public String title;
}
