/*
 * Loads the signed-in user's collected knowledge items from a SOAP service in pages of 15, either
 * as a fresh first page or as the next page to append. doInBackground makes the request and
 * returns a status code, and onPostExecute reads that code on the UI thread. It then replaces or
 * extends the activity's list and adapter, or rolls back the page index and shows a toast. The
 * activity's pageIndex must be set before execute, since the request reads it;
 * CollectionRefreshListener sets it to 1 for a refresh and raises it by one for the next page.
 */
package com.calrevex.child.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

import com.calrevex.child.adapter.KindMyCollectionAdapter;
import com.calrevex.child.bean.KindParentKnowledge;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.SoapDataParser;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.LoadingDialog;

import yuerhelper.com.R;

class CollectionLoadTask extends AsyncTask<Integer,Void,Integer>{
    final KindMyCollectionActivity activity;
    /**
     * Holds page 1 until onPostExecute moves it into the activity's list on the UI thread.
     */
    private ArrayList<KindParentKnowledge> firstPage;
    /**
     * When true, onPreExecute creates a non-cancelable loading dialog; onPostExecute dismisses it
     * only if it is showing.
     */
    private boolean showDialog;
    private Dialog progressDialog;

	public CollectionLoadTask(KindMyCollectionActivity activity,boolean show) {
		super();
		this.activity = activity;
		this.showDialog = show ;
	}

	/**
	 * Page 1 replaces the collection list and adapter in onPostExecute, only when it is not empty.
	 */
	private int loadFirstPage(){
		// Status codes here: 0 means rows came back, 3 means an empty page, 5 means no response at
		// all.
		int flag = 0;
		SoapObject soapObject = buildRequest();
		if(soapObject != null){
			SoapDataParser parser = new SoapDataParser(activity);
			firstPage = parser.parseKnowledgeItems(soapObject);
			if(firstPage.size() == 0){
				flag = 3;
			}
		}else{
			flag = 5;
		}
		return flag;
	}

    /**
     * Both page loads send the same user id and page size; only the activity's current pageIndex
     * tells page 1 from later pages, so callers must set it before the task runs.
     */
    private SoapObject buildRequest() {
        HashMap<String,Object> prop = new HashMap<String, Object>();
        prop.put("UserId", UserSession.userId);
        prop.put("PageIndex", activity.pageIndex);
        prop.put("PageSize", 15);
        SoapRequest request = new SoapRequest("http://beta.app.kidcare.example/V_1_1_0/ChildcareAssistant.asmx", "GetPregnancyKnowledgeGetList_ByUserId", prop);
        return request.getSoapResponse();
    }

	/**
	 * The next page goes into activity.cachedCollections so that the shown list itself changes
	 * only in onPostExecute on the UI thread. With no response, the page index is undone here and
	 * 5 is returned; an empty page returns 2 and is undone in onPostExecute.
	 */
	private int loadNextPage(){
		int flag = 0;
		SoapObject soapObject = buildRequest();
		if(soapObject != null){
			SoapDataParser parser = new SoapDataParser(activity);
			activity.cachedCollections = parser.parseKnowledgeItems(soapObject);
			if(activity.cachedCollections.size() > 0){
				flag = 1;
			}else{
				flag = 2;//没有更多
			}
		}else{
			activity.pageIndex--;
			flag = 5;
		}
		return flag;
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
		// The pull-to-refresh header is closed before every outcome, failures included.
		activity.listView.onRefreshComplete();
		switch (result) {
		case 0:
			// A first page replaces the list reference and builds a new adapter rather than
			// appending, so a pull-down refresh drops everything loaded before.
			activity.collections = firstPage;
			activity.adapter = new KindMyCollectionAdapter(activity.collections,activity);
			((ListView)activity.listView.getRefreshableView()).setAdapter(activity.adapter);
			//刷新完成后,隐藏refreshListView
			activity.listView.onRefreshComplete();
			break;
		case 1:
			// Example: with 15 rows shown, loadedCount is 15, so after page 2 is appended the list
			// scrolls to position 15, the first new row.
			activity.collections.addAll(activity.cachedCollections);
			activity.adapter.notifyDataSetChanged();
			((ListView)activity.listView.getRefreshableView()).setSelection(activity.loadedCount);
			break;
		case 2:
			// Rolling back the increment makes the next pull ask for the same page number again.
			activity.pageIndex--;
			ToastUtil.show(activity.getApplicationContext(), activity.getResources().getString(R.string.no_more_data));
			break;
		case 3:
			activity.listView.onRefreshComplete();
			ToastUtil.show(activity.getApplicationContext(), activity.getResources().getString(R.string.no_data));
			break;
		case 5:
			ToastUtil.show(activity.getApplicationContext(), activity.getResources().getString(R.string.no_net_or_service));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPreExecute() {
		if(showDialog){
			progressDialog = new LoadingDialog(activity);
			progressDialog.setCancelable(false);
		}
	}
}
