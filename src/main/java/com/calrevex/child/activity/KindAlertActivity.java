/*
 * Shows one school-home alert with its title, content, date and comments. If the intent extra
 * "arg" holds an alert, it is shown at once and the "more" button is hidden. Otherwise
 * KindAlertLoader fetches it when the network is connected. Tapping the comment count opens
 * DiscussEditDialog to add a comment, and each comment is a DiscussItemView. Both receive a
 * listener or callback bound to this activity, along with discussLimit.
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
import com.calrevex.child.bean.Alert;
import com.calrevex.child.bean.Discuss;
import com.calrevex.child.dialog.DiscussEditDialog;
import com.calrevex.child.dialog.DiscussItemView;
import com.calrevex.child.util.NetworkUtil;

import java.util.List;

import yuerhelper.com.R;

/**
 * 家园提醒页面
 */
public class KindAlertActivity extends BaseActivity {
	private TextView dateView;
	TextView alertTitleView, contentView, discussCountView;
	Button moreButton;
	/** 显示评论列表的容器 **/
	private ViewGroup discussContainer;
	/** 评论列表 **/
	List<Discuss> discussList;
	/** 当前家园提醒对象 **/
	Alert alert;
	/** 添加新评论的对话框 **/
	DiscussEditDialog commentDialog;
	/** 评论显示限制个数 **/
	int discussLimit = 3;

	/**
	 * Needs a non-null alert. With no comments it clears the container and shows "0" directly.
	 * Otherwise showDiscuss does both.
	 */
	final void showAlert() {
		alertTitleView.setText(alert.getTitle());
		contentView.setText(alert.getContent());
		dateView.setText(alert.getCreateDate());
		discussList = alert.getDiscussLs();
		if (discussList == null || discussList.size() == 0) {// 当前没有评论
			discussContainer.removeAllViews();
			discussCountView.setText("0");
		} else {
			showDiscuss();
		}
	}

	/**
	 * 显示讨论评论列表
	 */
	final void showDiscuss() {
		discussContainer.removeAllViews();
		if (discussList == null || discussList.size() == 0) {// 当前没有评论
			return;
		}
		DiscussItemView view;
		for (int i = 0; i < discussList.size(); i++) {
			// Each row gets its own listener, the alert id and the limit of 3.
			view = new DiscussItemView(this, alert.getAlertId(), discussLimit,
					new KindAlertDiscussListener(this));
			view.setDiscuss(discussList.get(i));
			discussContainer.addView(view);
		}
		// The count comes from the alert's own list, so 5 comments show "5".
		discussCountView.setText(alert.getDiscussLs().size() + "");
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.tv_alert_discuss_count:// 添加评论
			// Until an alert is available, tapping the count does nothing.
			if (alert == null) {
				break;
			}
			commentDialog = new DiscussEditDialog(this, alert.getAlertId(),
					null, discussLimit, new KindAlertDiscussCallback(this));
			commentDialog.applyFullWidth().show();
			break;
		case R.id.btn_more:// 查看更多
			i = new Intent(this, KindMoreAlertActivity.class);
			startActivity(i);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.app_kind_alert);
		titleView.setText(R.string.alert);
		onStateChanged(true);

		alert = getIntent().getParcelableExtra("arg");
		moreButton = (Button) findViewById(R.id.btn_more);

		alertTitleView = (TextView) findViewById(R.id.tv_alert_title);
		contentView = (TextView) findViewById(R.id.tv_alert_content);
		discussCountView = (TextView) findViewById(R.id.tv_alert_discuss_count);
		dateView = (TextView) findViewById(R.id.tv_alert_date);

		discussContainer = (ViewGroup) findViewById(R.id.lay_alert_discuss);
		if (alert != null) {// 直接使用传入的数据
			showAlert();
			// Only a passed-in alert hides "more". An alert fetched by the loader leaves it
			// visible.
			moreButton.setVisibility(View.GONE);
		} else {// 查询最新家园提醒第一条
			if (NetworkUtil.isConnected(this)) {
				new KindAlertLoader(this, this, true, true).execute();
			} else {
				Toast.makeText(this, R.string.no_net, Toast.LENGTH_SHORT)
						.show();
				// With no connection, no request is made and both the title and the content show
				// the no-network text.
				alertTitleView.setText(getResources().getString(R.string.no_net));
				contentView.setText(getResources().getString(R.string.no_net));
			}
		}
		// The listeners are attached on every path. With no alert loaded, the count click stops at
		// the null check in onClick.
		moreButton.setOnClickListener(this);
		discussCountView.setOnClickListener(this);
	}
}
