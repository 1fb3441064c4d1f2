/*
 * The callback a KeywordSpan calls with the keyword that was tapped.
 */
package com.calrevex.child.adapter;

/**
 * 用于接收关键词点击事件
 */
interface KeywordListener {
	
	public void onKeywordSelected(String keyword);

}
