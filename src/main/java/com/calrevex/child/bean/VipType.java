/*
 * Pairs an int type id with a display name, with no logic.
 */
package com.calrevex.child.bean;

public class VipType {
    /**
     * 会员Id，
     */
    public int type;

    /**
     * 会员名称
     */
    public String name;
}
