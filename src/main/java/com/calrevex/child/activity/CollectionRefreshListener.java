/*
 * Starts collection loads from the pull-to-refresh list. Refresh type 1 resets to page 1. Type 2
 * asks for the next page, but only after a first page has been stored, and it first records the
 * current row count, which CollectionLoadTask uses as the scroll target.
 */
package com.calrevex.child.activity;

import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.pulldown.OnRefreshListener;

import yuerhelper.com.R;

class CollectionRefreshListener implements OnRefreshListener{
    final KindMyCollectionActivity activity;

	CollectionRefreshListener(KindMyCollectionActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		//下拉刷新
		int type = activity.listView.getRefreshType();
		if(type == 1){
			activity.pageIndex = 1;
			new CollectionLoadTask(activity,false).execute(0);
		}else if(2 == type){//自动加载
			if(activity.collections != null){//第一次加载成功了
				activity.pageIndex ++;
				activity.loadedCount = activity.collections.size();
				new  CollectionLoadTask(activity,false).execute(1 );
			}else{//未成功一次请求,不触发
				activity.listView.onRefreshComplete();
				ToastUtil.show(activity.getApplicationContext(), R.string.no_net_or_service);
			}
		}
	}
}
