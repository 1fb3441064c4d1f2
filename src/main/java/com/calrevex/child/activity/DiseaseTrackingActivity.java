/*
 * Shows a child's disease-tracking records in a pull-to-refresh list, with a header view for the
 * child's name and age, an empty-state layout and add and "more" buttons. Data flows from loadData
 * or a pull gesture to requestList, fetchDiseases, the network callback, parseDiseases and finally
 * showList, and these steps share the page, emptyHint and scrollPosition fields. Page 1 replaces
 * the list and later pages are appended to it. Header buttons and adapter row buttons open other
 * screens for a result, and onActivityResult either reloads page 1 or removes a deleted row
 * locally.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.DiseaseListAdapter2;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Disease;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.pulldown.PullToRefreshBase;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 疾病跟踪首页
 */
public class DiseaseTrackingActivity extends BaseActivity {

	/**
	 * 标识添加请求编码
	 */
	private final int ADD_REQUEST = 100;
	/**
	 * 标识更新请求编码
	 */
	private final int UPDATE_REQUEST = 102;
	/**
	 * 标识分页
	 */
	private int page = 1;

	// --------------------其他控件---------------------//
	private PullToRefreshListView refreshView;
	/**
	 * Inner list of refreshView; its position 0 is the header, so data rows start at position 1.
	 */
	private ListView listView;

	// //////////头布局控件////////////
	private View headerView;
	private TextView tvName;
	private TextView tvAge;
	private ViewGroup layEmpty;
	private ViewGroup layContent;

	/**
	 * Built while diseases is still null; showList later hands it the filled list through setData.
	 */
	private DiseaseListAdapter2 adapter;

	/**
	 * 全部疾病跟踪记录集合
	 */
	private List<Disease> diseases;
	/**
	 * 分页的集合
	 */
	private List<Disease> fetchedDiseases;
	/**
	 * Toast 提示信息
	 */
	private String emptyHint;
	/**
	 * 标识滚动位置
	 */
	private int scrollPosition = -1;
	/**
	 * 标识点击的位置
	 */
	private int clickedPosition = -1;

