/*
 * Loads knowledge summaries of one type, taken from the activity's launchFlags, into a
 * pull-to-refresh grid in pages of 15. doInBackground requests page 1 or the next page and returns
 * a status code. On the UI thread, onPostExecute then replaces or extends the activity's list and
 * adapter, or rolls back pageIndex and shows a toast. The caller sets pageIndex, and for a next
 * page also totalCount, before execute, as GameRefreshListener does.
 */
package com.calrevex.child.activity;

import android.app.Dialog;
import android.os.AsyncTask;

import com.calrevex.child.adapter.KnowledgePhotoAdapter;
import com.calrevex.child.bean.KindParentKnowledge;
import com.calrevex.child.image.SoapDataParser;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.LoadingDialog;

import java.util.HashMap;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import yuerhelper.com.R;

class GameLoadTask extends AsyncTask<Integer,Void,Integer> {
    final KindParentChildGameActivity activity;
    private Dialog progressDialog;
    /**
     * When true, onPreExecute creates a non-cancelable loading dialog through showProgress.
     */
    public boolean showDialog;
    /**
     * Holds the loaded page until onPostExecute moves it into the activity's list on the UI thread.
     */
    private ArrayList<KindParentKnowledge> knowledgeList;

	public GameLoadTask(KindParentChildGameActivity activity, boolean showDialog){
		this.activity = activity;
        this.showDialog = showDialog;
	}
	
	private void showProgress(){
		if(showDialog){
            progressDialog = new LoadingDialog(activity);
            progressDialog.setCancelable(false);
        }
	}

	/**
	 * Page 1 replaces the activity's list and adapter in onPostExecute. An empty page gives 3 and leaves no new
	 * adapter.
	 */
	private int loadFirstPage(){
		// Besides the empty case, 0 means rows came back and 4 means no response.
		int flag = 0;
		SoapObject soapObject = buildRequest();
		if(soapObject != null){
			SoapDataParser parser = new SoapDataParser(activity);
			knowledgeList = parser.parseKnowledgeSummaries(soapObject);
			if(knowledgeList.size() == 0){
				flag = 3;
			}
		} else {
			flag = 4;
		}
		return flag;
	}
	
	/**
	 * This reuses the same knowledgeList field, so on status 1 it holds only the new rows, which
	 * onPostExecute appends. With no response the page index is undone here; with an empty page it
	 * is undone in onPostExecute. Either way, the next pull asks for the same page.
	 */
	private int loadNextPage(){
		int flag = 0;
		SoapObject soapObject = buildRequest();
		if(soapObject != null) {
			SoapDataParser parser = new SoapDataParser(activity);
			knowledgeList = parser.parseKnowledgeSummaries(soapObject);
			if(knowledgeList.size() > 0) {
				flag = 1;
			}else{
				flag = 2;
			}
		} else {
			activity.pageIndex--;
			flag = 4;
		}
		
		return flag;
	}

    /**
     * ISDelete is always sent as 0, and the type id comes from launchFlags, so every page of one
     * screen asks for the same type.
     */
    private SoapObject buildRequest() {
        HashMap<String,Object> prop = new HashMap<String, Object>();
        prop.put("KnowledgeTypeId", activity.launchFlags);
        prop.put("ISDelete", 0);
        prop.put("PageIndex", activity.pageIndex);
        prop.put("PageSize", 15);
        LogUtil.info(prop);
        SoapRequest request = new SoapRequest("http://beta.app.kidcare.example/V_1_1_0/ChildcareAssistant.asmx", "GetApp_KnowledgetInfoList", prop);
        return request.getSoapResponse();
    }

    @Override
	protected Integer doInBackground(Integer... params) {
		int flag = 0;
		//0:加载第一页,1:加载下一页
		switch (params[0]) {
		case 0:
			flag = loadFirstPage();
			break;
		case 1:
			flag = loadNextPage();
			break;
		default:
			break;
		}
		return flag;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// The refresh header is closed before every status is handled.
		activity.pullGridView.onRefreshComplete();
		switch (result) {
		case 0:
			activity.knowledgeList = knowledgeList;
			activity.adapter = new KnowledgePhotoAdapter(activity.knowledgeList,activity,activity.gridView);
			activity.gridView.setAdapter(activity.adapter);
			//刷新完成后,隐藏refreshListView
			activity.pullGridView.onRefreshComplete();
			break;
		case 1:
			activity.knowledgeList.addAll(knowledgeList);
			activity.adapter.notifyDataSetChanged();
			// Example: with 30 items shown, totalCount is 30, so after page 3 is appended the grid
			// scrolls to item 30, the first new one.
			activity.gridView.setSelection(activity.totalCount);
			break;
		case 2:
			activity.pageIndex--;
			ToastUtil.show(activity.getApplicationContext(), activity.getResources().getString(R.string.no_more_data));
			break;
		case 3:
			ToastUtil.show(activity.getApplicationContext(), activity.getResources().getString(R.string.no_data));
			break;
		// Status 4, and any code not matched above, shows the no-network notice.
		default:
			ToastUtil.show(activity.getApplicationContext(), activity.getResources().getString(R.string.no_net_or_service));
			break;
		}
	}

	@Override
	protected void onPreExecute() {
		showProgress();
	}
}
