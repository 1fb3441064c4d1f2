/*
 * Shows one class notice and its discussion replies. When the network is available,
 * ClassInformLoader is started in onCreate; otherwise the views show the no-network text. bindData
 * copies the notice's title, content, date and reply list into the views, and addDiscussViews
 * rebuilds the reply rows from scratch. A notice returned under "classInform" by another screen
 * replaces the current one, and tapping the reply count opens a DiscussEditDialog for it. An alert
 * badge shows the count passed in the launching intent.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.ClassInform;
import com.calrevex.child.bean.Discuss;
import com.calrevex.child.dialog.DiscussEditDialog;
import com.calrevex.child.dialog.DiscussItemView;
import com.calrevex.child.util.NetworkUtil;

import java.util.List;

import yuerhelper.com.R;

/**
 * (班级通知)
 */
public class KindClassInformActivity extends BaseActivity {
	private Button moreButton;
	TextView informTitleView;
	TextView contentView;
	TextView discussCountView;
	private TextView dateView;
	private ViewGroup discussLayout;
	/**
	 * Stays null until a notice arrives, which is why the reply-count click checks it before
	 * building the dialog.
	 */
	ClassInform classInform;
	List<Discuss> discussList;
	DiscussEditDialog discussDialog;
	/**
	 * Passed unchanged to every reply row and to the reply dialog; nothing in this class changes
	 * it from 1.
	 */
	int currentPage = 1;

	/**
	 * Intent extra key under which the starting screen passes the unread alert count.
	 */
	public static String alertCountKey = "alert_count";

	int alertCount = 0;

	final void bindData() {
		informTitleView.setText(classInform.getTitle());
		contentView.setText(classInform.getContent());
		discussList = classInform.getDiscussLs();
		dateView.setText(classInform.getCreateDate());
		// A null or empty list still clears the old rows and resets the count to "0", so replies
		// from a previously shown notice do not linger.
		if (discussList == null || discussList.size() == 0) {
			discussLayout.removeAllViews();
			discussCountView.setText("0");
		} else {
			addDiscussViews();
		}

	}

	final void addDiscussViews() {
		// Clearing first keeps repeated binds from stacking duplicate rows.
		discussLayout.removeAllViews();
		if (discussList != null && discussList.size() != 0) {
			for (int i = 0; i < discussList.size(); i++) {
				// Each row gets the notice id, the page and its own listener bound to this
				// activity.
				DiscussItemView itemView = new DiscussItemView(this,
						classInform.getClassInformId(), currentPage,
						new ClassInformDiscussListener(this));
				itemView.setDiscuss(discussList.get(i));
				discussLayout.addView(itemView);
			}
			discussCountView.setText("" + classInform.getDiscussLs().size());
		}

	}

	@Override
	protected void onMenuClick() {
		// The badge is hidden before the alert screen opens, and RESULT_OK tells whoever started
		// this screen that the alerts were visited.
		alertView.setVisibility(View.INVISIBLE);
		startActivity(new Intent(this, KindAlertActivity.class));
		setResult(RESULT_OK);
		super.onMenuClick();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any OK result that carries an intent rebinds the
		// notice from its "classInform" extra. Cancelled returns keep the current notice.
		if (resultCode == RESULT_OK && data != null) {
			classInform = data.getParcelableExtra("classInform");
			bindData();
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// 查看更多班级通知
		case R.id.btn_more:
			intent.setClass(this, KindMoreClassInformActivity.class);
			// The result comes back through onActivityResult with request code 1.
			startActivityForResult(intent, 1);
			break;
		// 弹出回复框
		case R.id.tv_class_inform_discuss_count:
			if (classInform == null) {
				break;
			}
			discussDialog = new DiscussEditDialog(this,
					classInform.getClassInformId(), null, currentPage,
					new ClassInformDiscussCallback(this));
			// applyFullWidth returns the dialog itself, so show can be chained onto it.
			discussDialog.applyFullWidth().show();
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	/**
	 * 初始化数据
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.app_kind_class_infrom);
		titleView.setText(R.string.class_inform);
		onStateChanged(false);
		moreButton = (Button) this.findViewById(R.id.btn_more);
		informTitleView = (TextView) findViewById(R.id.tv_class_inform_title);
		contentView = (TextView) findViewById(R.id.tv_class_inform_content);
		dateView = (TextView) findViewById(R.id.tv_class_inform_date);
		discussCountView = (TextView) findViewById(R.id.tv_class_inform_discuss_count);
		discussLayout = (ViewGroup) findViewById(R.id.lay_class_inform_discuss);

		// 初始化消息提醒信息
		Intent intent = getIntent();
		alertCount = intent.getIntExtra(alertCountKey, 0);
		// For example, a count of 150 shows "99+" and 7 shows "7". A count of 0 leaves the badge
		// as the layout defines it.
		if (alertCount != 0) {
			alertView.setVisibility(View.VISIBLE);
			if (alertCount > 99) {
				alertView.setText("99+");
			} else {
				alertView.setText(String.valueOf(alertCount));
			}
		}

		// 消息提醒按钮初始化
		setMenuVisible(true);
		menuView.setText(R.string.alert);
		menuView.setBackgroundResource(R.drawable.app_kind_menu_selector);

		moreButton.setOnClickListener(this);
		discussCountView.setOnClickListener(this);

		// Without network no load starts. Hiding the reply count also stops the reply dialog from
		// being opened.
		if (NetworkUtil.isNetworkAvailable(this)) {
			new ClassInformLoader(this, this, true, true).execute();
		} else {
			Toast.makeText(this, R.string.no_net, Toast.LENGTH_SHORT).show();
			informTitleView.setText(getResources().getString(R.string.no_net));
			contentView.setText(getResources().getString(R.string.no_net));
			discussCountView.setVisibility(View.GONE);
		}
	}
}
