/*
 * Pairs a Device with an InstallBodyParam as two unchecked fields.
 */
package com.calrevex.child.bean;

public class InstallParam {
	public Device deviceInfo;
	public InstallBodyParam body;
}
