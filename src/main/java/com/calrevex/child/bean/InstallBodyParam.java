/*
 * Carries install data as public fields, with no methods or checks.
 */
package com.calrevex.child.bean;

public class InstallBodyParam {
	public  String  userid;
	public  long installTime;
	// 下载渠道
	public String downLoadChannel;
	
	// 安装类型
    public int installType;
}
