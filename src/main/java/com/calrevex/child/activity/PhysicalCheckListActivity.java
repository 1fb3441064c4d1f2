/*
 * Shows a pull-to-refresh list of either physical-check or daily-observation records. The
 * "is_examination" extra chooses the server method and the title, and it counts as true when
 * absent. loadPage posts a request built from the session ids, a fixed page size and the current
 * pageIndex. It hands the response to a lazily created page loader bound to the list and adapter.
 * The item-click and refresh listeners receive this activity, share its package-visible fields,
 * and the loaded list and page number survive recreation through the saved-instance bundle.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ListView;

import com.calrevex.child.adapter.PhysicalCheckAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Bean;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.PagedListCallback;
import com.calrevex.child.util.http.RequestMethod;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * 体检管理
 */
public class PhysicalCheckListActivity extends BaseActivity {

	PhysicalCheckAdapter adapter;
	/**
	 * Null on a fresh start; only a saved-state restore assigns it here, and the adapter is built
	 * with that value, null included.
	 */
	List<Bean> beans;

	PullToRefreshListView pullRefreshListView;

	private ListView listView;

	private RequestParams requestParams;// 上传的服务器参数
	PagedListCallback<Bean, ListView> pageLoader;
	/**
	 * 1-based page number sent as "page"; reset to 1 before the reload that follows an OK result
	 * from a started screen.
	 */
	int pageIndex = 1;
    private String methodName;// 请求方法名字
    boolean isExamination;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_leader_publish_info);

		isExamination = getIntent().getBooleanExtra("is_examination", true);
		if (!isExamination) {
			methodName = "GetDailyObvMgrListPage";
			titleView.setText(R.string.diurnal_observation);
		} else {
			methodName = "GetPhysicalCheckMgrListPage";
			titleView.setText(R.string.examination_manage);
		}
		
		// Restoring before initViews matters: the adapter gets the restored list, and the
		// automatic refresh is skipped when that list is non-empty.
		if (savedInstanceState != null) {
			beans = savedInstanceState.getParcelableArrayList("list");
			pageIndex = savedInstanceState.getInt("index", 1);
		}
		
		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.a_leader_publish_info_lv);
		listView = (ListView) pullRefreshListView.getRefreshableView();
		adapter = new PhysicalCheckAdapter(this, beans);
		listView.setAdapter(adapter);
		// listview的点击事件
		listView.setOnItemClickListener(new PhysicalCheckItemClickListener(this));
		// 下拉刷新加载事件
		pullRefreshListView.setOnRefreshListener(new PhysicalCheckRefreshListener(this));
		// An absent or empty list starts a refresh at once, with zero delay.
		if (beans == null || beans.size() == 0) {
			pullRefreshListView.startRefresh(0L);
		}
	}

	/**
	 * 加载网络数据
	 * 
	 * @param requestCode
	 *            用于标记请求类型，例如刷新、加载更多
	 * @param showDialog
	 *            标记是否显示加载框
	 */
	final void loadPage(int requestCode, boolean showDialog) {
		if (pageLoader == null) {
			pageLoader = new PhysicalCheckListLoader(this, this, pullRefreshListView, adapter);
		}
		// The user, student and page-size (15) entries are put only once; later calls overwrite
		// just "page", so session ids changed after the first load are not resent.
		if (requestParams == null) {
			requestParams = new RequestParams();
			requestParams.put("userInfoId", UserSession.userId);
			requestParams.put("studentId", UserSession.studentId);
			requestParams.put("size", 15);
		}
		requestParams.put("page", pageIndex);
		// The loader is told the request kind and page number before the request starts, so it
		// knows which request and page the response belongs to.
		pageLoader.setRequestCode(requestCode);
		pageLoader.setPageIndex(pageIndex);
		new NetworkTask(this, showDialog).executeRequest(RequestMethod.POST,
                "http://beta.app.kidservice.example/V_1_1_0/Notification.asmx",
                methodName, requestParams, pageLoader);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result from a started screen reloads from page 1 with a loading dialog.
		if (resultCode == RESULT_OK) {
			pageIndex = 1;
			loadPage(10022, true);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys "list" and "index" match those read back in onCreate; the list is cast to
		// ArrayList for the bundle.
		if (outState != null) {
			outState.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) beans);
			outState.putInt("index", pageIndex);
		}
	}

}
