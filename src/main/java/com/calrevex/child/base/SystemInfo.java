/*
 * Groups a Device and an AppVersion in public fields.
 */
package com.calrevex.child.base;

import com.calrevex.child.bean.AppVersion;
import com.calrevex.child.bean.Device;

public class SystemInfo {
	public Device deviceInfo;
	public AppVersion appVersion;
}
