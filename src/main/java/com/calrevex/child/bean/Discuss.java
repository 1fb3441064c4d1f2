package com.calrevex.child.bean;

import java.io.Serializable;

/**
 * One comment: who wrote it, to whom it replies, and its text; field names follow the XML tags.
 */
public class Discuss implements Serializable {
	/**
	 * All fields are Strings, so default Java serialization covers every field without extra code.
	 */
	public String DiscussId;
	public String ReplyId;
	public String DiscussFromUserId;
	public String DiscussFromStudentId;
	public String DiscussFromUserTel;
	public String DiscussFromUserIdentity;
	public String DiscussToUserId;
	public String DiscussToStudentId;
	public String DiscussToUserTel;
	public String DiscussToUserIdentity;
	public String DiscussContent;
	public String CreatDate;
}
