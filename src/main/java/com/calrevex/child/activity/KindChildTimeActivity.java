/*
 * Shows a pull-to-refresh photo timeline for the student given by "studentId". Loading is handled
 * by ChildTimeLoadTask and ChildTimeRefreshListener, and the first refresh starts only when a
 * connection exists. When the launch flags equal 1, the upload button and today label stay
 * visible. Upload opens KindUploadPhotoAcvitity, and a RESULT_OK from it reloads through
 * ChildTimeLoadTask with argument 0.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevex.child.adapter.PhotoDateAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.SchoolAndFamiliaData;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.List;

import yuerhelper.com.R;

/**
 * 孩子掠影页面 展示后台的图片选择上传
 * 
 * 
 */
public class KindChildTimeActivity extends BaseActivity {

	/** 校园掠影时间轴列表 **/
	List<SchoolAndFamiliaData> timeList;

	List<SchoolAndFamiliaData> pendingList;
	/** 时间轴适配器 **/
	PhotoDateAdapter timeAdapter;
	private Button uploadButton;

	/** 下拉刷新列表 **/
	PullToRefreshListView refreshList;

	/** 当前学生 **/
	String studentId;
	/** 启动标记 为1时可上传 **/
	int flags;
	/** 分页信息 **/
	int pageIndex = 1, pageCount = 0, pageSize = 1;

	Dialog loadingDialog;
	int titleRes = R.string.child_time;
	private TextView todayView;

	/**
	 * Returns false when disconnected and shows the no-network toast as a side effect.
	 */
	private boolean isNetworkAvailable() {
		boolean isAvailable = false;
		if (!NetworkUtil.isConnected(this
				.getApplicationContext())) {
			Toast.makeText(getApplicationContext(), R.string.no_net,
					Toast.LENGTH_SHORT).show();
		} else {
			isAvailable = true;
		}
		return isAvailable;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			new ChildTimeLoadTask(this, true).execute(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_upload_camera:
			Intent intent = new Intent(this, KindUploadPhotoAcvitity.class);
			// Passes the title's string resource id as the int extra "title".
			intent.putExtra("title", titleRes);
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
		// Runs for every click, including after the upload case has started its activity.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.app_kind_child_time);
		titleView.setText(titleRes);
		uploadButton = (Button) findViewById(R.id.btn_upload_camera);
		uploadButton.setOnClickListener(this);
		refreshList = (PullToRefreshListView) findViewById(R.id.lv_window);
		todayView = (TextView) findViewById(R.id.tv_today);

		studentId = getIntent().getStringExtra("studentId");
		flags = getIntent().getFlags();
		// Any flags value other than exactly 1 hides the upload entry and the today label.
		if (flags != 1) {// 不可上传时隐藏上传入口

			todayView.setVisibility(View.GONE);
			uploadButton.setVisibility(View.GONE);

		}
		setupListeners();
		// Without a connection, no initial refresh is started here.
		if (isNetworkAvailable()) {
			// 初次加载
			refreshList.startRefresh(0L);
		}
	}

	private void setupListeners() {
		((ListView) refreshList.getRefreshableView())
				.setOnItemClickListener(new ChildTimeItemClickListener(this));
		// The refresh listener is set before startRefresh is called in onCreate.
		refreshList.setOnRefreshListener(new ChildTimeRefreshListener(this));
	}
}
