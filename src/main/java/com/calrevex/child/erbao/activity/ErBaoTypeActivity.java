/*
 * Shows the knowledge list for one category number, with a search box that narrows a search to
 * that category. onCreate takes the type from the intent (default 1) or from saved state, picks
 * the title from type_arrs, and wires the search box, button and list. It starts a refresh only
 * when no saved list exists. loadPage posts getKnowledgeListByPageTargetIdOrCateId with an empty
 * title and cateId set to the type through ErBaoTypeListLoader. Search opens the result screen
 * with both text and type, and a 10003 result is forwarded to this screen's caller.
 */
package com.calrevex.child.erbao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.erbao.adapter.ErbaoContentAdapter;
import com.calrevex.child.erbao.bean.ErbaoContent;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.PagedListCallback;
import com.calrevex.child.util.http.RequestMethod;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.ArrayList;

import yuerhelper.com.R;

public class ErBaoTypeActivity extends BaseActivity {
	private EditText searchInput;
	private ListView listView;

	private String[] typeNames;
	/**
	 * Category number as sent by the main screen's tiles (1 to 4); it serves both as cateId and as
	 * the title selector.
	 */
	int type;
	ArrayList<ErbaoContent> contents;
	PullToRefreshListView contentList;
	ErbaoContentAdapter contentAdapter;
	PagedListCallback<ErbaoContent, ListView> pageLoader;
	private RequestParams params;
	int page = 1;

	/**
	 * The title is always empty here, so this screen lists the whole category; text filtering
	 * happens only on the result screen.
	 */
	void loadPage(int requestCode) {
		if (pageLoader == null) {
			pageLoader = new ErBaoTypeListLoader(this, this, contentList, contentAdapter);
		}
		pageLoader.setPageIndex(page);
		pageLoader.setRequestCode(requestCode);
		if (params == null) {
			params = new RequestParams();
			// Once set, these fields stay fixed for the activity's life; each call rewrites only
			// "page".
			params.put("title", "");
			params.put("targetId", 1);
			params.put("cateId", type);
			params.put("size", 15);

		}
		params.put("page", page);

		new NetworkTask(this, false).executeRequest(RequestMethod.POST, "http://api.example/V_1_1_0/ChildCareService.asmx",
				"getKnowledgeListByPageTargetIdOrCateId", params, pageLoader);
	}

	/**
	 * An empty box gives a toast. Otherwise the keyboard is hidden and the result screen gets the
	 * text plus this type under request code 1, so its cateId matches this category.
	 */
	final void search() {
		String key = searchInput.getText().toString();
		if (!TextUtils.isEmpty(key)) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			startActivityForResult(
					new Intent(this, ErBaoSearchResultActivity.class).putExtra("searchTxt", key).putExtra("type", type), 1);
		} else {
			ToastUtil.show(this, R.string.error_input_search_txt);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is ignored; any child returning 10003 has it forwarded.
		if (resultCode == 10003) {
			setResult(10003);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_erbao_list_by_type_search:
			search();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_erbao_list_by_type);

		if (savedInstanceState == null) {
			Intent intent = getIntent();
			// With no "type" extra the screen opens category 1.
			type = intent.getIntExtra("type", 1);
		} else {
			// On recreation the type comes from saved state rather than the intent, so both must
			// be saved together in onSaveInstanceState.
			contents = savedInstanceState.getParcelableArrayList("Data");
			type = savedInstanceState.getInt("type");
		}
		typeNames = getResources().getStringArray(R.array.type_arrs);
		// types 1 and 2 swap places in type_arrs
		if (type == 1) {
			titleView.setText(typeNames[1]);
		} else if (type == 2) {
			titleView.setText(typeNames[0]);
		} else {
			// For types 3 and 4 the name index is type minus one, so type 4 reads typeNames[3].
			titleView.setText(typeNames[type - 1]);
		}
		searchInput = (EditText) findViewById(R.id.a_erbao_list_by_type_edt_search);
		searchInput.setOnEditorActionListener(new ErBaoTypeSearchListener(this));
		findViewById(R.id.a_erbao_list_by_type_search).setOnClickListener(this);
		contentList = (PullToRefreshListView) findViewById(R.id.a_erbao_content_lv);
		listView = contentList.getRefreshableView();
		listView.setOnItemClickListener(new ErBaoTypeItemClickListener(this));
		contentList.setOnRefreshListener(new ErBaoTypeRefreshListener(this));
		contentAdapter = new ErbaoContentAdapter(this, contents);
		listView.setAdapter(contentAdapter);
		// A restored, non-empty list is shown without a new request.
		if (contents == null || contents.size() == 0) {
			contentList.startRefresh(0L);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putParcelableArrayList("Data", contents);
			// Type is saved alongside the list because onCreate reads it only from saved state on
			// recreation.
			outState.putInt("type", type);
		}
	}
}
