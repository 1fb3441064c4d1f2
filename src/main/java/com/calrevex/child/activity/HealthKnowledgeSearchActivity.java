/*
 * Lets the user enter a knowledge search keyword or pick one from the saved history, then opens
 * the results screen for it. submitSearch saves the keyword through SearchHistoryManager, reloads
 * the history with SearchLoadTask and starts the results activity for a result. When that screen
 * saves a new keyword it returns result code 10008, and onActivityResult then reloads the history.
 * Deleting an entry removes it from storage and from the in-memory list, and the history area is
 * hidden once the list is empty.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrevex.child.adapter.HistoryAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.HKSearchHistory;
import com.calrevex.child.util.SearchHistoryManager;
import com.calrevex.child.util.ToastUtil;

import java.util.List;

import yuerhelper.com.R;

public class HealthKnowledgeSearchActivity extends BaseActivity {
	List<HKSearchHistory> historyList;

	/** 当前的历史记录 */
	HKSearchHistory currentHistory;

	private ViewGroup historyLayout;
	EditText searchEdit;
	private ImageView searchButton;
	private ListView historyListView;

	HistoryAdapter historyAdapter;

	private View.OnClickListener historyDeleteListener = new SearchTagClickListener(this);

	/**
	 * currentHistory must be set before this is called; a null entry or blank content only shows
	 * the keyword error toast.
	 */
	final void submitSearch() {
		// 判断关键字是否为空
		if (currentHistory == null || TextUtils.isEmpty(currentHistory.getContent())) {
			ToastUtil.showToast(this, R.string.error_input_keywords);
			return;
		}

		// 保存关键字
		SearchHistoryManager.getInstance().saveHistory(currentHistory);
		loadHistory();

		// Started for a result so that the 10008 code set by the results screen comes back to
		// onActivityResult.
		startActivityForResult(
				new Intent(this, HealthKnowledgeSearchResultActivity.class).putExtra("keywords",
						currentHistory.getContent()), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 在有新关键字时才刷新
		if (resultCode == 10008) {
			// Reloads only when the results screen returned 10008, which it sets after saving a
			// keyword different from the one it was opened with.
			loadHistory();
		}
	}

	final void loadHistory() {
		SearchLoadTask loader = new SearchLoadTask(this, this, true, false);
		loader.execute();
	}

	/** 刷新历史栏，没有历史记录就隐藏 */
	final void updateHistoryVisibility() {
		if (historyList == null || historyList.isEmpty()) {
			historyLayout.setVisibility(View.GONE);
		} else {
			historyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Id 0 is ignored. Otherwise the entry is deleted from storage, then the first item in
	 * historyList with that id is removed and the adapter and visibility are refreshed; if no item
	 * matches, the view is left as is.
	 */
	void removeHistory(long id) {
		if (id == 0) {
			return;
		}

		SearchHistoryManager.getInstance().deleteHistory(id);

		// 移除刚删除的
		int removePos = -1;
		for (int i = 0; i < historyList.size(); i++) {
			if (historyList.get(i).getId() == id) {
				removePos = i;
				break;
			}
		}

		if (removePos != -1) {
			historyList.remove(removePos);
			historyAdapter.setHistory(historyList);
			updateHistoryVisibility();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setView(R.layout.a_health_knowledge_search);

		titleView.setText(R.string.erbao_search);

		historyLayout = (ViewGroup) findViewById(R.id.a_health_knowledge_search_history_lay);

		searchEdit = (EditText) findViewById(R.id.a_health_knowledge_edt_search);
		searchButton = (ImageView) findViewById(R.id.a_health_knowledge_iv_search);
		historyListView = (ListView) findViewById(R.id.a_health_knowledge_search_history_lv);

		historyListView.setOnItemClickListener(new SearchHistoryItemClickListener(this));
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchButton.setOnClickListener(this);

		historyAdapter = new HistoryAdapter(this, historyList, historyDeleteListener);
		historyListView.setAdapter(historyAdapter);

		// Loads only when no history list has been filled yet.
		if (historyList == null) {
			loadHistory();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_health_knowledge_iv_search:
			// The button path builds a fresh history entry from the box text; empty text shows the
			// error toast instead.
			if (TextUtils.isEmpty(searchEdit.getText().toString())) {
				ToastUtil.showToast(this, R.string.error_input_keywords);
			} else {
				currentHistory = new HKSearchHistory();
				currentHistory.setContent(searchEdit.getText().toString());
				submitSearch();
			}

			break;
		}
		// Every click, including the search button, is also passed to BaseActivity.
		super.onClick(v);
	}

}
