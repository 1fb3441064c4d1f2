package com.calrevex.child.bean;

/**
 * 消息内容
 *
 */
public class InfoCard {
	
	/** 
	 * 缓存标识
	 */
	public int detailId;
	/**
	 * 标题
	 */
	public String detailTitle;
	/**
	 * 内容 摘要备
	 */
	public String detailContent;

	
	/**
	 *  标题icon
	 */
	public String cardIcon;
	/**
	 * 发布时间
	 */
	public long createTime;
	/**
	 * Kept alongside createTime so a preformatted time string can be shown without formatting
	 * again.
	 */
	public String createTimeStr;
	/**
	 * 来源名称
	 */
	public String sourceName;
	/**
	 * 信息状态
	 */
	public int cardStatus;
	/**
	 * 状态图标
	 */
	public String cardStatusIcon;
	
	/**
	 * 标题url
	 */
	public String titleUrl;
	/**
	 * 标题交互类型
	 */
	public int titleReqType;
	public String pictures;
	/**
	 * 详情消息 url
	 */
	public String contentUrl;
	/**
	 * 详情消息 交互类型
	 */
	public int contentReqType;
	
	public String cardTitle;
	
	public String detailParam;

}
