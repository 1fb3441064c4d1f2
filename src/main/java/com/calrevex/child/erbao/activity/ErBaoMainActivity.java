/*
 * Home screen of the section: four category tiles, a search box and a pull-to-refresh list of
 * knowledge entries. onCreate takes an optional keyword from the intent, restores a saved list,
 * wires tiles, search and list listeners, and starts a refresh only when the list is empty. The
 * refresh path ends in loadPage, which posts getKnowledgeListByPageTargetIdOrCateId with an
 * ErBaoMainListLoader tied to the list and adapter. Searching opens the search-result screen, and
 * a tile opens the category screen with its type number. A 10003 result from either is passed on
 * to this screen's caller.
 */
package com.calrevex.child.erbao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.erbao.adapter.ErbaoContentAdapter;
import com.calrevex.child.erbao.bean.ErbaoContent;
import com.calrevex.child.util.http.ModuleStatistics;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.PagedListCallback;
import com.calrevex.child.util.http.RequestMethod;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.ArrayList;

import yuerhelper.com.R;

public class ErBaoMainActivity extends BaseActivity {
	/**
	 * Intent extra key under which a caller may pass a starting keyword for the search box and the
	 * list's title filter.
	 */
	public static String extraKey="key";
	private ListView listView;
	
	private String[] typeNames;
	private View[] typeViews;
	ArrayList<ErbaoContent> contents;
	PullToRefreshListView contentList;
	ErbaoContentAdapter contentAdapter;
	PagedListCallback<ErbaoContent, ListView> pageLoader;
	private RequestParams params;
	/**
	 * Page number sent by the next loadPage call; loadPage reads it but never changes it.
	 */
	int page = 1;
	private EditText searchInput;
	private int[] typeIcons = { R.drawable.s_erbao_type1, R.drawable.s_erbao_type2,
			R.drawable.s_erbao_type3, R.drawable.s_erbao_type4 };
	private String keyword = "";

	/**
	 * The loader and params persist across calls, and only "page" is rewritten each time, so
	 * title, targetId, cateId 0 and size 15 stay as first set. For page 3, both the loader's page
	 * index and the "page" field become 3, and requestCode goes to the loader unchanged.
	 */
	void loadPage(int requestCode) {
		if (pageLoader == null) {
			pageLoader = new ErBaoMainListLoader(this, this, contentList, contentAdapter);
		}
		pageLoader.setPageIndex(page);
		pageLoader.setRequestCode(requestCode);
		if (params == null) {
			params = new RequestParams();
			params.put("title", keyword);
			params.put("targetId", 1);
			params.put("cateId", 0);
			params.put("size", 15);

		}
		params.put("page", page);

		params.logParams();
		new NetworkTask(this, false).executeRequest(RequestMethod.POST, "http://api.example/V_1_1_0/ChildCareService.asmx",
				"getKnowledgeListByPageTargetIdOrCateId", params, pageLoader);
	}

	/**
	 * An empty box shows a toast and opens nothing. Otherwise the keyboard is hidden before the
	 * result screen starts with the text as "searchTxt" and no "type" extra.
	 */
	final void search() {
		String key = searchInput.getText().toString();
		if (!TextUtils.isEmpty(key)) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			startActivityForResult(
					new Intent(this, ErBaoSearchResultActivity.class).putExtra("searchTxt", key), 0);
		} else {
			ToastUtil.show(this, R.string.error_input_search_txt);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 10003) {
			setResult(10003);
		}
	}

	@Override
	public void onClick(View v) {
		// -1 means no tile was hit; only the four tile ids set a type, so the search button and
		// the default branch start nothing after the switch.
		int type = -1;
		switch (v.getId()) {
			case R.id.a_erbao_search:
				search();
				break;
			case R.id.a_erbao_type_2:
				type = 2;
				break;
			case R.id.a_erbao_type_1:
				type = 1;
				break;
			case R.id.a_erbao_type_3:
				type = 3;
				break;
			case R.id.a_erbao_type_4:
				type = 4;
				break;

			default:
				super.onClick(v);
				break;

		}
		if (type != -1) {
			startActivityForResult(new Intent(this, ErBaoTypeActivity.class).putExtra("type", type), 0);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_erbao);
		titleView.setText(R.string.erbao);
		Intent intent = getIntent();
		if (intent != null) {
			// getStringExtra gives null when the extra is absent; the TextUtils.isEmpty check
			// below treats null like empty.
			keyword = intent.getStringExtra(extraKey);
		}
		new ModuleStatistics().uploadModuleUsage(this, UserSession.userId, 5);
		if (savedInstanceState != null) {
			// Restoring the list here lets the emptiness check at the end skip a network refresh
			// after recreation.
			contents = savedInstanceState.getParcelableArrayList("Data");
		}
		typeNames = getResources().getStringArray(R.array.type_arrs);
		searchInput = (EditText) findViewById(R.id.a_erbao_edt_search);
		if (!TextUtils.isEmpty(keyword)) {
			searchInput.setText(keyword);
			searchInput.setSelection(keyword.length());
		}
		searchInput.setOnEditorActionListener(new ErBaoMainSearchListener(this));
		findViewById(R.id.a_erbao_search).setOnClickListener(this);
		// Slot 0 holds the type-2 tile and slot 1 the type-1 tile, and slot i gets typeNames[i]
		// and typeIcons[i]. Tile 2 therefore shows the first name and icon, matching how
		// ErBaoTypeActivity picks its title.
		typeViews = new View[4];
		typeViews[1] = findViewById(R.id.a_erbao_type_1);
		typeViews[0] = findViewById(R.id.a_erbao_type_2);
		typeViews[2] = findViewById(R.id.a_erbao_type_3);
		typeViews[3] = findViewById(R.id.a_erbao_type_4);
		for (int i = 0; i < typeViews.length; i++) {
			View v = typeViews[i];
			TextView tv = (TextView) v.findViewById(R.id.in_erbao_type_tv);
			ImageView iv = (ImageView) v.findViewById(R.id.in_erbao_type_iv);
			// The modulo keeps the index inside each array: with only three names, slot 3 would
			// wrap to name 0.
			tv.setText(typeNames[i % typeNames.length]);
			iv.setBackgroundResource(typeIcons[i % typeIcons.length]);
			v.setOnClickListener(this);
		}

		contentList = (PullToRefreshListView) findViewById(R.id.a_erbao_content_lv);
		listView = contentList.getRefreshableView();
		// contents may still be null here; the adapter receives whatever was restored.
		contentAdapter = new ErbaoContentAdapter(this, contents);
		listView.setAdapter(contentAdapter);
		listView.setOnItemClickListener(new ErBaoMainItemClickListener(this));
		contentList.setOnRefreshListener(new ErBaoMainRefreshListener(this));

		// A restored, non-empty list is shown as is, with no reload.
		if (contents == null || contents.size() == 0) {
			contentList.startRefresh(0L);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Saved under "Data", the key onCreate reads back.
			outState.putParcelableArrayList("Data", contents);
		}
	}
}
