/*
 * Routes list pull events to KindMoreFilesLoadTask. Type 1 restarts at page 1. Type 2 loads the
 * next page only once a first page has been stored, and first records the entry count for
 * scrolling. Without a stored list, it closes the header and shows the no-network notice.
 */
package com.calrevex.child.activity;

import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.pulldown.OnRefreshListener;

import yuerhelper.com.R;

class KindMoreFilesRefreshListener implements OnRefreshListener {
	final KindMoreFilesActivity activity;

	KindMoreFilesRefreshListener(KindMoreFilesActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		//下拉刷新
		int type = activity.listView.getRefreshType() ;
		if(type == 1){
			activity.pageIndex = 1;
			new KindMoreFilesLoadTask(activity,false).execute(0);
		}else if(2 == type){//自动加载
			if(activity.dossiers != null){//第一次加载成功了
				activity.pageIndex ++;
				activity.totalCount = activity.dossiers.size();
				new KindMoreFilesLoadTask(activity,false).execute(1 );
			}else{//未成功一次请求,不触发
				activity.listView.onRefreshComplete();
				ToastUtil.show(activity.getApplicationContext(), R.string.no_net_or_service);
			}
		}
	}
}
