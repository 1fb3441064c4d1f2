package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.calrevex.child.adapter.KnowledgePhotoAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.KindParentKnowledge;
import com.calrevex.child.widget.pulldown.PullToRefreshGridView;

import java.util.ArrayList;

import yuerhelper.com.R;

/**
 * 图画书推荐/快乐育儿手册/亲子游戏：图片网格，分页加载。
 * The intent flags (2, 3 or 4) are the knowledge type and "title" is the title resource; both are
 * passed on to the detail screen.
 */
public class KindParentChildGameActivity extends BaseActivity {

	ArrayList<KindParentKnowledge> knowledgeList;

	KnowledgePhotoAdapter adapter;

	/** 下拉刷新控件 */
	PullToRefreshGridView pullGridView;

	GridView gridView;

	/** 知识类型 */
	int launchFlags;

	int titleRes;

	/** 页码 */
	int pageIndex = 1;

	/** Cell count before the last "more" load, so the grid can jump to the first new cell. */
	int totalCount = 0;

	/**
	 * A changed detail (a comment or a collection) is passed up to the caller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is passed up, and with no data. Any other result leaves this screen's
		// result as it was.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.app_kind_parent_child_game);
		// The knowledge type travels in the intent flags, not in an extra. The caller must put 2,
		// 3 or 4 there.
		launchFlags = getIntent().getFlags();
		// Falls back to the parent-child game title. The value is handed on to the detail screen.
		titleRes = getIntent().getIntExtra("title", R.string.parent_child_game);
		titleView.setText(titleRes);
		setBackVisible(true);

		pullGridView = (PullToRefreshGridView) findViewById(R.id.gv_parent_child_game);
		gridView = (GridView) pullGridView.getRefreshableView();
		// A tap opens the detail screen with this screen's type and title.
		gridView.setOnItemClickListener(new GameItemClickListener(this));
		pullGridView.setOnRefreshListener(new GameRefreshListener(this));
		// The first page comes through the pull-down path of the refresh listener.
		pullGridView.startRefresh(0L);
	}
}
