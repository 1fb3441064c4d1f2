/*
 * Loads a paged list of service guides for the activity's location and category over SOAP, then
 * updates the activity's pull-to-refresh list. The single Integer argument picks the mode: 0
 * replaces the activity's list and adapter, and 1 fetches the next page into the services field.
 * runRequest returns a flag code on the worker thread. showResult then runs on the UI thread,
 * dismisses the activity's dialog, stops the location client and acts on the flag. The request is
 * built from the activity's coordinates, accuracy, pageIndex, categoryId and isSpecialCategory,
 * and pageIndex is rolled back when a page yields nothing.
 */
package com.calrevex.child.activity;

import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import com.calrevex.child.adapter.ServiceGuideAdapter;
import com.calrevex.child.bean.ServiceGuide;
import com.calrevex.child.image.SoapDataParser;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.util.LocationHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

import yuerhelper.com.R;

/**
 * 服务指南数据加载任务
 */
class ServiceGuideLoadTask extends AsyncTask<Integer, Void, Integer> {
	
	final KindServiceGuideListActivity activity;
	/**
	 * Holds the page fetched by loadNextPage until showResult appends it to activity.services on
	 * the UI thread.
	 */
	private List<ServiceGuide> services = null;

	/**
	 * 创建实例
	 * @param activity 服务指南列表页
	 */
	public ServiceGuideLoadTask(KindServiceGuideListActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 加载第一页数据
	 * @return 加载结果标识
	 */
	private int loadFirstPage() {
		SoapObject response = fetchServices();
		int flag;
		// Flags from this method are 0 for rows loaded, 3 for an empty result and 4 for no
		// response. Flag 4 reaches the default branch of showResult, which shows the network
		// message without touching pageIndex.
		if (response != null) {
			List<ServiceGuide> parsed = new SoapDataParser(activity).parseServiceGuides(response);
			if (parsed.size() > 0) {
				activity.services = parsed;
				activity.adapter = new ServiceGuideAdapter(activity.services, activity);
				flag = 0;
			} else {
				flag = 3;
			}
		} else {
			flag = 4;
		}
		return flag;
	}
	
	/**
	 * 加载分页数据
	 * @return 加载结果标识
	 */
	private int loadNextPage() {
		SoapObject response = fetchServices();
		// Flags are 1 for new rows, 2 for an empty page and 5 for no response. Both 2 and 5 make
		// showResult decrement pageIndex, so the next paging request asks for the same page again.
		int flag = 0;
		if (response != null) {
			services = new SoapDataParser(activity).parseServiceGuides(response);
			if (services.size() > 0) {
				flag = 1;
			} else {
				flag = 2;
			}
		} else {
			flag = 5;
		}
		return flag;
	}
	
	/**
	 * 获取数据返回
	 * @return 数据返回
	 */
	private SoapObject fetchServices() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// coordinates[0] is sent as jingdu and coordinates[1] as weidu, so the array needs at
		// least two entries.
		params.put("jingdu", activity.coordinates[0]);
		params.put("weidu", activity.coordinates[1]);
		params.put("distance", activity.accuracy);
		params.put("pageIndex", activity.pageIndex);
		params.put("pageSize", 15);
		params.put("allRowCount", 15);
		SoapObject response = null;
		// The special-category path calls a different operation with the fixed parent id and never
		// sends categoryId.
		if (activity.isSpecialCategory) { // 根据父类型id查询
			params.put("ParentIdCategoryId", 104);
			SoapRequest request = new SoapRequest("http://beta.app.childcare.example/V_1_1_0/PublicServices.asmx", "getListAppPublicServiceByPaging_ParentId", params);
			response = request.getSoapResponse();
		} else {
			params.put("categoryId", activity.categoryId);
			SoapRequest request = new SoapRequest("http://beta.app.childcare.example/V_1_1_0/PublicServices.asmx", "getListAppPublicServiceByPaging", params);
			response = request.getSoapResponse();
		}
		return response;
	}

	protected Integer runRequest(Integer... params) {
		int flag = 0;
		// Any mode other than 0 or 1 skips the request and returns 0, which showResult handles
		// like a first-page success using whatever activity.adapter already holds.
		switch (params[0]) {
		case 0: // 第一页
			flag = loadFirstPage();
			break;
		case 1: // 分页
			flag = loadNextPage();
			break;
		default:
			break;
		}
		return flag;
	}

	protected void showResult(Integer flag) {
		if (activity.progressDialog != null) {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
		LocationHelper.getInstance(activity.getApplicationContext()).getClient().stop();
		activity.listView.onRefreshComplete();
		switch (flag) {
		case 0: // 第一页
			((ListView) activity.listView.getRefreshableView()).setAdapter(activity.adapter);
			activity.listView.onRefreshComplete();
			break;
		case 1: // 分页
			activity.services.addAll(services);
			activity.adapter.notifyDataSetChanged();
			((ListView) activity.listView.getRefreshableView()).setSelection(activity.selectedIndex);
			break;
		case 2: // 分页无更多数据
			activity.pageIndex--;
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_more_data), 1).show();
			break;
		case 3: // 无数据
			// An empty result on page 1 shows the location-specific message, and any later page
			// shows the generic one; pageIndex is left unchanged in both cases.
			if (activity.pageIndex == 1) {
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_data_location), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			if (flag == 5) { // 分页加载失败
				activity.pageIndex--;
			}
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_net_or_service), Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		return runRequest(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		// Only updates the message of a dialog the activity is already showing; this task never
		// creates or dismisses one before the request.
		if (activity.progressDialog != null) {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.setMessage(activity.getResources().getString(R.string.coordinate_is_geted_loading___));
			}
		}
	}

}
