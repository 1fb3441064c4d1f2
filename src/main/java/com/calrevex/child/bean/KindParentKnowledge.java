package com.calrevex.child.bean;

/**
 * A parenting knowledge article of a list.
 */
public class KindParentKnowledge {
	public String knowledgeId;
	public String imageurl;
	public String title;
	/**
	 * type is text, not a number, and nothing here limits its values.
	 */
	public String type;
}
