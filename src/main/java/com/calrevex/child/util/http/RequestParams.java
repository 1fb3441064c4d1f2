/*
 * Ordered parameter map kept as two parallel lists, where a key and its value share an index.
 * Every method locks the instance, and insertion order is the order in which encodeParams and
 * logParams write pairs.
 */
package com.calrevex.child.util.http;

import android.text.TextUtils;

import com.calrevex.child.util.LogUtil;

import java.util.ArrayList;

public class RequestParams {
	private ArrayList<String> keys = new ArrayList<String>();
	private ArrayList<Object> values = new ArrayList<Object>();

	/**
	 * 查找key所在的index
	 */
	private synchronized int indexOfKey(String key) {
		return keys.indexOf(key);
	}

	/**
	 * map中键值对数量
	 */
	public synchronized int size() {
		return keys.size();
	}

	/**
	 * 查找key,找到了先找index,再找value,找不到返回null.
	 */
	public synchronized Object get(String key) {
		int index = indexOfKey(key);
		if (index < 0 || index >= keys.size()) {
			return null;
		} else {
			return values.get(index);
		}
	}

	/**
	 * 找到指定index的key
	 */
	public synchronized String getKey(int index) {
		if (index < 0 || index >= keys.size()) {
			return null;
		}
		return keys.get(index);
	}

	/**
	 * 添加键值对
	 */
	public synchronized void put(String key, Object value) {
		// Empty or null keys are dropped, and a null value is stored as an empty string so later
		// toString calls on it do not fail.
		if (TextUtils.isEmpty(key)) {
			return;
		}
		if (value == null) {
			value = "";
		}
		// A repeated key replaces its value in place and keeps its original position.
		if (containsKey(key)) {
			int index = keys.indexOf(key);
			values.set(index, value);
		} else {
			keys.add(key);
			values.add(value);
		}
	}

	/**
	 * 请求参数打印log
	 */
	public synchronized void logParams() {
		StringBuilder builder = new StringBuilder();
		for (String key : keys) {
			// Example: keys a and b with values 1 and 2 log as a=1&b=2; values are not URL-encoded
			// here.
			builder.append(key).append('=').append(get(key)).append('&');
		}
		if (builder.length() > 0) {
			builder.deleteCharAt(builder.length() - 1);
		}
		LogUtil.info(builder);
	}

	/**
	 * Called last, once every parameter is put; logs the parameters like {@link #logParams}.
	 */
	public synchronized void build() {
		logParams();
	}

	/**
	 * key是否存在
	 */
	public synchronized boolean containsKey(String key) {
		return keys.contains(key);
	}
}
