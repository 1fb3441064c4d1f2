package com.calrevex.child.bean;

/**
 * Reply to a registration.
 */
public class RegisterResult {
	public int returnType;
	public String message;
	/**
	 * userId is a string here; nothing converts it to a number.
	 */
	public String userId;
}
