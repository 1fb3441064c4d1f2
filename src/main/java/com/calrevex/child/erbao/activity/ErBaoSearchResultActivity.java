/*
 * Lists knowledge entries matching a search text, optionally inside one category. The keyword and
 * category come from the intent on first start and from saved state afterwards, along with the
 * saved list. A refresh starts only when that list is empty, leading to loadPage. It posts
 * getKnowledgeListByPageTargetIdOrCateId with the keyword as title and the category as cateId
 * through an ErBaoSearchResultListLoader. A 10003 result from a child screen is forwarded to this
 * screen's caller.
 */
package com.calrevex.child.erbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.erbao.adapter.ErbaoSearchAdapter;
import com.calrevex.child.erbao.bean.ErbaoContent;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.PagedListCallback;
import com.calrevex.child.util.http.RequestMethod;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.ArrayList;

import yuerhelper.com.R;

public class ErBaoSearchResultActivity extends BaseActivity {
	private int type;
	private ListView listView;

	private String keyword;
	ArrayList<ErbaoContent> contents;
	PullToRefreshListView contentList;
	ErbaoSearchAdapter contentAdapter;
	PagedListCallback<ErbaoContent, ListView> pageLoader;
	private RequestParams params;
	int page = 1;

	/**
	 * The filters are fixed on the first call, so later calls change only "page"; for page 2 both
	 * the loader's index and "page" are 2.
	 */
	void loadPage(int requestCode) {
		if (pageLoader == null) {
			pageLoader = new ErBaoSearchResultListLoader(this, this, contentList, contentAdapter);
		}
		pageLoader.setPageIndex(page);
		pageLoader.setRequestCode(requestCode);
		if (params == null) {
			params = new RequestParams();
			params.put("title", keyword);
			params.put("targetId", 1);
			params.put("cateId", type);
			params.put("size", 15);

		}
		params.put("page", page);

		new NetworkTask(this, false).executeRequest(RequestMethod.POST, "http://api.example/V_1_1_0/ChildCareService.asmx",
				"getKnowledgeListByPageTargetIdOrCateId", params, pageLoader);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 10003) {
			setResult(10003);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_erbao_search);
		titleView.setText(R.string.search);

		if (savedInstanceState == null) {
			Intent intent = getIntent();
			keyword = intent.getStringExtra("searchTxt");
			// The main screen passes no "type", so cateId is 0 for its searches, while the
			// category screen passes its own type.
			type = intent.getIntExtra("type", 0);
		} else {
			keyword = savedInstanceState.getString("searchTxt");
			type = savedInstanceState.getInt("type");
			contents = savedInstanceState.getParcelableArrayList("Data");
		}

		contentList = (PullToRefreshListView) findViewById(R.id.a_erbao_search_lv);
		listView = contentList.getRefreshableView();
		contentList.setOnRefreshListener(new ErBaoSearchResultRefreshListener(this));
		contentAdapter = new ErbaoSearchAdapter(this, contents);
		listView.setAdapter(contentAdapter);
		listView.setOnItemClickListener(new ErBaoSearchResultItemClickListener(this));
		// With a restored, non-empty list no request is sent until the user pulls to refresh.
		if (contents == null || contents.size() == 0) {
			contentList.startRefresh(0L);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putParcelableArrayList("Data", contents);
			outState.putString("searchTxt", keyword);
			// All three values are saved so that recreation does not depend on the intent.
			outState.putInt("type", type);
		}
	}
}
