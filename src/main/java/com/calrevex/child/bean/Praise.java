package com.calrevex.child.bean;

import java.io.Serializable;

/**
 * One praise of a picture.
 */
public class Praise implements Serializable {
	/**
	 * Being Serializable lets SchoolAndFamiliaData put lists of praises into a parcel through
	 * writeList.
	 */
	public String PraiseId;
	public String PraiseUserId;
	public String PraiseUserIdentity;
}
