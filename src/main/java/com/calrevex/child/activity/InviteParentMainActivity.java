/*
 * Shows a guardian's invitation screen in three sections: accepted invitations, invitations
 * waiting for the other party, and invitations waiting for this user's answer. onCreate binds the
 * views, and binding ends by posting the lookup to "GetInvitePersonByUserIdAndStudentId" with an
 * InviteParentMainLoader callback. Answers are posted by commitInvite with a StudentBindLoader
 * callback. The lists and display methods are not private, so the callback classes in this package
 * can reach them. When the invite screen opened from the menu returns RESULT_OK, the lookup runs
 * again.
 */
package com.calrevex.child.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Bean;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.ParentItemView;

import java.util.List;

import yuerhelper.com.R;

@SuppressLint("ResourceAsColor")
public class InviteParentMainActivity extends BaseActivity {
	/** 邀请家长成功 **/
	LinearLayout successLayout;
	/** 邀请家长等待回复 **/
	LinearLayout waitAnswerLayout;
	/** 家长等待我回复邀请 **/
	LinearLayout waitSureLayout;
	ViewGroup successContent, waitAnswerContent;
	private ViewGroup waitSureContent;
	/** 邀请列表数据 **/
	List<Bean> successList, waitAnswerList, waitSureList;
	/** 等待我回复条目的点击事件 **/
	private View.OnClickListener acceptListener = new FirstTabClickListener(this);
	/** 等待我回复条目的点击事件 **/
	private View.OnClickListener refuseListener = new SecondTabClickListener(this);

	/**
	 * 显示列表数据
	 * 
	 * @param layout 数据父布局
	 * @param content 数据所在view
	 * @param data 数据
	 */
	final void showList(ViewGroup layout, ViewGroup content,
			List<Bean> data) {
		// Null or empty data hides the whole section, header included, instead of leaving an empty
		// block.
		if (data == null || data.size() == 0) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
			// Clearing first stops a reload from appending to the rows of the previous load.
			content.removeAllViews();
			Bean bean;
			TextView textView;
			// One LayoutParams instance is shared by every row. setMargins takes pixels, so each
			// row gets 16 px on the left and right.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(16, 0, 16, 0);
			int size = data.size();
			for (int i = 0; i < size; i++) {
				bean = data.get(i);
				textView = new TextView(this);
				textView.setTextColor(getResources().getColor(
						R.color.color_word));

				textView.setLayoutParams(params);
				// A bare number given to setTextSize is read as scaled pixels, so rows use 20sp
				// text.
				textView.setTextSize(20);
				textView.setText(bean.text);
				content.addView(textView);
			}
		}
	}

	/** 回复家长邀请请求任务 **/
	private BaseCallback commitCallback;
	/** 回复家长邀请请求参数 **/
	private RequestParams commitParams;

	/** 回复邀请 **/
	final void commitInvite(String uid, int isAccept) {
		// The callback is built on the first call and reused after that.
		if (commitCallback == null) {
			commitCallback = new StudentBindLoader(this, this, false, isAccept);
		}
		// UserId is put only when the params are first built. InviteId and InviteResult are put
		// again on every call, so each request carries the latest answer.
		if (commitParams == null) {
			commitParams = new RequestParams();
			commitParams.put("UserId", UserSession.userId);
		}
		commitParams.put("InviteId", uid);
		commitParams.put("InviteResult", isAccept);
		commitParams.logParams();
		new NetworkTask(this, true).postToService("InviteUserCommit",
				commitParams, commitCallback);
	}

	private void bindViews() {
		successLayout = (LinearLayout) findViewById(R.id.lay_success_invite);
		waitAnswerLayout = (LinearLayout) findViewById(R.id.lay_invite_wait_answer);
		waitSureLayout = (LinearLayout) findViewById(R.id.lay_invite_wait_sure);
		successContent = (ViewGroup) findViewById(R.id.lay_invite_success_content);
		waitAnswerContent = (ViewGroup) findViewById(R.id.lay_wait_answer_content);
		waitSureContent = (ViewGroup) findViewById(R.id.lay_wait_sure_content);
		// Runs last because the display methods write into the content views found above.
		loadInvites();
	}

	private BaseCallback inviteCallback;
	private RequestParams inviteParams;

	/** 检索邀请信息 **/
	final void loadInvites() {
		if (inviteCallback == null) {
			inviteCallback = new InviteParentMainLoader(this, this);
		}
		// The params are built once, so the UserSession values are read only at that moment and
		// later reloads from this screen reuse them.
		if (inviteParams == null) {
			inviteParams = new RequestParams();
			inviteParams.put("UserId", UserSession.userId);
			inviteParams.put("StudentId", UserSession.studentId);
			// The flag is sent as a number, so a first guardian sends IsFirstGuardian=1 and anyone
			// else sends 0.
			inviteParams.put("IsFirstGuardian",
					UserSession.isFirstGuardian ? 1 : 0);
		}
		inviteParams.logParams();
		new NetworkTask(this, true).postToService(
				"GetInvitePersonByUserIdAndStudentId", inviteParams,
				inviteCallback);
	}

	/** 等待我回复邀请 **/
	final void showWaitSure() {
		// Unlike showList, these rows are ParentItemView instances that carry the accept and
		// refuse listeners.
		if (waitSureList == null || waitSureList.isEmpty()) {
			waitSureLayout.setVisibility(View.GONE);
			return;
		} else {
			waitSureLayout.setVisibility(View.VISIBLE);
		}
		waitSureContent.removeAllViews();
		Bean bean;
		ParentItemView view;
		for (int i = 0, size = waitSureList.size(); i < size; i++) {
			bean = waitSureList.get(i);
			view = new ParentItemView(this, bean, acceptListener, refuseListener);
			waitSureContent.addView(view);
		}
	}

	@Override
	protected void onMenuClick() {
		// Opens the invite screen with the extra "arg" set to true and request code 0.
		startActivityForResult(
				new Intent(this, InviteParentActivity.class).putExtra("arg",
						true), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any RESULT_OK result reloads all three sections.
		if (resultCode == Activity.RESULT_OK) {
			loadInvites();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.invite_parent_main);
		titleView.setText(R.string.invite_parent);
		// The invite menu entry is set up only for the first guardian.
		if (UserSession.isFirstGuardian) {// 显示邀请家长按钮
			setMenuVisible(true);
			menuView.setText(R.string.invite);
			menuView.setCompoundDrawablePadding(2);
			menuView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add, 0,
					0, 0);
		}
		bindViews();
	}
}
