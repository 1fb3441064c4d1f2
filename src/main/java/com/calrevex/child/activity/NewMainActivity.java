/*
 * Hosts the main tabbed screen. onCreate first forwards a push-notification bundle to its target
 * screen, then binds the four tab views and builds the tabs. initTabs wires listeners, titles and
 * fragments according to UserSession.interactFlagOne, and ends by showing tab 0 through selectTab.
 * With the flag on there are four tabs: home, interaction, settings and more. With it off, the
 * second tab view is hidden and only three fragments exist, so tab indexes 0–2 map to views 0, 2
 * and 3. On first focus it checks the app version, collects device info and requests knowledge
 * categories. Child-activity results and item callbacks rebuild the tabs and may jump to one.
 */
package com.calrevex.child.activity;

import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.AppVersion;
import com.calrevex.child.bean.KnowledgeTypeBodyParam;
import com.calrevex.child.bean.KnowledgeTypeParam;
import com.calrevex.child.callback.ItemCallback;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.jpush.JPushReceiver;
import com.calrevex.child.push.PushHelper;
import com.calrevex.child.util.DeviceInfo;
import com.calrevex.child.util.DeviceManager;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.VersionUpdateDialog;

import java.util.List;

import org.json.JSONObject;

import yuerhelper.com.R;

