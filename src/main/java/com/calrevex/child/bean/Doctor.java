/*
 * Holds a doctor's title, name, ids, image, department, expert text and integer price as public
 * fields.
 */
package com.calrevex.child.bean;

/**
 * 数据模型
 */
public class Doctor extends Bean {

    public String docTitle;
    public String name;
    public int doctorId;
    public String image;
    public int hospitalId;
    public String department;
    public String expert;
    public int price;

}
