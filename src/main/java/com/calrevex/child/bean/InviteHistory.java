/*
 * Plain public record of one invitation, keeping a long date alongside a string createDate.
 */
package com.calrevex.child.bean;

public class InviteHistory {
	public String id;
	public long date;
	public String createDate;
	public String phone;
	public String inviter;
	public String beInvited;
	//邀请状态（1-成功，0-失败）;${name}登录父母端邀请失败，原因：已注册
	public int status;
	
}
