/*
 * Loads a paged list of knowledge articles for the session's class and administrator and shows it
 * in the activity's pull-to-refresh list. The Integer argument selects the mode. A first load (0)
 * replaces activity.knowledges and the adapter, and a next-page load (1) fills
 * activity.pageKnowledges for showResult to append. The worker thread returns a flag, and
 * showResult on the UI thread dismisses the optional dialog, ends the refresh state and reacts to
 * the flag.
 */
package com.calrevex.child.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ListView;

import com.calrevex.child.adapter.KindMyCollectionAdapter;
import com.calrevex.child.image.SoapDataParser;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

import yuerhelper.com.R;

/**
 * 育儿学堂加载任务
 */
class TeacherLeadLoadTask extends AsyncTask<Integer, Void, Integer> {
	
	final KindTeacherLeadActivity activity;
	
	private Dialog dialog;
	
	private boolean showDialog;

	/**
	 * 创建实例
	 * @param activity 活动
	 * @param showDialog 是否显示对话框
	 */
	public TeacherLeadLoadTask(KindTeacherLeadActivity activity, boolean showDialog) {
		super();
		this.activity = activity;
		this.showDialog = showDialog;
	}
	
	/**
	 * 加载第一页数据
	 * @return 加载结果
	 */
	private int loadFirstPage() {
		SoapObject response = fetchKnowledge();
		int flag;
		if (response != null) {
			// First-load flags are 0 for rows, 3 for empty and 5 for no response; unlike paging, a
			// failure here leaves pageIndex unchanged.
			activity.knowledges = new SoapDataParser(activity).parsePregnancyKnowledge(response);
			if (activity.knowledges.size() > 0) {
				activity.adapter = new KindMyCollectionAdapter(activity.knowledges, activity);
				flag = 0;
			} else { // 无数据
				flag = 3;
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
	private SoapObject fetchKnowledge() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ClassId", UserSession.classId);
		params.put("Kind_AdminId", UserSession.kindAdminId);
		// PageIndex is read from the activity, so the caller chooses the page before executing the
		// task.
		params.put("PageIndex", activity.pageIndex);
		params.put("PageSize", 15);
		SoapRequest request = new SoapRequest("http://beta.app.childcare.example/V_1_1_0/ChildcareAssistant.asmx",
				"GetPregnancyKnowledgeGetList_ByPaging", params);
		SoapObject response = request.getSoapResponse();
		return response;
	}
	
	/**
	 * 上拉分页加载
	 * @return 加载结果
	 */
	private int loadNextPage() {
		SoapObject response = fetchKnowledge();
		int flag;
		if (response != null) {
			activity.pageKnowledges = new SoapDataParser(activity).parsePregnancyKnowledge(response);
			if (activity.pageKnowledges.size() > 0) {
				flag = 1;
			} else {
				flag = 2;
			}
		} else {
			// On no response, pageIndex is decremented here on the worker thread, which is why
			// showResult's flag 5 branch does not decrement it again. An empty page (flag 2) is
			// instead decremented later in showResult.
			activity.pageIndex--;
			flag = 5;
		}
		return flag;
	}

	protected Integer runRequest(Integer... params) {
		int flag = 0;
		// Modes other than 0 and 1 return 0 without any request, which takes the first-load branch
		// in showResult.
		switch (params[0]) {
		case 0: // 首次加载
			flag = loadFirstPage();
			break;
		case 1: // 分页加载
			flag = loadNextPage();
			break;
		default:
			break;
		}
		return flag;
	}

	protected void showResult(Integer flag) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		activity.refreshView.onRefreshComplete();
		switch (flag) {
		case 0: // 首次加载
			((ListView) activity.refreshView.getRefreshableView()).setAdapter(activity.adapter);
			activity.refreshView.onRefreshComplete();
			break;
		case 1: // 分页加载
			// Appends the page to activity.knowledges, the list the adapter was built with, then
			// notifies the adapter and scrolls to activity.lastCount.
			activity.knowledges.addAll(activity.pageKnowledges);
			activity.adapter.notifyDataSetChanged();
			((ListView) activity.refreshView.getRefreshableView()).setSelection(activity.lastCount);
			break;
		case 2: // 分页加载无更多数据
			activity.pageIndex--;
			ToastUtil.show(activity.getApplicationContext(), activity.getResources().getString(R.string.no_more_data));
			break;
		case 3: // 无查询数据
			activity.refreshView.onRefreshComplete();
			ToastUtil.show(activity.getApplicationContext(), activity.getResources().getString(R.string.no_data));
			break;
		// Only a message is shown here, because loadNextPage has already rolled back pageIndex for
		// this case.
		case 5: // 无网络或网络异常
			ToastUtil.show(activity.getApplicationContext(), activity.getResources().getString(R.string.no_net_or_service));
			break;
		default:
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
		if (showDialog) {
			dialog = new LoadingDialog(activity);
			dialog.setCancelable(false);
		}
	}
}
