/*
 * Fetches one page of the school and family time list over SOAP for KindChildTimeActivity and
 * shows it in the pull-to-refresh list. execute(0) loads the first page into a new timeList and
 * adapter. execute(1) loads the next page into pendingList, which onPostExecute then appends to
 * timeList. The background step returns a status code from 1 to 5, and showTaskResult acts on that
 * code on the UI thread. The caller advances pageIndex, and this task rolls it back when a next
 * page fails or comes back empty.
 */
package com.calrevex.child.activity;

import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import com.calrevex.child.adapter.PhotoDateAdapter;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.SoapDataParser;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.widget.LoadingDialog;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

import yuerhelper.com.R;

class ChildTimeLoadTask extends AsyncTask<Integer, Void, Integer> {
    final KindChildTimeActivity activity;
    /**
     * When true, onPreExecute creates a non-cancelable LoadingDialog and stores it on the
     * activity.
     */
    private boolean showProgress;

    public ChildTimeLoadTask(KindChildTimeActivity kindChildTimeActivity, boolean progress) {
        this.activity = kindChildTimeActivity;
        this.showProgress = progress;
    }

    /**
     * Replaces timeList and builds its adapter on the background thread; the adapter is attached
     * to the list view only later, in showTaskResult. Returns 1 when there are items, 4 for an
     * empty list and 5 when no response came back.
     */
    private int loadSchoolTimes() {
        int result;
        SoapObject soapObject = requestTimeList();
        if (soapObject != null) {
            activity.timeList = new SoapDataParser(activity)
                    .parseFamilyData(soapObject);
            if (activity.timeList.size() > 0) {
                activity.timeAdapter = new PhotoDateAdapter(
                        activity.timeList, activity, false);
                result = 1;
            } else {
                result = 4;
            }
        } else { // 无网络或服务器不可用
            result = 5;
        }
        return result;
    }

    /**
     * Parses the page into pendingList without touching timeList, so the visible list stays the
     * same until the UI thread appends the page. Returns 2 when there are items, 3 for an empty
     * page, and 5 when no response came back.
     */
    private int loadFamilyTimes() {
        int result;
        SoapObject soapObject = requestTimeList();
        if (soapObject != null) {
            activity.pendingList = new SoapDataParser(activity)
                    .parseFamilyData(soapObject);
            if (activity.pendingList.size() > 0) {
                result = 2;
            } else {
                result = 3;
            }
        } else { // 无网络或服务器不可用
            // A failed next-page request undoes the listener's pageIndex increment, so the next
            // pull asks for the same page again.
            activity.pageIndex--;
            result = 5;
        }
        return result;
    }

    private SoapObject requestTimeList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("StudentId", activity.studentId);
        params.put("ClassId", UserSession.classId);
        params.put("KindAdminId", UserSession.kindAdminId);
        // SourceType is filled from the activity's pageSize field; the page size sent is the
        // literal 15 two lines below.
        params.put("SourceType", activity.pageSize);
        params.put("PageIndex", activity.pageIndex);
        params.put("PageSize", 15);
        // 请求数据
        SoapRequest soapRequest = new SoapRequest(
                "http://app.example/V_1_1_0/ChildcareAssistant.asmx",
                "getSchoolAndFamilialTimeList", params);
        SoapObject soapObject = soapRequest.getSoapResponse();
        return soapObject;
    }

    /**
     * params[0] selects the load, 0 for the first page and 1 for the next. Any other value leaves
     * result at 0, which matches no case in showTaskResult, so only the dialog and refresh state
     * are closed.
     */
    protected Integer runTask(Integer... params) {
        int result = 0;
        switch (params[0]) {
            case 0:
                result = loadSchoolTimes();
                break;
            case 1:
                result = loadFamilyTimes();
                break;
        }
        return result;
    }

    protected void showTaskResult(Integer result) {

        if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();

        // Runs for every outcome, so the refresh indicator never stays active after a load.
        activity.refreshList.onRefreshComplete();

        switch (result) {
            case 1://updateList
                ((ListView) activity.refreshList.getRefreshableView()).setAdapter(activity.timeAdapter);
                break;
            case 2://nextPageList
                // The page is appended, then the selection moves to pageCount, the old size
                // recorded by the refresh listener. For example, 15 old items plus 15 new ones put
                // the selection at index 15, the first new row.
                activity.timeList.addAll(activity.pendingList);
                activity.timeAdapter.notifyDataSetChanged();
                ((ListView) activity.refreshList.getRefreshableView()).
                        setSelection(activity.pageCount);
                break;
            case 3://no more data
                // An empty next page also rolls back the increment, so a later pull retries the
                // same page.
                activity.pageIndex--;
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                break;
            case 4://no data
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                break;
            case 5://no net or service
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_net_or_service), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * With showProgress false no dialog is created, and any loadingDialog already on the activity
     * is left as it was.
     */
    protected void onPreExecute() {

        if (showProgress) {
            activity.loadingDialog = new LoadingDialog(activity);
            activity.loadingDialog.setCancelable(false);
        }
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        return runTask(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showTaskResult(result);
    }


}
