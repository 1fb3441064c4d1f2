/*
 * Routes grid pull events to GameLoadTask. Type 1 restarts at page 1. Type 2 asks for the next
 * page only once a first page has loaded, after saving the current item count as totalCount for
 * the scroll target. Without a loaded list, it closes the refresh header and shows the no-network
 * notice.
 */
package com.calrevex.child.activity;

import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.pulldown.OnRefreshListener;

import yuerhelper.com.R;

class GameRefreshListener implements OnRefreshListener {
    final KindParentChildGameActivity activity;

	GameRefreshListener(KindParentChildGameActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		//下拉刷新
		int type = activity.pullGridView.getRefreshType();
		if(type == 1){
			activity.pageIndex = 1;
			new GameLoadTask(activity,false).execute(0);
		}else if(2 == type){//自动加载
			if(activity.knowledgeList != null){//第一次加载成功了
				activity.totalCount = activity.knowledgeList.size();
				activity.pageIndex ++;
				new GameLoadTask(activity,false).execute(1);
			}else{//未成功一次请求,不触发
				activity.pullGridView.onRefreshComplete();
				ToastUtil.show(activity.getApplicationContext(), R.string.no_net_or_service);
			}
		}
	}
}
