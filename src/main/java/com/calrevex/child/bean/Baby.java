/*
 * Pairs a child id with a name.
 */
package com.calrevex.child.bean;

public class Baby {
    public long childId;
    public String name;
}