	/**
	 * The header is added before setAdapter, which ListView requires on older platform versions,
	 * and loadData runs last so the adapter exists before any response arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_disease_tracking);

		if (TextUtils.isEmpty(title)) {
			tvTitle.setText(R.string.disease_tracking);
		}

		refreshView = (PullToRefreshListView) findViewById(R.id.a_disease_tracking_lv);
		listView = (ListView) refreshView.getRefreshableView();

		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Only 1 (pull down) and 2 (pull up) are handled; any other value does nothing.
				int refreshType = refreshView.getRefreshType();

				if (refreshType == 1) { // 下拉刷新
										// 刷新第一页数据
					page = 1;
					requestList(10022, false);
				} else if (refreshType == 2) { // 上拉加载

					// Any code other than 10022 makes requestList advance to the next page.
					requestList(10021, false);

				}

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				/**
				 * 因为从1开始。每一项点击进入跟踪列表
				 */
				if (position == 0) { // 添加按钮位置
				} else if (null != diseases
						&& diseases.size() > (position - 1)) {
					startActivityForResult(
							new Intent(DiseaseTrackingActivity.this,
									DiseaseTrackingStatusListActivity.class)
									.putExtra("disease", (Parcelable) diseases
											.get(position - 1)), UPDATE_REQUEST);
					
					
					
				}
			}
		});
		// The name and age are read from AppConfig once here and are not refreshed on later
		// reloads.
		initHeader();
		if (null != headerView) {
			listView.addHeaderView(headerView);
		}

		adapter = new DiseaseListAdapter2(this, diseases, updateClickListener,
				addClickListener, photoClickListener);
		listView.setAdapter(adapter);
		loadData();
	}

	@Override
	protected void loadData() {
		super.loadData();
		// When offline, no request is sent and status 1 is shown instead; when online, page 1
		// reloads with a progress dialog.
		if (NetworkUtil.isNetworkAvailable(this)) {
			page = 1;
			requestList(10022, true);
		} else {
			setStatusViewVisible(true);
			showStatus(1);
		}
	}

	/**
	 * 初始化头布局控件 并把他们赋值
	 */
	private void initHeader() {
		headerView = LayoutInflater.from(this).inflate(
				R.layout.v_disease_tracking_head, null);
		// Stays hidden until the first successful response; both branches of onSuccess make it
		// visible, but onFailure does not.
		headerView.setVisibility(View.GONE);
		tvName = (TextView) headerView.findViewById(R.id.a_disease_tracking_tv_name);
		tvAge = (TextView) headerView.findViewById(R.id.a_disease_tracking_tv_age);
		layEmpty = (ViewGroup) headerView.findViewById(R.id.a_disease_tracking_lay_empty);
        layContent = (ViewGroup) headerView.findViewById(R.id.a_disease_tracking_lay_content);
        
        headerView.findViewById(R.id.a_disease_tracking_empty_add).setOnClickListener(this);
        headerView.findViewById(R.id.a_disease_tracking_add).setOnClickListener(this);
        headerView.findViewById(R.id.a_disease_tracking_lay_more_).setOnClickListener(this);
                
        // A non-empty name of up to 8 characters shares one line with the age; an empty or longer
        // name, such as a 10-character one, puts the name and the age on separate lines.
        if (!TextUtils.isEmpty(AppConfig.childName) && AppConfig.childName.length() <= 8) {
			tvName.setText(String.format(getString(R.string.child_info_format2),
					AppConfig.childName, AppConfig.childAge));
			tvAge.setVisibility(View.GONE);
			
		} else {
			tvName.setText(
					String.format(getString(R.string.name_format), AppConfig.childName));
			tvAge.setText(
					String.format(getString(R.string.age_format2), AppConfig.childAge));
			tvAge.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 请求列表数据
	 * 
	 * @param requestCode
	 *            10022 刷新第一页，其他加载下一页
	 * @param isShowPro
	 *            是否需要加载框
	 */
	private void requestList(int requestCode, boolean isShowPro) {
		if (requestCode == 10022) {
			page = 1;
			emptyHint = getString(R.string.no_data);
		} else {
			// The page is advanced before the request is sent, and a failed load-more steps it
			// back, so the next pull-up asks for the same page again.
			page++;

			// The list's header takes position 0, so selecting position size lands on the last
			// record that was already shown; with 10 records, setSelection(10) shows the 10th one.
			if (diseases != null && !diseases.isEmpty()) { // 记录滚动位置
				scrollPosition = diseases.size();
			} else {
				scrollPosition = 1;
			}

			// showList shows this hint when the requested page comes back empty.
			emptyHint = getString(R.string.no_more_data);
		}
		fetchDiseases(isShowPro);
	}
	
	/**
	 * 实现getAppDiseaseList 请求网络数据
	 * @param isShowPro
	 * 			标识是否需要加载框
	 */
	private void fetchDiseases(boolean isShowPro) {
		JsonCallback jsonCallback = new JsonCallback(this, isShowPro, isShowPro) {

			@Override
			public void onSuccess(String t, Call call, Response response) {
				super.onSuccess(t, call, response);

				ApiResult apiResult = ResponseParser.parse(t);

				// Result code 10001 and a null data field are both treated as "no records". The
				// empty layout is shown without touching the list.
				if (apiResult != null && apiResult.code != 10001
						&& null != apiResult.data) {
					parseDiseases(apiResult.data);
				} else {
					headerView.setVisibility(View.VISIBLE);
					layEmpty.setVisibility(View.VISIBLE);
				}
				refreshView.onRefreshComplete();

			}

			@Override
			public void onError(String t, Exception e) {
				super.onError(t, e);
				// The pull indicator is reset on this error path and on the success path. The
				// failure path shown here leaves it to other code.
				refreshView.onRefreshComplete();
			}

			@Override
			public void onFailure(Call call, Response response, Exception e) {
				super.onFailure(call, response, e);
				// Undoes the increment from requestList so that a retry asks for the same page;
				// the status view then shows state 2.
				if (page > 1) {
					page--;
				}
				setStatusViewVisible(true);
				showStatus(2);
			}
		};
		
		// The other filters are sent as 0 or "", and a missing child id is sent as "0".
		Map<String, Object> m = new HashMap<>();
		m.put("childid",
				TextUtils.isEmpty(AppConfig.childId) ? "0" : AppConfig.childId);
		m.put("year", 0);
		m.put("name", "");
		m.put("result", 0);
		m.put("page", page);

	
		logParams(new Gson().toJson(m));

		new HttpRequest().send(this, "disease/client/getAppDiseaseList.do", m,
				jsonCallback);
	}
	
	/**
	 * 解析出疾病跟踪记录对象集合
	 * 
	 * @param d
	 *            回调数据
	 */
	private void parseDiseases(Object d) {
		try {
			// A data field that is not a JSONObject, or one with no "list" key, throws here and is
			// handled like an empty list, so showList still runs and resolves the page.
			JSONObject obj = (JSONObject) d;
			// getString returns the JSON text of the array, which Gson then turns into Disease
			// objects.
			String strDiseases = obj.getString("list");

			if (TextUtils.isEmpty(strDiseases)) {
				fetchedDiseases = null;
			} else {
				fetchedDiseases = new Gson().fromJson(strDiseases,
						new TypeToken<List<Disease>>() {
						}.getType());
			}
		} catch (Exception e) {
			LogUtil.log(e);
			fetchedDiseases = null;
		}
		showList();
	}
	
	/**
	 * 显示列表视图
	 */
	private void showList() {
		headerView.setVisibility(View.VISIBLE);

		if (null != fetchedDiseases && !fetchedDiseases.isEmpty()) { // 有数据
			if (diseases == null) {
				diseases = new ArrayList<>();
			}
			// A refresh replaces the records, while later pages are appended; for example, 10
			// shown plus 10 fetched on page 2 gives 20.
			if (page == 1) {
				diseases.clear();
			}
			diseases.addAll(fetchedDiseases);
			layContent.setVisibility(View.VISIBLE);
			layEmpty.setVisibility(View.GONE);
			adapter.setData(diseases);

			// The saved scroll position is applied once and then cleared, so later refreshes keep
			// the list where it is.
			if (scrollPosition != -1) {
				listView.setSelection(scrollPosition);
				scrollPosition = -1;
			}
		} else { // 无数据
			// Shows "no data" after a refresh and "no more data" after a load-more.
			if (!TextUtils.isEmpty(emptyHint)) {
				ToastUtil.show(this, emptyHint);
			}
			if (page == 1) {
				if (diseases != null) {
					diseases.clear();
				}
				
				layEmpty.setVisibility(View.VISIBLE);
				layContent.setVisibility(View.GONE);
				
			} else {
				// Gives back the page that requestList advanced to, so the next pull-up asks for
				// that page again.
				page--;
			}
		}
	}
	
	/**
	 * 头布局中添加、更多按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Both add buttons and the "more" area use UPDATE_REQUEST, so a return with code 10015
		// reloads page 1; other ids go to the base class.
		switch (v.getId()) {
		case R.id.a_disease_tracking_add:
		case R.id.a_disease_tracking_empty_add:
			startActivityForResult(new Intent(this, DiseaseTrackingAddActivity.class), UPDATE_REQUEST);

			break;
			case R.id.a_disease_tracking_lay_more_:
			startActivityForResult(new Intent(this, DiseaseTrackingListActivity.class), UPDATE_REQUEST);
			
			break;
		default:
			super.onClick(v);
		}

	}

	/**
	 * 用于适配器里面的点击事件：
	 * 跳转至 DiseaseTrackingUpdateActivity <br>
	 * 标识点击位置
	 */
	private View.OnClickListener updateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The view's tag is read as a direct index into diseases, with no header offset,
			// unlike the row click listener.
			clickedPosition = (int) v.getTag();
			if (clickedPosition != -1 && clickedPosition < diseases.size()) {

				startActivityForResult(
						new Intent(DiseaseTrackingActivity.this,
								DiseaseTrackingUpdateActivity.class).putExtra(
								"disease", (Parcelable) diseases.get(clickedPosition)),
						UPDATE_REQUEST);
			}
		}
	}; // 需要启动activity携带疾病对象

	/**
	 * 用于适配器里面的点击事件：
	 * 携带对应疾病跳转至 DiseaseTrackingAddActivity <br>
	 * 标识点击位置
	 */
	private View.OnClickListener addClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clickedPosition = (int) v.getTag();

			if (clickedPosition != -1 && clickedPosition < diseases.size()) {

				// Uses ADD_REQUEST so that onActivityResult can remove this row locally when the
				// add screen reports a deletion.
				startActivityForResult(
						new Intent(DiseaseTrackingActivity.this,
								DiseaseTrackingAddActivity.class).putExtra(
								"Disease", (Parcelable) diseases.get(clickedPosition)),
						ADD_REQUEST);
			}
		}
	};

	private AdapterView.OnItemClickListener photoClickListener = new AdapterView.OnItemClickListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			/**
			 * 携带图片小图路径集合
			 */
			List<Photo> photos = (List<Photo>) parent.getTag();
			// Passes the small-image paths in list order, and "current" tells the viewer which one
			// was tapped.
			String[] photoArr = new String[photos.size()];
			for (int i = 0; i < photos.size(); i++) {
				photoArr[i] = photos.get(i).smallPath;
			}
			Intent intent = new Intent(DiseaseTrackingActivity.this,
					ImageActivity.class);
			intent.putExtra("image_list", photoArr);
			intent.putExtra("current", position);
			startActivity(intent);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 10015 is acted on; setResult(1035) then tells this screen's own caller
		// that the records changed.
		if (requestCode == UPDATE_REQUEST// 从疾病跟踪列表来
				&& resultCode == 10015) {
			page = 1;
			requestList(10022, true);
			// 表示该疾病追踪 有变化
			setResult(1035);

		} else if (requestCode == ADD_REQUEST// 从 DiseaseTrackingAddActivity 来
				&& resultCode == 10015) {
			setResult(1035);

			// On a deletion with a valid clickedPosition, the row is removed without a network
			// call; for example, removing index 2 of 5 leaves 4. Any other 10015 result reloads
			// page 1 instead.
			boolean isDel = (data != null) ? data.getBooleanExtra("isDel",
					false) : false;

			if (isDel && clickedPosition != -1
					&& clickedPosition < diseases.size()) {

				diseases.remove(clickedPosition);
				adapter.notifyDataSetChanged();

				// 删除完了之后判断是否需要显示空布局
				if (diseases.size() == 0) {
					layEmpty.setVisibility(View.VISIBLE);
					layContent.setVisibility(View.GONE);
				}
			} else {
				page = 1;
				requestList(10022, true);
			}
		}
	}
}
