/*
 * Loads one growth archive entry from the service and shows its title, content, teacher
 * evaluations and discussion items. Buttons let the user add an evaluation, add a discussion, open
 * an album or view more archives. requestArchive sends the request with EvaluateLoader as the
 * callback, and that callback is given this activity. bindDossier fills the views from the
 * package-visible dossier field and then calls bindEvaluates and bindDiscusses. The needRefresh
 * and needDiscussScroll flags decide whether the scroll view jumps to the top or the bottom after
 * binding.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Discuss;
import com.calrevex.child.bean.Evaluate;
import com.calrevex.child.bean.GrowDossier;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.dialog.DiscussEditDialog;
import com.calrevex.child.dialog.DiscussItemView;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestMethod;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.EvaluateView;

import java.util.List;

import yuerhelper.com.R;

public class GrowUpEvaluateActivity extends BaseActivity {
	/**
	 * 档案的标题和内容
	 */
	private TextView dossierTitleView;
	private TextView contentView;
	
	/**
	 * 用于提交的按钮
	 */
	private Button evaluateButton;
	private Button moreButton;
	
	/**
	 * 互动数量
	 */
	private TextView discussCountView;
	
	/**
	 * 老师点评内容布局
	 */
	private ViewGroup evaluateContentLayout;
	
	/**
	 * 内容布局
	 */
	ViewGroup evaluateLayout;
	ViewGroup evaluatesLayout;
	ViewGroup discussLayout;
	
	/**
	 * 幼儿档案ID，为空时取0
	 */
	private String growId;
	
	/**
	 * 幼儿数据和列表
	 */
	GrowDossier dossier;
	private List<Evaluate> evaluates;
	List<Discuss> discusses;

	/**
	 * When true, bindDossier scrolls back to the top. It is set when the evaluation editor returns
	 * result 10008, which also triggers a reload.
	 */
	boolean needRefresh;
	/**
	 * When true, bindDiscusses scrolls to the bottom after rebuilding the list; this class only
	 * ever assigns it false.
	 */
	boolean needDiscussScroll;
	ScrollView scrollView;
	
	/**
	 * 服务器请求参数
	 */
	private RequestParams requestParams;
	private BaseCallback callback;
	
	/**
	 * 发送请求
	 */
	private void requestArchive() {
		// The callback and the student and user ids are created once. Only growId is put again on
		// each call, so every reload reuses the same parameter object.
		if (callback == null) {
			callback = new EvaluateLoader(this, this);
		}
		
		if (requestParams == null) {
			requestParams = new RequestParams();
			
			requestParams.put("studentId", UserSession.studentId);
			requestParams.put("userId", UserSession.userId);
		}
		
		requestParams.put("growId", growId);
		requestParams.logParams();
		
		NetworkTask networkTask = new NetworkTask(this, true);
		networkTask.executeRequest(RequestMethod.POST, 
				"http://beta.app.example/V_1_1_0/Notification.asmx", "GetStuGrowUpArchivesById", requestParams, callback);
	}

	/**
	 * Needs dossier to be non-null. It reveals the content layout, turns the menu into the photo
	 * button, and rebuilds both lists from the lists held by the dossier.
	 */
	final void bindDossier() {
		evaluateLayout.setVisibility(View.VISIBLE);
		setMenuVisible(true);
		menuView.setBackgroundResource(R.drawable.s_menu_photo);
		
		dossierTitleView.setText(dossier.title);
		contentView.setText(dossier.contents);
		
		/**
		 * 绑定老师点评数据
		 */
		evaluates = dossier.evaluates;
		bindEvaluates();
		
		discusses = dossier.discusses;
		bindDiscusses();
		
		// Once the entry has been evaluated, the evaluate button is hidden, so only one evaluation
		// is offered.
		if (dossier.isEvaluate) {
			evaluateButton.setVisibility(View.GONE);
		} else {
			evaluateButton.setVisibility(View.VISIBLE);
		}
		
		// Posted to the scroll view so the scroll runs after the rebuilt content has been laid
		// out.
		if (needRefresh) {
			scrollView.post(new ScrollToTopRunnable(this));
		}
	}
	
	/**
	 * Old items are removed first, so repeated calls do not duplicate them. A null or empty list
	 * leaves the count blank rather than showing "0". Each item receives dossier.id and the value
	 * 5, the same value that onClick passes to DiscussEditDialog.
	 */
	final void bindDiscusses() {
		discussLayout.removeAllViews();
		if (discusses == null || discusses.size() == 0) {
			discussCountView.setText("");
		} else {
			for (int i = 0; i < discusses.size(); i++) {
				DiscussItemView discussItem = new DiscussItemView(this, dossier.id, 5, new DiscussListenerTwo(this));
				discussItem.setDiscuss(discusses.get(i));
				
				discussLayout.addView(discussItem);
			}
			// Concatenating with "" turns the count into text; for example, three discussions show
			// "3".
			discussCountView.setText("" + discusses.size());
		}
		
		if (needDiscussScroll) {
			scrollView.post(new ScrollToBottomRunnable(this));
		}
	}
	
	/**
	 * 绑定老师的点评内容
	 */
	private void bindEvaluates() {
		// Uses the same clear-then-add order as the discussions. The whole evaluations section is
		// hidden when there are none.
		evaluateContentLayout.removeAllViews();
		
		if (evaluates == null || evaluates.size() == 0) {
			evaluatesLayout.setVisibility(View.GONE);
		} else {
			evaluatesLayout.setVisibility(View.VISIBLE);
			
			for (int i = 0; i < evaluates.size(); i++) {
				EvaluateView evaluateView = new EvaluateView(this, evaluates.get(i));
				evaluateContentLayout.addView(evaluateView);
			}
		}
	}

	/**
	 * @see com.calrevex.child.base.BaseActivity#onMenuClick()
	 */
	@Override
	protected void onMenuClick() {
		// Does nothing until the archive has loaded. It passes the dossier's two pictures to the
		// album screen.
		if (dossier != null) {
			startActivity(new Intent(this, MyAlbumActivity.class)
				.putExtra("head_pic1", dossier.schoolPic)
				.putExtra("head_pic2", dossier.familiaPic));
		}
	}
	
	/**
	 * @see com.calrevex.child.base.BaseActivity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked; 10008 reloads the entry with needRefresh set, so the new
		// content is shown from the top.
		if (resultCode == 10008) {
			needRefresh = true;
			
			requestArchive();
		}
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_grow_up_discuss_count:
			new DiscussEditDialog(this, dossier.id, null, 5, new DiscussListener(this)).applyFullWidth().show();
			break;
		case R.id.a_grow_up_btn_evaluate:
			if (dossier != null) {
				// Uses request code 0. onActivityResult ignores the request code and reacts only
				// to resultCode.
				startActivityForResult(new Intent(this, GrowUpEvaluateEditActivity.class)
					.putExtra("filesId", dossier.id).putExtra("filesTitle", dossier.title), 0);	
			}
			break;
		case R.id.btn_more_grow_files:
			Intent intent = new Intent(this, KindMoreFilesActivity.class);
			intent.putExtra("studentId", UserSession.studentId);
			
			startActivity(intent);
			break;
		default:
			super.onClick(view);
			break;
		}
	}
	
	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_grow_up_files_evaluate);
		titleView.setText(R.string.grown_files);
		
		growId = getIntent().getStringExtra("id");
		dossierTitleView = (TextView) findViewById(R.id.tv_evaluate_files_title);
		contentView = (TextView) findViewById(R.id.tv_evaluate_kind_files_content);
		discussCountView = (TextView) findViewById(R.id.tv_grow_up_discuss_count);
		discussLayout = (ViewGroup) findViewById(R.id.lay_grow_up_discuss);
		evaluateLayout = (ViewGroup) findViewById(R.id.a_grow_up_content);
		evaluatesLayout = (ViewGroup) findViewById(R.id.lay_my_evaluate);
		scrollView = (ScrollView) findViewById(R.id.a_grow_up_content_scrollview);
		evaluateContentLayout = (ViewGroup) findViewById(R.id.lay_my_evaluate_content);
		
		moreButton = (Button)findViewById(R.id.btn_more_grow_files);
		evaluateButton = (Button)findViewById(R.id.a_grow_up_btn_evaluate);
		evaluateButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		discussCountView.setOnClickListener(this);
		
		// Both flags start false, so the first load neither jumps to the top nor scrolls to the
		// bottom.
		needRefresh = false;
		needDiscussScroll = false;
		// A missing or empty id is sent as "0" and the "more" button is shown; with a specific id
		// the button stays hidden.
		if (TextUtils.isEmpty(growId)) {
			growId = "0";
			moreButton.setVisibility(Button.VISIBLE);
		} else {
			moreButton.setVisibility(Button.GONE);
		}
		
		requestArchive();
	}
}
