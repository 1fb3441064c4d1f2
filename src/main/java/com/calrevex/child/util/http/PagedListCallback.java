/*
 * Feeds pages of results into a list adapter and tracks the next page number. The code treats
 * request code 10022 as a refresh that replaces the adapter's items. Any other code appends, or
 * replaces when the adapter holds no list yet. onFinish ends the pull-to-refresh animation.
 */
package com.calrevex.child.util.http;

import android.content.Context;
import android.widget.AbsListView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.pulldown.PullToRefreshBase;

import java.util.List;

import yuerhelper.com.R;

public abstract class PagedListCallback<T, V extends AbsListView> extends
		BaseCallback {
	private PullToRefreshBase<V> pullDown;
	private BaseListAdapter<T> adapter;
	private int pageIndex;
	/**
	 * Defaults to the refresh path until setRequestCode changes it.
	 */
	private int requestCode = 10022;

	public PagedListCallback(Context context, PullToRefreshBase<V> pullDown,
			BaseListAdapter<T> adapter) {
		super(context);
		this.pullDown = pullDown;
		this.adapter = adapter;
		this.pageIndex = 1;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object obj) {
		List<T> origenList = adapter.getItems();
		// Throws ClassCastException if the parsed result is not a List.
		List<T> newList = (List<T>) obj;
		// 请求数据为空：刷新时清空当前数据并提示无数据，否则提示没有更多数据
		if (newList == null || newList.isEmpty()) {
			// An empty refresh clears the shown items and resets pageIndex to 1; an empty
			// load-more only shows a toast and leaves pageIndex as it was.
			if (requestCode == 10022) {
				ToastUtil.show(context, R.string.no_data);
				if (origenList != null) {
					origenList.clear();
					adapter.notifyDataSetChanged();
				}
				pageIndex = 1;
			} else {
				ToastUtil.show(context, R.string.no_more_data);
			}
			return;
		}
		// 刷新数据，重新设置适配器上的数据内容
		if (requestCode == 10022) {
			adapter.setItems(newList);
			pageIndex = 2;
		} else {
			// 若列表旧的数据为空，则等同于刷新
			if (origenList == null) {
				adapter.setItems(newList);
				pageIndex = 2;
			} else {
				// 添加新的数据到适配器上
				origenList.addAll(newList);
				// Example: after a refresh pageIndex is 2, and one successful load-more appends
				// its items and makes it 3.
				pageIndex++;
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFinish() {
		pullDown.stopRefresh();
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
