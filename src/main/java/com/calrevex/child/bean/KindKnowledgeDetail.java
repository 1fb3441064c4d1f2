/*
 * Plain holder of one knowledge item's values: all strings, apart from the image address array and
 * the comment list.
 */
package com.calrevex.child.bean;

import java.util.List;

/**
 * The detail of a parenting knowledge article.
 */
public class KindKnowledgeDetail {
	public String knowledgeId;
	public String knowledgeTypeId;
	public String title;
	public String contents;
	public String contents1;
	public String created;
	public String modified;
	public String[] imageurl;
	public String isPraise;
	public String praise;
	public List<Discuss> discussLs;
}
