/*
 * Gives the paged "more" frame its title and listeners for the saved knowledge items; a tap is
 * handled by a listener that is given this screen.
 */
package com.calrevex.child.activity;

import android.widget.AdapterView;

import com.calrevex.child.adapter.KindMyCollectionAdapter;
import com.calrevex.child.bean.KindParentKnowledge;
import com.calrevex.child.widget.pulldown.OnRefreshListener;

import java.util.ArrayList;

import yuerhelper.com.R;

/**
 * 我的收藏：分页列出收藏的育儿知识，点击一条按类型打开详情页。
 */
public class KindMyCollectionActivity extends KindPagedListActivity {

	/**
	 * The rows and adapter are package-visible for the refresh and item listeners, which are given
	 * this screen.
	 */
	ArrayList<KindParentKnowledge> collections;
	ArrayList<KindParentKnowledge> cachedCollections;
	KindMyCollectionAdapter adapter;

	/** Row count before the last "more" load (this list's name for totalCount). */
	int loadedCount = 0;

	@Override
	protected int getTitleRes() {
		return R.string.my_collection;
	}

	@Override
	protected OnRefreshListener createRefreshListener() {
		// Pull-down reloads page 1 and pull-up loads the next page through this listener.
		return new CollectionRefreshListener(this);
	}

	@Override
	protected AdapterView.OnItemClickListener createItemClickListener() {
		return new KindMyCollectionItemListener(this);
	}

}
