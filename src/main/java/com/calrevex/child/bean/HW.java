package com.calrevex.child.bean;

/**
 * A height and weight measure of a class.
 */
public class HW {
    /**
     * No units are fixed here, and both measures default to 0.0 until set.
     */
    public double height;
    public double weight;
    public String classname;
    public String id;
}
