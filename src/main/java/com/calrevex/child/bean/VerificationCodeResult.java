/*
 * Reply holder with an integer returnType and a message text.
 */
package com.calrevex.child.bean;

public class VerificationCodeResult {
public int returnType;
public String message;
}
