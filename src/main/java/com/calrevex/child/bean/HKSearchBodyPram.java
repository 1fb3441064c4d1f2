package com.calrevex.child.bean;

/**
 * Request body for the health knowledge search.
 */
public class HKSearchBodyPram {
    /**
     * page is an int, so an unset page reads as 0.
     */
    public int page;
    public String userid;
    public String searchword;
}
