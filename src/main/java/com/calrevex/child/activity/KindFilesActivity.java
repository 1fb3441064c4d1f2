/*
 * Shows a child's growth dossier: a title, text, and school and family photos. The data is fetched
 * with NetworkTask and drawn by showGrowFile. The first load asks for the current week's dossier
 * using growId "0". Picking an older dossier in KindMoreFilesActivity returns its id, which
 * reloads through the same loadGrowFile path with a different service method. The callback and
 * request parameters are created once and reused, so entries put in earlier remain in the map.
 * Buttons open the dossier list, the evaluation screen and the two photo detail screens.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.GrowDossier;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;

import yuerhelper.com.R;

/**
 * (成长档案)
 */
public class KindFilesActivity extends BaseActivity {
	private Button moreButton;
	private Button evaluateButton;
	private TextView dossierTitleView;
	private TextView contentView;
	private TextView friendView;
	private TextView alertCountView;
	private ImageView schoolImage;
	private ImageView familyImage;
	private ScrollView scrollView;

	/**
	 * Read by showGrowFile, where null selects the empty-state branch.
	 */
	GrowDossier growDossier;
	// 老师是否评论
	private boolean evaluated = false;

	/**
	 * Both the callback and the parameters are built lazily on the first load and reused for every
	 * later request.
	 */
	private BaseCallback loadCallback;
	private RequestParams requestParams;
	/** 键值对 消息提醒数量 **/
	public static String alertCountKey = "alert_count";

	int alertCount = 0;

	@Override
	/**
	 * 初始化数据
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.grow_up_files);
		titleView.setText(R.string.grown_files);
		onStateChanged(false);// 恢复按钮样式
		// 初始化消息提醒信息
		Intent intent = getIntent();
		alertCount = intent.getIntExtra(alertCountKey, 0);

		// 初始化各页面元素
		initViews();
		// 初始化数据
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			// Without network nothing is requested, and the views keep their layout defaults.
			loadGrowFile("0");

		}
	}

	private void loadGrowFile(String growId) {
		String method;
		if (loadCallback == null) {
			loadCallback = new FilesLoader(KindFilesActivity.this, this);
		}
		// The student and user ids are read from UserSession only on the first call. Later calls
		// reuse the same map and only add growId.
		if (requestParams == null) {
			requestParams = new RequestParams();
			requestParams.put("stuId", UserSession.studentId);
			requestParams.put("userId", UserSession.userId);
		}

		// "0" selects GetStuGrowUpArchivesByWeek. Any other id, for example "42", selects
		// SelectByStuGrowUpArchivesId with growId "42". Once growId is put into the map, it stays
		// there for later calls.
		if ("0".equals(growId)) {
			method = "GetStuGrowUpArchivesByWeek";

		} else {
			method = "SelectByStuGrowUpArchivesId";
			requestParams.put("growId", growId);
		}
		requestParams.logParams();

		new NetworkTask(this, true).postToService(method, requestParams,
				loadCallback);
	}

	// 设置界面数据
	final void showGrowFile() {
		if (growDossier != null) {
			dossierTitleView.setText(growDossier.title);
			contentView.setText(growDossier.contents);
			evaluateButton.setVisibility(View.VISIBLE);
			String schoolPicUrl = growDossier.schoolPic;
			ImageOptions.imageLoader.displayImage(schoolPicUrl, schoolImage,
					ImageOptions.stubOptions, ImageOptions.loadingListener);
			String familiaPicUrl = growDossier.familiaPic;
			ImageOptions.imageLoader.displayImage(familiaPicUrl, familyImage,
					ImageOptions.stubOptions, ImageOptions.loadingListener);
			evaluated = growDossier.isEvaluate;
			// A newly loaded dossier starts scrolled to its top rather than where the previous one
			// was left.
			if (scrollView.getScrollY() != 0) {
				scrollView.scrollTo(0, 0);
			}
		} else {
			// With no dossier, the title is cleared, the evaluate button and badge are hidden,
			// both images show the failure drawable, and a toast explains the state.
			dossierTitleView.setText(null);
			alertCountView.setVisibility(View.GONE);
			evaluateButton.setVisibility(View.GONE);
			contentView.setText(getString(R.string.empty));
			schoolImage.setImageResource(R.drawable.image_fail);
			familyImage.setImageResource(R.drawable.image_fail);
			Toast.makeText(getApplicationContext(),
					R.string.no_growdissor, Toast.LENGTH_SHORT).show();
		}
	}

	public void initViews() {
		scrollView = (ScrollView) findViewById(R.id.a_grow_up_scrollview);
		moreButton = (Button) this.findViewById(R.id.btn_more_grow_files);
		evaluateButton = (Button) this.findViewById(R.id.a_grow_up_btn_evaluate);
		alertCountView = (TextView) findViewById(R.id.a_grow_up_evaluate_textview_alert);
		dossierTitleView = (TextView) findViewById(R.id.tv_files_title);
		friendView = (TextView) findViewById(R.id.tv_friend);
		contentView = (TextView) findViewById(R.id.tv_kind_files_content);
		schoolImage = (ImageView) findViewById(R.id.iv_school_time);
		familyImage = (ImageView) findViewById(R.id.iv_kind_time);
		friendView.setText(String.format(getString(R.string.kind_friend),
				UserSession.kidName));
		moreButton.setOnClickListener(this);
		schoolImage.setOnClickListener(this);
		familyImage.setOnClickListener(this);
		evaluateButton.setOnClickListener(this);

		// This relies on onCreate reading alertCount before calling initViews. The badge shows
		// "99+" above 99 and the exact number otherwise.
		if (alertCount != 0) {
			alertCountView.setVisibility(View.VISIBLE);
			if (alertCount > 99) {
				alertCountView.setText("99+");
			} else {
				alertCountView.setText(String.valueOf(alertCount));
			}
		}

	}

	// 回调处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any OK result with an intent reloads using its "Id"
		// extra and hides the more button.
		if (resultCode == RESULT_OK && data != null) {
			String msg = data.getStringExtra("Id");
			loadGrowFile(msg);
			moreButton.setVisibility(View.GONE);
		}
		// 老师评论后，回调更新数据
		if (resultCode == 10008) {
			evaluated = true;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// 按钮监听,查看更多跳转
		case R.id.btn_more_grow_files:
			intent = new Intent(this, KindMoreFilesActivity.class);
			intent.putExtra("studentId", UserSession.studentId);
			startActivityForResult(intent, 1);
			break;
		case R.id.a_grow_up_btn_evaluate:
			// Opening the evaluation clears the badge and reports RESULT_OK to the screen that
			// started this one. The request code is 0.
			alertCount = 0;
			alertCountView.setVisibility(View.GONE);
			setResult(RESULT_OK);
			startActivityForResult(new Intent(this, GrowUpEvaluateActivity.class), 0);
			break;
		// 幼儿园生活
		case R.id.iv_school_time:
			intent = new Intent(this, KindSchoolTimeActivity.class);
			intent.putExtra("studentId", UserSession.studentId);
			startActivity(intent);
			break;
		// 家园生活
		case R.id.iv_kind_time:
			intent = new Intent(this, KindChildTimeActivity.class);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra("studentId", UserSession.studentId);
			startActivity(intent);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
