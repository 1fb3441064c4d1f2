/*
 * Fetches one page of school photo albums through a SOAP call in the background, then applies the
 * result to SchoolPhotoActivity on the UI thread. The argument 0 loads the first page: it replaces
 * photos and builds a new adapter. The argument 1 loads the next page into morePhotos, and that
 * page is appended later. Both paths send the session ids and the activity's paging values through
 * requestSoap and reduce the outcome to one result code. showResult turns that code into list
 * updates, page index rollbacks or toasts.
 */
package com.calrevex.child.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calrevex.child.adapter.SchoolPicAdapter;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.SoapDataParser;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.widget.LoadingDialog;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

import yuerhelper.com.R;

/**
 * Result codes: 1 list loaded, 2 next page loaded, 3 no more data,
 * 4 empty list, 5 request failed.
 */
class SchoolPhotoLoadTask extends AsyncTask<Integer, Void, Integer> {
    final SchoolPhotoActivity activity;
    private Dialog progressDialog;
    /**
     * Set by the caller: refresh passes false and scroll-to-end paging passes true.
     */
    private boolean showProgress;
    /**
     * Set only on the next-page path, so a failure (code 5) rolls back the page index that the
     * scroll listener raised, while a failed first page does not.
     */
    private boolean loadingMore;

    public SchoolPhotoLoadTask(SchoolPhotoActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    private void showProgressDialog() {
        if (showProgress) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.setCancelable(false);
        }
    }

    /**
     * Runs on the worker thread and writes activity.photos and activity.adapter directly. The
     * adapter is attached to the list only later, in showResult.
     */
    private int loadPhotos() {
        int result = 0;
        SoapObject soap = requestSoap();
        if (soap != null) {
            SoapDataParser parser = new SoapDataParser(activity);
            activity.photos = parser.parseAlbums(soap);
            if (activity.photos.size() > 0) {
                activity.adapter = new SchoolPicAdapter(activity, activity.photos);
                result = 1;
            } else {
                result = 4;
            }
        } else {// null
            result = 5;
        }
        return result;
    }

    /**
     * Leaves photos untouched; the new page is merged in showResult under code 2, on the UI
     * thread.
     */
    private int loadMorePhotos() {
        int result = 0;
        SoapObject soap = requestSoap();
        if (soap != null) {
            SoapDataParser parser = new SoapDataParser(activity);
            activity.morePhotos = parser.parseAlbums(soap);
            if (activity.morePhotos.size() > 0) {
                result = 2;
            } else {
                result = 3;
            }
        } else {
            result = 5;
        }
        return result;
    }

    /**
     * Sends the user, student, class and admin ids from UserSession with the activity's paging
     * values; the page size is fixed at 15.
     */
    private SoapObject requestSoap() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("UserId", UserSession.userId);
        params.put("StudentId", UserSession.studentId);
        params.put("ClassId", UserSession.classId);
        params.put("KindAdminId", UserSession.kindAdminId);
        params.put("SourceType", activity.pageSize);
        params.put("PageIndex", activity.pageIndex);
        params.put("PageSize", 15);

        SoapRequest request = new SoapRequest("http://beta.app.service.example/V_1_1_0/ChildcareAssistant.asmx",
                "getSchoolAndFamilialTimeListNew", params);
        SoapObject soap = request.getSoapResponse();
        return soap;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        int result = 0;
        // Any argument other than 0 or 1 leaves result 0. showResult's default branch ignores it,
        // after closing the dialog and ending the refresh.
        switch (params[0]) {
            case 0:// first page
                result = loadPhotos();
                break;
            case 1:// next page
                loadingMore = true;
                result = loadMorePhotos();
                break;
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        showProgressDialog();
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }

    /**
     * Closes a showing dialog and ends the pull-to-refresh before acting on the code, so the list
     * UI is released whatever the outcome.
     */
    protected void showResult(Integer result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        activity.refreshLayout.onRefreshComplete();

        switch (result) {
            case 1:
                activity.listView.setAdapter(activity.adapter);
                break;
            case 2:
                // photos is the list the adapter wraps, so appending to it and notifying shows the
                // new page. scrollState holds the row count the scroll listener saved before the
                // request: with 15 rows loaded and 15 more appended, the list lands on row 15, the
                // first new one.
                activity.photos.addAll(activity.morePhotos);
                activity.adapter.notifyDataSetChanged();
                activity.listView.setSelection(activity.scrollState);
                break;
            case 4:
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString
                        (R.string.no_data), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // The scroll listener raised pageIndex before asking. With no data back it is
                // lowered again, so the next scroll asks for the same page.
                activity.pageIndex--;
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString
                        (R.string.no_more_data), Toast.LENGTH_SHORT).show();
                break;
            case 5:
                // The first-page path sets no rollback, since the refresh listener sets pageIndex
                // to 1 directly.
                if (loadingMore) {
                    activity.pageIndex--;
                }
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString
                        (R.string.no_net_or_service), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
