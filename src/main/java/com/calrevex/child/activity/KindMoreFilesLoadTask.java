/*
 * Loads a student's growth archive entries from a SOAP service in pages of 15, keyed by the
 * session's kindAdminId and class name and the activity's student id. doInBackground returns a
 * status code for a first-page or next-page load. On the UI thread, onPostExecute replaces or
 * extends the activity's dossier list, rolls back pageIndex on an empty next page, and shows plain
 * toasts for the other outcomes. KindMoreFilesRefreshListener sets pageIndex and totalCount before
 * each run.
 */
package com.calrevex.child.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

import com.calrevex.child.adapter.KindMoreFilesAdapter;
import com.calrevex.child.bean.GrowDossier;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.SoapDataParser;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.widget.LoadingDialog;

import yuerhelper.com.R;

class KindMoreFilesLoadTask extends AsyncTask<Integer,Void,Integer>{
    final KindMoreFilesActivity activity;
    /**
     * Holds page 1 until onPostExecute moves it into the activity's list on the UI thread.
     */
    private ArrayList<GrowDossier> firstPage;
    private Dialog progressDialog;
    /**
     * When true, onPreExecute creates a non-cancelable loading dialog through showProgress.
     */
    private boolean showDialog;

	public KindMoreFilesLoadTask(KindMoreFilesActivity activity,boolean showDialog){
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
	 * Page 1 replaces the whole list and adapter in onPostExecute, only when rows came back.
	 */
	private int loadFiles(){
		// Status codes: 0 for rows, 3 for an empty page, 5 for no response.
		int flag = 0;
		SoapObject soapObject = requestFileList();
		if(soapObject != null){
			SoapDataParser parser = new SoapDataParser(activity);
			firstPage = parser.parseGrowDossiers(soapObject);
			if(firstPage.size() == 0){
				flag = 3;
			}
		}else{
			flag = 5;
		}
		return flag;
	}

    /**
     * Both loads send the same fields; only activity.pageIndex differs between page 1 and later
     * pages, so it must be set before the task runs.
     */
    private SoapObject requestFileList() {
        HashMap<String,Object> prop = new HashMap<String, Object>();
        prop.put("kindAdminId", UserSession.kindAdminId );
        prop.put("studentId", activity.studentId);
        prop.put("className", UserSession.className);
        prop.put("pageIndex", activity.pageIndex);
        prop.put("pageSize", 15 );
        SoapRequest request = new SoapRequest("http://beta.app.kidcare.example/V_1_1_0/PrepareEduService.asmx", "GrowUpArchivesGetListByPaging", prop);
        return request.getSoapResponse();
    }

	/**
	 * The next page is kept in activity.cachedDossiers, so the shown list changes only in
	 * onPostExecute. A missing response undoes the page increment here and gives 5; an empty page
	 * gives 2 and is undone in onPostExecute.
	 */
	private int loadMoreFiles(){
		int flag = 0;
		SoapObject soapObject = requestFileList();
		if(soapObject != null){
			SoapDataParser parser = new SoapDataParser(activity);
			activity.cachedDossiers = parser.parseGrowDossiers(soapObject);
			if(activity.cachedDossiers.size() > 0){
				flag = 1;
			}else{
				flag = 2;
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
			flag = loadFiles();
			break;
		case 1:
			flag = loadMoreFiles();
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
		// The header is closed up front, so every status, failures included, ends the refresh.
		activity.listView.onRefreshComplete();
		switch (result) {
		case 0:
			activity.dossiers = firstPage;
			activity.adapter = new KindMoreFilesAdapter(activity.dossiers,activity);
			((ListView)activity.listView.getRefreshableView()).setAdapter(activity.adapter);
			//刷新完成后,隐藏refreshListView
			activity.listView.onRefreshComplete();
			break;
		case 1:
			activity.dossiers.addAll(activity.cachedDossiers);
			activity.adapter.notifyDataSetChanged();
			((ListView)activity.listView.getRefreshableView()).setSelection(activity.totalCount);
			break;
		case 2:
			// Undoing the increment makes the next pull retry the same page number.
			activity.pageIndex--;
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
			break;
		case 5:
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_net_or_service), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPreExecute() {
		showProgress();
	}
}
