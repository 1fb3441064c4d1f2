package com.calrevex.child.bean;

/**
 * Reply to a password update.
 */
public class UpdatePasswordResult {
	/**
	 * The reply carries only a status code and a message.
	 */
	public int returnType;
	public String message;
}
