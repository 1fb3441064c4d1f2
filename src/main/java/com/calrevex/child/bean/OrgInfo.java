/*
 * Pairs an int orgId with a fullName string and has no behaviour.
 */
package com.calrevex.child.bean;

public class OrgInfo {
    public int orgId;
    public String fullName;
}
