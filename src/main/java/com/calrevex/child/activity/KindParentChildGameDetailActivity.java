/*
 * Detail screen for a knowledge item of type 2, 3 or 4. onCreate reads the id and type from the
 * intent and starts KnowledgeDetailTask. The picture pager reports page changes to
 * PageIndicatorListener2, the collect area reports to CollectButtonListener and the comment count
 * to DiscussClickListener, and each of these gets this screen. The fields are package-private,
 * open to the task and listener classes of the package that are handed this screen.
 * renderDiscusses redraws the comment rows from discusses, and a successful login started here
 * loads the whole detail again.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.child.adapter.BigPicPagerAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Discuss;
import com.calrevex.child.bean.KindKnowledgeDetail;
import com.calrevex.child.dialog.DiscussEditDialog;
import com.calrevex.child.dialog.DiscussItemView;

import java.util.List;

import yuerhelper.com.R;

/**
 * 亲子游戏/图画书推荐/快乐育儿手册的详情：标题、图片（带圆点指示）、两段内容、收藏和评论。
 * Started with "knowledgeId", "typeId" (2, 3 or 4) and "title" (a string resource); the detail is
 * loaded by KnowledgeDetailTask.
 */
public class KindParentChildGameDetailActivity extends BaseActivity {

	/** 育儿知识实体类 */
	KindKnowledgeDetail knowledgeDetail;

	String knowledgeId;

	/** 2 绘本推荐, 3 快乐育儿手册, 4 亲子游戏 */
	int typeId;

	/** 评论集合 */
	List<Discuss> discusses;

	/** 育儿知识的评论类型 */
	int discussLimit = 4;

	DiscussEditDialog discussDialog;

	TextView discussCountView;

	/** 是否已收藏 */
	boolean collected;

	ImageView collectionIcon;

	TextView collectionCountView;

	String[] picUrls;

	ViewPager picPager;

	BigPicPagerAdapter picAdapter;

	/** 图片下方的圆点 */
	ImageView[] pointViews;

	LinearLayout pointContainer;

	View gameContainer;

	TextView gameTitleView;

	TextView gameContentView;

	TextView gameContents1View;

	View contentLayout1;

	View contentLayout2;

	/** 添加评论集合的ViewGroup */
	private ViewGroup discussGroup;

	private void initView() {
		// getIntExtra gives a string resource id, with parent_child_game when there is no "title"
		// extra; setText(int) resolves it to text.
		titleView.setText(getIntent().getIntExtra("title", R.string.parent_child_game));
		setBackVisible(true);
		gameContainer = findViewById(R.id.a_game_detail_lay_content);
		gameTitleView = (TextView) findViewById(R.id.a_game_detail_tv_title);
		picPager = (ViewPager) findViewById(R.id.a_game_detail_vp_pic);
		pointContainer = (LinearLayout) findViewById(R.id.a_game_detail_lay_point);
		contentLayout1 = findViewById(R.id.a_game_detail_lay_content1);
		contentLayout2 = findViewById(R.id.a_game_detail_lay_content2);
		gameContentView = (TextView) findViewById(R.id.a_game_detail_tv_content1);
		gameContents1View = (TextView) findViewById(R.id.a_game_detail_tv_content2);
		collectionIcon = (ImageView) findViewById(R.id.a_game_detail_iv_collection);
		collectionCountView = (TextView) findViewById(R.id.a_game_detail_tv_collection);
		discussCountView = (TextView) findViewById(R.id.a_game_detail_tv_discuss_count);
		discussGroup = (ViewGroup) findViewById(R.id.a_game_detail_lay_discuss);

		// Each listener is given this screen, and through it reaches the fields above.
		picPager.setOnPageChangeListener(new PageIndicatorListener2(this));
		findViewById(R.id.a_game_detail_lay_collection).setOnClickListener(new CollectButtonListener(this));
		discussCountView.setOnClickListener(new DiscussClickListener(this));
	}

	/**
	 * Rebuilds the comment rows from discusses; a reply from a row comes back through
	 * DiscussCallback.
	 */
	final void renderDiscusses() {
		// All rows are removed first, so calling this again after a reply or a reload never
		// doubles the list.
		discussGroup.removeAllViews();
		// With no comments, the count shows 0 and the group stays empty.
		if (discusses == null || discusses.size() == 0) {
			discussCountView.setText("0");
			return;
		}
		for (int i = 0; i < discusses.size(); i++) {
			// Each row gets its own DiscussCallback and the id from knowledgeDetail, so
			// knowledgeDetail must be set before a non-empty list is drawn.
			DiscussItemView itemView = new DiscussItemView(this, knowledgeDetail.knowledgeId,
					discussLimit, new DiscussCallback(this));
			itemView.setDiscuss(discusses.get(i));
			discussGroup.addView(itemView);
		}
		// The count is the number of rows drawn; for example, three comments show "3".
		discussCountView.setText(discusses.size() + "");
	}

	/**
	 * Login started from collecting (1) or commenting (2): after a login the detail is loaded
	 * again, so the collected state is the new user's.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a cancelled login, leaves the screen as it is.
		if (resultCode == RESULT_OK && (requestCode == 1 || requestCode == 2)) {
			new KnowledgeDetailTask(this, this, true, true).execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.app_kind_parent_child_game_detail);
		initView();
		Intent intent = getIntent();
		knowledgeId = intent.getStringExtra("knowledgeId");
		// Type 4 is the default when the extra is absent.
		typeId = intent.getIntExtra("typeId", 4);
		// An empty or missing id falls back to "0" before the detail load.
		if (TextUtils.isEmpty(knowledgeId)) {
			knowledgeId = "0";
		}
		// Started after initView, so the views are found before the load begins.
		new KnowledgeDetailTask(this, this, true, true).execute();
	}
}
