/*
 * Groups a child id string, page and year ints, and a result string.
 */
package com.calrevex.child.bean;

public class PhysiqueTestParam {
    public  String childid;
    public  int    page;
    public  int year;
    public String result;
}
