/*
 * Plain holder for one report: its id, a long date and its text content.
 */
package com.calrevex.child.bean;

public class Report {
    /**
     * 报告ID
     * */
    public int id;
    /**
     * 报告日期
     */
    public long evalDate;
    /**
     * 报告内容
     */

    public String evalContent;
}
