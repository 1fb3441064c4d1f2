/*
 * Loads pages of school and family time pictures over SOAP for KindSchoolTimeActivity. Mode 0
 * replaces the list and builds a new PhotoDateAdapter, while mode 1 fetches the next page into
 * morePictures. Both modes build the same request from the activity's studentId, sourceType and
 * pageIndex plus session ids, so the caller must set pageIndex before execute. The background step
 * returns a status code, and onPostExecute acts on it on the UI thread by appending pages or
 * showing toasts.
 */
package com.calrevex.child.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import com.calrevex.child.adapter.PhotoDateAdapter;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.SoapDataParser;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

import yuerhelper.com.R;

class SchoolTimeLoadTask extends AsyncTask<Integer, Void, Integer> {
    final KindSchoolTimeActivity activity;
    /**
     * Created only when showProgress is true, and dismissed in onPostExecute if it is showing.
     */
    private Dialog progressDialog;
    private boolean showProgress;

    public SchoolTimeLoadTask(KindSchoolTimeActivity activity, boolean show) {
        this.activity = activity;
        this.showProgress = show;
    }

    /**
     * Runs on the background thread and assigns the activity's pictures and adapter there. The
     * adapter is attached to the list only in onPostExecute.
     */
    private int loadSchoolTimeList() {
        int res = 0;
        SoapObject response = buildRequest();
        if (response != null) {
            this.activity.pictures = new SoapDataParser(this.activity).parseFamilyData(response);
            // An empty parsed list gives 4, and no new adapter is built.
            if (this.activity.pictures.size() > 0) {
                this.activity.adapter = new PhotoDateAdapter(this.activity.pictures, this.activity, false);
                res = 1;
            } else {
                res = 4;
            }
        } else {
            res = 5;
        }
        return res;
    }

    private int loadMoreSchoolTime() {
        int res = 0;
        SoapObject response = buildRequest();
        if (response != null) {
            this.activity.morePictures = new SoapDataParser(this.activity).parseFamilyData(response);
            if (this.activity.morePictures.size() > 0) {
                res = 2;
            } else {
                res = 3;
            }
        } else {
            // A failed request undoes the increment made by the refresh listener. For example,
            // page 4 goes back to 3, so the next pull asks for page 4 again.
            this.activity.pageIndex = this.activity.pageIndex - 1;
            res = 5;
        }
        return res;
    }

    private SoapObject buildRequest() {
        HashMap<String, Object> params = new HashMap();
        params.put("StudentId", this.activity.studentId);
        params.put("ClassId", UserSession.classId);
        params.put("KindAdminId", UserSession.kindAdminId);
        params.put("SourceType", this.activity.sourceType);
        params.put("PageIndex", Integer.valueOf(this.activity.pageIndex));
        params.put("PageSize", Integer.valueOf(15));
        return new SoapRequest("http://beta.app.kindergarten.example/V_1_1_0/ChildcareAssistant.asmx", "getSchoolAndFamilialTimeList", params).getSoapResponse();
    }

    protected Integer doInBackground(Integer... params) {
        int res = 0;
        // Any mode other than 0 or 1 returns 0, which onPostExecute ignores.
        switch (params[0].intValue()) {
            case 0:
                res = loadSchoolTimeList();
                break;
            case 1:
                res = loadMoreSchoolTime();
                break;
        }
        return Integer.valueOf(res);
    }

    // 1: first page loaded, 2: more loaded, 3: no more data, 4: empty list, 5: request failed
    protected void onPostExecute(Integer result) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // Stops the pull indicator for every outcome, before the status is handled.
        this.activity.pullListView.onRefreshComplete();
        switch (result.intValue()) {
            case 1:
                ((ListView) this.activity.pullListView.getRefreshableView()).setAdapter(this.activity.adapter);
                this.activity.pullListView.onRefreshComplete();
                return;
            case 2:
                // New rows are appended to pictures and the adapter is notified. The list then
                // moves to position previousCount, the size recorded before the request, which is
                // where the first new row sits.
                this.activity.pictures.addAll(this.activity.morePictures);
                this.activity.adapter.notifyDataSetChanged();
                ((ListView) this.activity.pullListView.getRefreshableView()).setSelection(this.activity.previousCount);
                return;
            case 3:
                KindSchoolTimeActivity kindSchoolTimeActivity = this.activity;
                // An empty next page also undoes the page increment, for example 5 back to 4.
                kindSchoolTimeActivity.pageIndex = kindSchoolTimeActivity.pageIndex - 1;
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                return;
            case 4:
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                return;
            case 5:
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.no_net_or_service), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    /**
     * Runs on the UI thread before the background work starts.
     */
    protected void onPreExecute() {
        if (this.showProgress) {
            this.progressDialog = new LoadingDialog(this.activity);
            this.progressDialog.setCancelable(false);
        }
    }
}
