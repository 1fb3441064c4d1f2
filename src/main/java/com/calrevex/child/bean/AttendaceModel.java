/*
 * Describes one day entry: day text, today and selected flags, a usage code and a status code. The
 * constants give the status values 0 to 4 and the usage values 0 to 2. Both fields are plain ints,
 * so other values are not rejected.
 */
package com.calrevex.child.bean;

public class AttendaceModel {
    public static final int ATTENDACE_STATUS_NONE = 0;
    public static final int ATTENDACE_STATUS_AWAY_FROM_SCHOOL = 1;
    public static final int ATTENDACE_STATUS_DROPOUT = 2;
    public static final int ATTENDACE_STATUS_ASK_FOR_LEAVE = 3;
    public static final int ATTENDACE_STATUS_IN_ATTENDACE = 4;

    public static final int ATTENDACE_USAGE_EMPTY = 0;
    public static final int ATTENDACE_USAGE_WEEK_DAY = 1;
    public static final int ATTENDACE_USAGE_DAY = 2;

    public String day;
    public String dayString;
    public boolean isToday;
    public boolean selected;
    public int usage;
    public int status;
}
