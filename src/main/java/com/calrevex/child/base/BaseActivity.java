package com.calrevex.child.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calrevex.child.dialog.DialogFactory;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import yuerhelper.com.R;

/**
 * Base screen that inflates a shared frame with title, back and menu views, then places subclass
 * content inside contentLayout.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected ViewGroup rootLayout;
	protected TextView backView;
	protected View loadingView;
	public TextView menuView;
	public TextView alertView;
	public TextView titleView;
	protected ViewGroup titleGroup;
	public ViewGroup contentLayout;
	private boolean exitOnBack;
	/**
	 * Newer names of titleView; all hold the same view.
	 */
	public TextView titleText;
	public TextView titleTv;
	public TextView tvTitle;
	public TextView titleTextView;
	/**
	 * The right view of the title bar; every name holds the same view, and a click on it calls
	 * onRightClick.
	 */
	public TextView rightText;
	public TextView rightButton;
	public TextView rightView;
	public TextView rightTitleView;
	public TextView titleRightTv;
	public TextView rightTv;
	public TextView titleRight;
	public TextView saveButton;
	public TextView submitButton;
	public TextView ruleTv;
	/**
	 * Newer name of backView.
	 */
	public TextView leftText;
	/**
	 * The scan button of the title bar, shown by setScanVisible; a click on it calls onScanClick.
	 */
	public View headerRightView;
	/**
	 * Status view over the content: no network (1), request failed (2) or no data (-1); a click on
	 * it calls reload.
	 */
	protected View statusView;
	public TextView errorText;
	/**
	 * True while the status view stands for a running request (shown with no status, or with 1
	 * while the network is there); the request's answer hides it (hideLoadingStatus).
	 */
	private boolean statusLoading;
	/**
	 * Newer name of contentLayout.
	 */
	protected ViewGroup contentView;
	/**
	 * The "title" extra, shown in the title bar when present; pageTitle and titleString hold the
	 * same text.
	 */
	protected String title;
	protected String pageTitle;
	protected String titleString;
	/**
	 * The "param" extra (the page parameters as JSON); saveParams replaces it. data holds the same
	 * extra.
	 */
	protected String paramsJson;
	protected String data;
	/**
	 * Set to false before setView to hide the title bar.
	 */
	protected boolean showToolbar = true;
	protected boolean showTitleBar = true;
	/**
	 * Tells onNetChange the network state (NetworkUtil.getNetworkState) whenever it changes while
	 * the screen is started.
	 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onNetChange(NetworkUtil.getNetworkState(context));
		}
	};
	private boolean networkReceiverRegistered;
	private View.OnClickListener frameClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == rightText) {
				onRightClick();
			} else if (v == headerRightView) {
				onScanClick();
			} else if (v == statusView) {
				reload();
			}
		}
	};
	/**
	 * Ensures onFirstFocus runs once per instance, not on every focus regain.
	 */
	private boolean initPending = true;

	protected void goBack() {
		finish();
	}

	/**
	 * Only valid after onCreate, since menuView is null until then.
	 */
	public void setMenuVisible(boolean visible) {
		if (visible) {
			menuView.setVisibility(View.VISIBLE);
		} else {
			menuView.setVisibility(View.GONE);
		}
	}

	protected void onFirstFocus() {

	}

	protected void onMenuClick() {

	}

	/**
	 * Lets subclasses call FragmentActivity.onCreate directly, skipping the shared layout setup
	 * below.
	 */
	protected void callSuperOnCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void setBackVisible(boolean visible) {
		if (visible) {
			backView.setVisibility(View.VISIBLE);
		} else {
			backView.setVisibility(View.GONE);
		}
	}

	protected void onStateChanged(boolean pause) {

	}

	protected void setExitOnBack(boolean exitOnBack) {
		this.exitOnBack = exitOnBack;
	}

	/**
	 * Every close uses the fade animation; this must run after super.finish() to take effect.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_base_textview_back:
			handleBack();
			break;
		case R.id.activity_base_textview_menu:
			onMenuClick();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpFrame();
		LogUtil.info(getClass().getName());
	}

	/** Sets the shared frame as the content and finds its views. */
	private void setUpFrame() {
		// Must come before the findViewById calls; setView also depends on contentLayout existing.
		setContentView(R.layout.activity_base);

		rootLayout = (ViewGroup) findViewById(R.id.activity_base_linearlayout_layou);
		menuView = (TextView) findViewById(R.id.activity_base_textview_menu);
		backView = (TextView) findViewById(R.id.activity_base_textview_back);
		alertView = (TextView) findViewById(R.id.activity_base_textview_alert);
		loadingView = findViewById(R.id.activity_base_view_flower);
		titleView = (TextView) findViewById(R.id.activity_base_textview_title);
		contentLayout = (ViewGroup) findViewById(R.id.activity_base_linearlayout_content);
		titleGroup = (ViewGroup) findViewById(R.id.activity_base_group_title);

		backView.setOnClickListener(this);
		menuView.setOnClickListener(this);

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		findFrameViews();
	}

	/**
	 * Finds the views of the newer names in the layout just set: the shared frame, or a screen's
	 * own layout that holds a title bar of the same ids; views the layout lacks stay null. Shows
	 * the "title" extra and reads the "param" extra.
	 */
	private void findFrameViews() {
		titleText = (TextView) findViewById(R.id.activity_base_textview_title);
		titleTv = titleText;
		tvTitle = titleText;
		titleTextView = titleText;
		rightText = (TextView) findViewById(R.id.activity_base_textview_right);
		rightButton = rightText;
		rightView = rightText;
		rightTitleView = rightText;
		titleRightTv = rightText;
		rightTv = rightText;
		titleRight = rightText;
		saveButton = rightText;
		submitButton = rightText;
		ruleTv = rightText;
		leftText = (TextView) findViewById(R.id.activity_base_textview_back);
		headerRightView = findViewById(R.id.activity_base_iv_scan);
		statusView = findViewById(R.id.activity_base_layout_status);
		errorText = (TextView) findViewById(R.id.activity_base_textview_status);
		contentView = (ViewGroup) findViewById(R.id.activity_base_linearlayout_content);
		if (rightText != null) {
			rightText.setOnClickListener(frameClickListener);
		}
		if (headerRightView != null) {
			headerRightView.setOnClickListener(frameClickListener);
		}
		if (statusView != null) {
			statusView.setOnClickListener(frameClickListener);
		}
		View headerView = findViewById(R.id.activity_base_iv_header);
		if (headerView != null) {
			headerView.setOnClickListener(this);
		}

		title = getIntent().getStringExtra("title");
		pageTitle = title;
		titleString = title;
		if (titleText != null && !TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
		paramsJson = getIntent().getStringExtra("param");
		data = paramsJson;
	}

	/**
	 * The title bar flags are read once onCreate has finished, so a subclass may set them after
	 * super.onCreate.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if ((!showToolbar || !showTitleBar) && titleGroup != null) {
			titleGroup.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 shows the dialog only on the first key event, not while the key is
		// held; the back key is consumed here and does not reach super.
		if (exitOnBack && keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				DialogFactory.showWarnDialog(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The analytics and push agents need matching pause/resume calls on every screen, so
	 * subclasses should keep the super calls.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	/**
	 * Empty with no super call, so view and fragment state is not saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && initPending) {
			initPending = false;
			onFirstFocus();
		}
	}

	/**
	 * A null parent means the root layout params of the inflated view are ignored; setView
	 * replaces them with MATCH_PARENT.
	 */
	public void setView(int id) {
		View view = LayoutInflater.from(this).inflate(id, null);
		setView(view);
	}

	public void setView(View view) {
		// -1 equals ViewGroup.LayoutParams.MATCH_PARENT for both width and height.
		setView(view, -1, -1);
	}

	public void setView(View view, int width, int height) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,
				height);
		contentLayout.addView(view, params);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	@Override
	public void startActivityFromChild(Activity child, Intent intent,
			int requestCode) {
		super.startActivityFromChild(child, intent, requestCode);
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	/**
	 * Like callSuperOnCreate (no shared frame), but still reads the "param" extra.
	 */
	protected void createBase(Bundle savedInstanceState) {
		callSuperOnCreate(savedInstanceState);
		paramsJson = getIntent().getStringExtra("param");
		data = paramsJson;
	}

	/**
	 * The shared frame setup of onCreate, for screens whose onCreate calls this instead of
	 * super.onCreate.
	 */
	protected void onBaseCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpFrame();
	}

	protected void baseOnCreate(Bundle savedInstanceState) {
		createBase(savedInstanceState);
	}

	protected void onCreatePlain(Bundle savedInstanceState) {
		createBase(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		networkReceiverRegistered = true;
	}

	/**
	 * FragmentActivity.onStart, for screens that skip this class's own start work (the network
	 * watch).
	 */
	protected void superOnStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (networkReceiverRegistered) {
			unregisterReceiver(networkReceiver);
			networkReceiverRegistered = false;
		}
	}

	/**
	 * The network changed: 10032 none, 10031 mobile, 10030 Wi-Fi.
	 */
	public void onNetChange(int state) {
	}

	public void setRightVisible(boolean visible) {
		rightText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void showRightButton(boolean visible) {
		setRightVisible(visible);
	}

	public void showRightText(boolean visible) {
		setRightVisible(visible);
	}

	public void setRightButtonVisible(boolean visible) {
		setRightVisible(visible);
	}

	public void setRightViewVisible(boolean visible) {
		setRightVisible(visible);
	}

	public void setHeaderRightVisible(boolean visible) {
		setRightVisible(visible);
	}

	public void setRightTextVisible(boolean visible) {
		setRightVisible(visible);
	}

	protected void initToolbar(boolean showRight) {
		setRightVisible(showRight);
	}

	protected void showBackButton(boolean visible) {
		setBackVisible(visible);
	}

	protected void showBack(boolean visible) {
		setBackVisible(visible);
	}

	protected void showLeftText(boolean visible) {
		setBackVisible(visible);
	}

	public void setScanVisible(boolean visible) {
		headerRightView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows or hides the status view; the text it shows is picked by showStatus.
	 */
	protected void setStatusViewVisible(boolean visible) {
		statusView.setVisibility(visible ? View.VISIBLE : View.GONE);
		statusLoading = visible;
	}

	/**
	 * A request of this screen has answered: a status shown while it ran goes, one shown for an
	 * answer (failure, no network, no data) stays.
	 */
	public void hideLoadingStatus() {
		if (statusLoading) {
			setStatusViewVisible(false);
		}
	}

	protected void enableStatusView(boolean visible) {
		setStatusViewVisible(visible);
	}

	protected void showErrorView(boolean visible) {
		setStatusViewVisible(visible);
	}

	protected void setErrorViewVisible(boolean visible) {
		setStatusViewVisible(visible);
	}

	protected void setErrorVisible(boolean visible) {
		setStatusViewVisible(visible);
	}

	protected void setNetworkError(boolean visible) {
		setStatusViewVisible(visible);
	}

	protected void showErrorPage(boolean visible) {
		setStatusViewVisible(visible);
	}

	protected void showLoading(boolean visible) {
		setStatusViewVisible(visible);
	}

	protected void setLoading(boolean visible) {
		setStatusViewVisible(visible);
	}

	protected void setLoadingView(boolean visible) {
		setStatusViewVisible(visible);
	}

	protected void refreshViews(boolean visible) {
		setStatusViewVisible(visible);
	}

	protected void setStatusLayoutVisible(boolean visible) {
		setStatusViewVisible(visible);
	}

	protected void setNetErrorVisible(boolean visible) {
		setStatusViewVisible(visible);
	}

	protected void showNetworkError(boolean visible) {
		setStatusViewVisible(visible);
	}

	protected void showErrorLayout(boolean visible) {
		setStatusViewVisible(visible);
	}

	/**
	 * 1 is no network (while the network is there, a running request: the loading text), 2 a
	 * failed request, anything else (-1) no data.
	 */
	protected void showStatus(int type) {
		statusLoading = type == 1 && NetworkUtil.isNetworkAvailable(this);
		if (statusLoading) {
			errorText.setText(R.string.loading___);
		} else if (type == 1) {
			errorText.setText(R.string.no_net);
		} else if (type == 2) {
			errorText.setText(R.string.err_request_fail);
		} else {
			errorText.setText(R.string.no_data);
		}
	}

	protected void setErrorType(int type) {
		showStatus(type);
	}

	protected void setStatusType(int type) {
		showStatus(type);
	}

	protected void showErrorState(int type) {
		showStatus(type);
	}

	protected void showState(int type) {
		showStatus(type);
	}

	protected void showErrorType(int type) {
		showStatus(type);
	}

	protected void setState(int type) {
		showStatus(type);
	}

	protected void setBindNumState(int type) {
		showStatus(type);
	}

	protected void setSureState(int type) {
		showStatus(type);
	}

	protected void showPage(int type) {
		showStatus(type);
	}

	protected void showErrorPage(int type) {
		showStatus(type);
	}

	/**
	 * With no data the status view shows the no-data text; with data it is hidden.
	 */
	protected void setHasData(boolean hasData) {
		setStatusViewVisible(!hasData);
		if (!hasData) {
			showStatus(-1);
		}
	}

	/**
	 * Called when the status view is clicked: hides it and asks the screen to load again through
	 * onReload, reLoad, reloadData, refreshData, onRefresh and loadData, whichever the screen
	 * overrides.
	 */
	protected void reload() {
		setStatusViewVisible(false);
		onReload();
	}

	protected void onReload() {
		reLoad();
	}

	protected void reLoad() {
		reloadData();
	}

	protected void reloadData() {
		refreshData();
	}

	protected void refreshData() {
		onRefresh();
	}

	protected void onRefresh() {
		loadData();
	}

	protected void loadData() {
	}

	/**
	 * Called when the right view is clicked; the other names are the same hook.
	 */
	protected void onRightClick() {
		onRightButtonClick();
	}

	protected void onRightButtonClick() {
		onRightViewClick();
	}

	protected void onRightViewClick() {
		onConfirm();
	}

	protected void onConfirm() {
		onSave();
	}

	protected void onSave() {
		onSubmit();
	}

	protected void onSubmit() {
		save();
	}

	protected void save() {
		onPublish();
	}

	protected void onPublish() {
		startUpdate();
	}

	protected void startUpdate() {
		openConsult();
	}

	protected void openConsult() {
		openHistory();
	}

	protected void openHistory() {
		openRulesPage();
	}

	protected void openRulesPage() {
	}

	/**
	 * Called when the back view is clicked; unless a screen stops it, the call passes on to
	 * goBack, which closes the screen.
	 */
	protected void handleBack() {
		onTitleBack();
	}

	protected void onTitleBack() {
		onBack();
	}

	protected void onBack() {
		onBackClick();
	}

	protected void onBackClick() {
		onBackClicked();
	}

	protected void onBackClicked() {
		onLeftClick();
	}

	protected void onLeftClick() {
		onHeaderLeftClick();
	}

	protected void onHeaderLeftClick() {
		confirmExit();
	}

	protected void confirmExit() {
		goBack();
	}

	protected void onScanClick() {
	}

	/**
	 * Records the page parameters (a JSON text) and writes them to the log.
	 */
	protected void saveParams(String json) {
		paramsJson = json;
		LogUtil.debug(json);
	}

	protected void logParams(String json) {
		saveParams(json);
	}

	protected void logRequest(String json) {
		saveParams(json);
	}

	protected void logJson(String json) {
		saveParams(json);
	}

	protected void printLog(String json) {
		saveParams(json);
	}

	protected void printParams(String json) {
		saveParams(json);
	}

	protected void setRequestParams(String json) {
		saveParams(json);
	}

	protected void logRequestParams(String json) {
		saveParams(json);
	}

	protected void recordParams(String json) {
		saveParams(json);
	}

	protected void saveLoginParams(String json) {
		saveParams(json);
	}

	protected void setPostBody(String json) {
		saveParams(json);
	}

	protected void sendJson(String json) {
		saveParams(json);
	}

	protected void setRequestJson(String json) {
		saveParams(json);
	}

	protected void setPageInfo(String json) {
		saveParams(json);
	}

	protected void recordPage(String pageId) {
		saveParams(pageId);
	}

	/**
	 * Audio progress comes in milliseconds.
	 */
	protected int toSeconds(int progress) {
		return progress / 1000;
	}

	protected int progressToSeconds(int progress) {
		return toSeconds(progress);
	}

	/**
	 * Dims the screen behind a popup while it is shown.
	 */
	protected void setBackgroundDim(boolean dim) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = dim ? 0.5f : 1f;
		getWindow().setAttributes(params);
	}
}
