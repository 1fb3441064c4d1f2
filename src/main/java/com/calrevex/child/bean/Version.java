/*
 * Public-field record of a release: name, url, versionName and integer versionCode.
 */
package com.calrevex.child.bean;

public class Version {
	public String name;
	public String url;
	public String versionName;
	public int versionCode;
}
