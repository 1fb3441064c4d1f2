/*
 * Holds a bound child's display data and an int flag for the default child.
 */
package com.calrevex.child.bean;

public class BindChildInfo {
    public long usersConcernsId;
    public String fullName;
    public String image;
    public int isDefault;
    public String className;
    public String sex;
    public String name;
}
