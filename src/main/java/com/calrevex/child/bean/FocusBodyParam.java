package com.calrevex.child.bean;

/**
 * Request body for the focus query.
 */
public class FocusBodyParam {
    /**
     * Both ids are plain Strings and stay null until set.
     */
    public String childid;
    public String userid;
}
