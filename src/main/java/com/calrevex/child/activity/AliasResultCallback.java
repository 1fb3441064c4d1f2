/*
 * Receives the push library's reply to the alias change made during logout and only logs the
 * result code and alias; the tags are ignored.
 */
package com.calrevex.child.activity;

import cn.jpush.android.api.TagAliasCallback;

import com.calrevex.child.util.LogUtil;

import java.util.Set;

/**
 * 别名结果回调
 */
class AliasResultCallback implements TagAliasCallback {

	final LogoutCallback owner;

	/**
	 * 构造方法
	 * @param owner 拥有者
	 */
	AliasResultCallback(LogoutCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		LogUtil.info("set alias="+code+"   alias="+alias);
	}

}
