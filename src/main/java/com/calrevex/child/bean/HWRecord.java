/*
 * Groups a session string with two lists, lihw of ObesityRecord and lime of MetricXY.
 */
package com.calrevex.child.bean;

import java.util.List;

public class HWRecord{

	public String session;
	public List<ObesityRecord> lihw;
	public List<MetricXY> lime;
}