public class NewMainActivity extends BaseActivity implements View.OnClickListener,
		ItemCallback {
	/**
	 * Index last passed to selectTab. It is an index into fragments, not into tabViews, and
	 * onMenuClick reads it.
	 */
	private int currentTab = 0;

	private void selectTab(int index) {
		// commitAllowingStateLoss avoids the exception commit() throws after the state is saved,
		// so a switch made from onActivityResult still goes through.
		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.activity_new_main_layout_content,
				fragments[index]);
		transaction.commitAllowingStateLoss();
		// The home tab shows the school abbreviation when there is one and the default title
		// otherwise; the menu is shown only for a bound user.
		if (index == 0) {
			if (TextUtils.isEmpty(UserSession.schoolAbbreviation)) {
				titleView.setText(tabTitles[index]);
			} else {
				titleView.setText(UserSession.schoolAbbreviation);
			}
			if (UserSession.isBound()) {
				setMenuVisible(true);
			}
		} else {
			// Index 1 is the interaction tab only when the flag is on; it keeps the menu for bound
			// users. Every other tab hides the menu.
			if (UserSession.interactFlagOne && index == 1) {
				if (UserSession.isBound()) {
					setMenuVisible(true);
				}
				titleView.setBackgroundResource(android.R.color.transparent);
				titleView.setText(tabTitles[index]);
			} else {
				setMenuVisible(false);
				titleView.setBackgroundResource(android.R.color.transparent);
				titleView.setText(tabTitles[index]);
			}
		}
		// With the flag on, the index equals the view index. With it off, 0 selects view 0, 1
		// selects view 2 and anything else selects view 3; e.g. selectTab(2) highlights
		// tabViews[3]. The hidden view 1 is not touched.
		if (UserSession.interactFlagOne) {
			tabViews[index].setSelected(true);
			for (int i = 0; i < tabViews.length; i++) {
				if (i != index)
					tabViews[i].setSelected(false);
			}
		} else {
			if (index == 0) {
				tabViews[0].setSelected(true);
				tabViews[2].setSelected(false);
				tabViews[3].setSelected(false);

			} else if (index == 1) {
				tabViews[2].setSelected(true);
				tabViews[0].setSelected(false);
				tabViews[3].setSelected(false);

			} else {
				tabViews[3].setSelected(true);
				tabViews[2].setSelected(false);
				tabViews[0].setSelected(false);

			}
		}
		currentTab = index;
	}

	// tab variables
	private Fragment[] fragments;
	private FragmentTransaction transaction;
	private TextView tabViews[];
	private int tabTitles[];

	private Bundle jpushBundle;
	VersionUpdateDialog loadingDialog;

	/**
	 * Parses the knowledge-category response. A body that is empty or the text "null" is skipped;
	 * the text check also catches a body sent as JSON null, which getString returns as "null".
	 */
	void handleClassList(Object result) {
		try {
			JSONObject jsonObject = new JSONObject(result.toString());
			String contString = jsonObject.getString("body");
			if (TextUtils.isEmpty(contString) || "null".equals(contString)) {
			} else {
				JSONObject body = jsonObject.getJSONObject("body");
				if (body != null) {
					String cont = body.getString("list");
					if (!TextUtils.isEmpty(cont)) {

						// The querytime is stored before the list is parsed, and
						// requestKnowledgeTypes sends this stored value back in its request body.
						PrefsUtil.put("querytime", body.getLong("querytime"));

						Gson gson = new Gson();
						// The list is parsed with the HealthTypeToken type, and a non-empty result
						// goes to NewMainSaveTask. Any exception, such as a missing key or bad
						// JSON, is only logged.
						List List = (List) gson.fromJson(cont,
								new HealthTypeToken(this).getType());
						if (List != null && !List.isEmpty()) {
							new NewMainSaveTask(this, this, false, false)
									.execute(List);

						}
					}
				}
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	private DownloadManager downloadManager;

	/**
	 * Queues the download with the system DownloadManager and stores its id under "downloadId". A
	 * bad path, such as one that DownloadManager.Request rejects for a non-HTTP scheme, shows
	 * error_file_path instead.
	 */
	void downloadFile(String path) {
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		try {
			Uri uri = Uri.parse(path);
			DownloadManager.Request request = new DownloadManager.Request(
					uri);
			request.setVisibleInDownloadsUi(true);

			request.setTitle(getString(R.string.app_name));
			request.setDescription(getString(R.string.downloading_));

			long downLoadId = downloadManager.enqueue(request);

			PrefsUtil.put("downloadId", downLoadId);
		} catch (Exception e) {
			ToastUtil.show(this, R.string.error_file_path);
			LogUtil.logException(e);
		}

	}

	/**
	 * Always binds four views whatever the flag is. It must run before initTabs, which indexes
	 * this array.
	 */
	private void initTabViews() {
		tabViews = new TextView[4];

		tabViews[0] = (TextView) findViewById(R.id.activity_new_main_textview_1);
		tabViews[1] = (TextView) findViewById(R.id.activity_new_main_textview_2);
		tabViews[2] = (TextView) findViewById(R.id.activity_new_main_textview_3);
		tabViews[3] = (TextView) findViewById(R.id.activity_new_main_textview_4);
	}

	private void initTabs() {
		setTabListeners();
		initTabTitles();
		initFragments();
	}

	private void setTabListeners() {
		// Overwrites the view ids with tab indexes so onClick can switch on 0–3. For example, with
		// the flag off tabViews[2] gets id 1, which leads to selectTab(1) and the settings
		// fragment.
		if (UserSession.interactFlagOne) {
			tabViews[1].setVisibility(View.VISIBLE);
			for (int i = 0; i < tabViews.length; i++) {
				tabViews[i].setId(i);
				tabViews[i].setOnClickListener(this);
			}
		} else {
			tabViews[1].setVisibility(View.GONE);
			tabViews[0].setId(0);
			tabViews[0].setOnClickListener(this);
			tabViews[2].setId(1);
			tabViews[2].setOnClickListener(this);
			tabViews[3].setId(2);
			tabViews[3].setOnClickListener(this);
		}
	}

	/**
	 * Entries line up with fragments by index, so both arrays have four entries when the flag is
	 * on and three when it is off.
	 */
	private void initTabTitles() {

		if (UserSession.interactFlagOne) {
			tabTitles = new int[4];
			tabTitles[0] = R.string.default_home_title;
			tabTitles[1] = R.string.interaction_title;
			tabTitles[2] = R.string.set;
			tabTitles[3] = R.string.more;
		} else {
			tabTitles = new int[3];
			tabTitles[0] = R.string.default_home_title;
			tabTitles[1] = R.string.set;
			tabTitles[2] = R.string.more;
		}

	}

	/**
	 * Builds new fragment instances on every call, so each initTabs replaces the previous set
	 * before showing tab 0.
	 */
	private void initFragments() {
		if (UserSession.interactFlagOne) {
			fragments = new Fragment[4];
			fragments[0] = new HomeFragment();
			fragments[1] = new InteractionFragment();
			fragments[2] = new SettingsFragment();
			fragments[3] = new MoreFragment();
		} else {
			fragments = new Fragment[3];
			fragments[0] = new HomeFragment();
			fragments[1] = new SettingsFragment();
			fragments[2] = new MoreFragment();
		}
		selectTab(0);
	}

	private void checkAppVersion() {
		new VersionCheckTask(this, this, false).checkVersion();
	}

	private BaseCallback knowledgeCallback;
	private RequestParams knowledgeParams;

	/**
	 * Wraps device info, app version and a body of querytime plus user id into one JSON string
	 * sent as the single "jsonStr" field. A user with no id is sent as "0". The callback and
	 * params are reused, and jsonStr is overwritten on each call.
	 */
	private void requestKnowledgeTypes() {

		if (knowledgeCallback == null) {
			knowledgeCallback = new NewMainLoader(this, this);
		}
		if (knowledgeParams == null) {
			knowledgeParams = new RequestParams();
		}
		KnowledgeTypeParam knodeparam = new KnowledgeTypeParam();
		knodeparam.deviceInfo = DeviceManager.getInstance().getFirstDevice();
		knodeparam.appVersion = AppVersion.getInstance(this);
		KnowledgeTypeBodyParam bodyParams = new KnowledgeTypeBodyParam();
		bodyParams.querytime = PrefsUtil.getLong("querytime");
		bodyParams.userid = TextUtils.isEmpty(UserSession.userId) ? "0"
				: UserSession.userId;
		knodeparam.body = bodyParams;

		Gson gson = new Gson();

		knowledgeParams.put("jsonStr", gson.toJson(knodeparam));
		knowledgeParams.logParams();

		new NetworkTask(this, false)
				.postRequest(
						"https://api.childcare.example/app-api/knowledge/client/getClass.do",
						knowledgeParams, knowledgeCallback);

	}

	@Override
	public void onItemAction(int action, Object data) {
		// Action 20000 carries a tab index as an Integer, and 10000 rebuilds the tabs. The two
		// checks are independent.
		if (action == 20000) {
			selectTab((Integer) data);
		}
		if (action == 10000) {
			initTabs();
		}
	}

	@Override
	protected void onFirstFocus() {
		super.onFirstFocus();
		checkAppVersion();

		DeviceInfo.getInstance();

		DeviceInfo.collect();

		requestKnowledgeTypes();
	}

	@Override
	protected void onMenuClick() {
		// Only userType 2 can open KindChangeUserActivity. arg_type is true when the current tab
		// is not home, and the request code is 20010. Other users get the apply_bind_info toast.
		if (UserSession.userType == 2) {
			startActivityForResult(new Intent(this, KindChangeUserActivity.class)
					.putExtra("arg_type", currentTab != 0), 20010);
		} else {
			ToastUtil.show(this, R.string.apply_bind_info);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every check below runs independently. Because initTabs already shows tab 0, a following
		// selectTab replaces it; e.g. 20008 lands on index 2, which is settings with the flag on
		// but "more" with it off.
		if (resultCode == RESULT_OK) {
			initTabs();
		}
		if (resultCode == 10001 || resultCode == 10002 || resultCode == 10003) {
			initTabs();
		}
		if (resultCode == 20008) {
			initTabs();
			selectTab(2);
		}
		if (resultCode == 10008) {
			initTabs();
			selectTab(2);
		}

		if (resultCode == 20010) {
			initTabs();

		}
		if (resultCode == 20012) {
			initTabs();
			selectTab(1);
		}

		if (resultCode == 10010) {
			initTabs();

		}
		if (resultCode == 20009) {
			initTabs();
			selectTab(2);
		}
	}

	@Override
	public void onClick(View v) {

		// These ids are the tab indexes that setTabListeners assigned.
		switch (v.getId()) {
		case 0:
			selectTab(0);
			break;
		case 1:
			selectTab(1);
			break;
		case 2:
			selectTab(2);
			break;
		case 3:
			selectTab(3);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_new_main);
		backView.setVisibility(View.GONE);
		menuView.setText(R.string.change);

		jpushBundle = getIntent().getBundleExtra("jpush");

		if (jpushBundle != null) {
			// JPushReceiver's builder is tried first. The fallback reads the "allPushParams" key
			// when present, and JPushInterface.EXTRA_EXTRA otherwise.
			Intent i = JPushReceiver.buildTargetIntent(this, jpushBundle);
			// not one of the first line's: a push of the second line opens as it does while the app runs
			if (i == null) {
				i = PushHelper.buildIntent(this, jpushBundle, jpushBundle.containsKey("allPushParams")
						? "allPushParams" : JPushInterface.EXTRA_EXTRA);
			}
			if (i != null) {
				startActivity(i);
			}
		}

		Drawable drawable = getResources().getDrawable(R.drawable.change_normal);
		// setCompoundDrawables draws only within explicit bounds, so the icon is sized here to
		// 30×30 pixels.
		drawable.setBounds(0, 0, 30, 30);
		menuView.setCompoundDrawables(drawable, null, null, null);

		setExitOnBack(true);

		// The views must exist before initTabs, whose listeners and titles index tabViews.
		initTabViews();
		initTabs();
	}

}
