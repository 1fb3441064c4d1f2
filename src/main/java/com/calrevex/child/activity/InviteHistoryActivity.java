/*
 * Shows the invitation records for one child and lets the user delete one record or all of them.
 * Records arrive as a JSON string under "list", are decoded with Gson and handed to the adapter,
 * and each row's delete click passes its position through the view tag. A delete posts the record
 * id. On success the row is removed locally when selectedPosition still points into the list,
 * otherwise the whole list is reloaded. selectedPosition and histories are shared by the row
 * click, the confirm dialog and the delete callback.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.InviteHistoryAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.InviteHistory;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.dialog.ConfirmCallback;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.SwipeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import yuerhelper.com.R;

/**
 * 邀请历史
 * 
 */
public class InviteHistoryActivity extends BaseActivity {

	/**
	 * Read from the intent with default 0 and sent with every list and delete request.
	 */
	private long childId;

	private JsonCallback loadCallback, deleteCallback;
	/**
	 * Reused across delete requests and cleared before each one.
	 */
	private Map deleteParams;
	private List<InviteHistory> histories;
	private StickyListHeadersListView historyList;
	private InviteHistoryAdapter historyAdapter;
	private ViewGroup emptyLayout;
	private TextView emptyText;
	/**
	 * Index of the row being deleted, -1 for none; clear all sets it to -1 so the success path
	 * reloads the list instead of removing one row.
	 */
	private int selectedPosition = -1;
	private ConfirmDialog clearAllDialog;
	private InviteHistory selectedHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_invite_history);
		titleView.setText(R.string.invite_history);
		rightView.setText(R.string.clear_all);
		childId = getIntent().getLongExtra("childId", 0);
		emptyLayout = (ViewGroup) findViewById(R.id.a_invite_history_empty);
		emptyLayout.setVisibility(View.GONE);
		emptyText = (TextView) emptyLayout.findViewById(R.id.in_empty_page_tv);
		emptyText.setText(R.string.error_no_invite_history);
		historyList = (StickyListHeadersListView) findViewById(R.id.a_invite_history_lv);
		// The adapter starts while histories is still null; parseHistory supplies the data later
		// through setData.
		historyAdapter = new InviteHistoryAdapter(this, histories,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The row view's tag carries its list position, which deleteSelected
						// checks against histories before use.
						selectedPosition = (Integer) v.getTag();
						deleteSelected();
					}
				});
		historyList.setAdapter(historyAdapter);
		historyList
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// Any scroll closes all open swipe rows.
						SwipeLayout.closeAll();
					}
				});
		loadData();
	}

	@Override
	protected void loadData() {
		super.loadData();
		if (NetworkUtil.isNetworkAvailable(this)) {
			loadHistory(true);
		} else {
			setNetworkError(true);
			showErrorState(1);
		}
	}

	private void loadHistory(boolean showCircle) {
		if (loadCallback == null) {
			loadCallback = new JsonCallback(this, showCircle, false) {
				@Override
				public void onSuccess(String result, Call call,
						Response response) {
					super.onSuccess(result, call, response);
					ApiResult apiResult = ResponseParser.parse(result);
					// A missing reply, code 10001 or no data shows the empty layout without
					// touching the adapter.
					if (apiResult == null
							|| apiResult.code == 10001
							|| apiResult.data == null) {
						// 没有邀请记录
						emptyLayout.setVisibility(View.VISIBLE);
						setHasData(false);
					} else {
						parseHistory(apiResult.data);
					}
				}

				@Override
				public void onError(Call call, Response response, Exception e) {
					super.onError(call, response, e);
				}
			};
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("childId", childId);
		logParams(new Gson().toJson(params));
		new HttpRequest().post(this, "invite/client/getInviteRecordList.do", params, loadCallback);
	}

	/**
	 * A parse failure is only logged and leaves the layouts and the adapter as they were.
	 */
	private void parseHistory(Object data) {
		try {
			JSONObject jo = (JSONObject) data;
			String list = jo.getString("list");
			if (!TextUtils.isEmpty(list)) {
				Gson gson = new Gson();
				java.lang.reflect.Type type = new TypeToken<List<InviteHistory>>() {
				}.getType();
				histories = gson.fromJson(list, type);
			} else {
				histories = null;
			}
			// An empty string or an empty list shows the empty page, and the adapter keeps its
			// previous data in that case.
			if (histories == null || histories.isEmpty()) {
				emptyLayout.setVisibility(View.VISIBLE);
				setHasData(false);
			} else {
				emptyLayout.setVisibility(View.GONE);
				historyAdapter.setData(histories);
				setHasData(true);
			}
		} catch (Exception e) {
			LogUtil.log(e);
		}
	}
	
	private void deleteSelected(){
		// With 3 records, positions 0 to 2 pass and 3 is ignored, so a stale tag sends no request.
		if(selectedPosition != -1 && histories != null && selectedPosition <= histories.size() - 1){
			selectedHistory = histories.get(selectedPosition);
			if(selectedHistory != null)
				deleteRecord(selectedHistory.id, true);
		}
	}

	private void deleteRecord(String id, boolean showCircle) {
		if (deleteCallback == null) {
			deleteCallback = new JsonCallback(this, showCircle, false) {
				@Override
				public void onSuccess(String result, Call call,
						Response response) {
					super.onSuccess(result, call, response);
					ApiResult apiResult = ResponseParser.parse(result);
					if (apiResult == null || apiResult.code != 10000) {
						ToastUtil.show(InviteHistoryActivity.this, R.string.del_fail);
					} else {
						// 删除成功，重新加载列表或删除本地数据
						ToastUtil.show(InviteHistoryActivity.this, R.string.del_success);
						// The index is checked again when the reply arrives; when it no longer
						// fits, as after clear all, the list is reloaded from the server.
						if(selectedPosition != -1 && histories != null && selectedPosition <= histories.size() - 1){
							histories.remove(selectedPosition);
							historyAdapter.notifyDataSetChanged();
						}
						else{
							loadHistory(true);
						}
						// Only a local removal can leave histories empty here; after a reload, the
						// load callback sets the empty state itself.
						if(histories != null && histories.size() == 0){
							//没有数据，显示空数据界面
							emptyLayout.setVisibility(View.VISIBLE);
							setHasData(false);
						}
					}
				}

				@Override
				public void onError(Call call, Response response, Exception e) {
					super.onError(call, response, e);
				}
			};
		}
		if(deleteParams == null)
			deleteParams = new HashMap();
		else deleteParams.clear();
		deleteParams.put("childId", childId);
		deleteParams.put("id", id);
		new HttpRequest().post(this, "invite/client/delInviteRecord.do", deleteParams, deleteCallback);
	}

	@Override
	protected void onRightViewClick() {
		// Open swipe rows are closed before the confirmation appears.
		SwipeLayout.closeAll();
		if(clearAllDialog == null){
			clearAllDialog = new ConfirmDialog(this, R.string.error_clear_all_tips,
					new ConfirmCallback() {
				
				@Override
				public void onConfirm() {
					selectedPosition = -1;
					// Clear all sends the id "0" with selectedPosition set to -1, so a successful
					// reply reloads the list.
					deleteRecord("0", true);
				}
			});
			clearAllDialog.setConfirmText(R.string.delete);
		}
		clearAllDialog.show();
	}

}
