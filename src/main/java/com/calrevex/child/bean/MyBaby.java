/*
 * Keeps two public lists whose element types are MyBabyInfo and its superclass BabyInfo.
 */
package com.calrevex.child.bean;

import java.util.List;

public class MyBaby {

	//家人宝宝
	public List<MyBabyInfo> jianhr;
	
	//重要亲友
	public List<BabyInfo> invited;
	
}
