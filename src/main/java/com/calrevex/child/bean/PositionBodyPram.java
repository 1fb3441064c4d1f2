/*
 * Holds a user id, a postion string and a submitTime long as public fields.
 */
package com.calrevex.child.bean;

public class PositionBodyPram {
    public String userid;
    public String postion;
    public long  submitTime;


}
