/*
 * Public fields of one leave entry: numeric id, type and status, plus strings for dates, text,
 * names and flags such as isNew.
 */
package com.calrevex.child.bean;

/**
 * A leave request of the history list.
 */
public class LeaveHistory {
    public int id;
    public int type;
    public int status;
    public String leaveId;
    public String date;
    public String content;
    public String isNew;
    public String childName;
    public String className;
    public String startDate;
    public String endDate;
    public String visitName;
    public String reason;
}
