/*
 * Pairs a type label with a selection flag, with no logic.
 */
package com.calrevex.child.bean;

public class SickType {
    /**
     * 病种
     */
    public String type;

    /**
     * true 选中
     */
    public boolean isSelected;
}
