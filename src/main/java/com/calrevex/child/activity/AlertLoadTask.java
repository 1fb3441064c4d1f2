/*
 * Fetches one page of up to 15 reminder records for the current student from a SOAP service and
 * puts them into the owning activity's pull-to-refresh list. doInBackground takes the first-page
 * or next-page path based on its string argument and returns a result code. onPostExecute then
 * applies that code on the UI thread: it installs a new adapter, appends to the existing one,
 * rolls back the page counter or shows a toast. The task reads and writes the activity's
 * pageIndex, alerts, cachedAlerts and adapter fields directly, and the page it asks for is
 * whatever pageIndex holds when the request is built.
 */
package com.calrevex.child.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import com.calrevex.child.adapter.AlertListAdapter;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.SoapDataParser;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.widget.LoadingDialog;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

import yuerhelper.com.R;

class AlertLoadTask extends AsyncTask<String, Void, Integer> {
    final KindMoreAlertActivity activity;
    private Dialog dialog;
    private boolean showDialog;
    /**
     * Raw response for page 1, kept unparsed until onPostExecute parses it on the UI thread.
     */
    private SoapObject firstPageResult;

    public AlertLoadTask(KindMoreAlertActivity activity, boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    /**
     * Returns 0 when the service answered and 5 when it did not. An empty first page still returns
     * 0, and onPostExecute reports it.
     */
    private int fetchFirstPage() {
        int index = 0;

        SoapObject result = requestAlerts();
        if (result != null) {
            firstPageResult = result;
        } else {
            index = 5;
        }
        return index;
    }

    /**
     * Both load paths share this request, so the page number always comes from activity.pageIndex
     * at call time.
     */
    private SoapObject requestAlerts() {
        String action = "UserRemindGetListByPaging";
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("studentId", UserSession.studentId);
        map.put("pageIndex", activity.pageIndex);
        map.put("pageSize", 15);
        map.put("UserId", UserSession.userId);
        LogUtil.info(map);
        return new SoapRequest("http://beta.app.childcare.example/V_1_1_0/ChildcareAssistant.asmx", action, map)
                .getSoapResponse();
    }

    /**
     * Returns 1 when the page held at least one alert, 2 when it was empty and 5 when there was no
     * response. Only the no-response case steps the page back here, so the next attempt asks for
     * the same page; the empty case is stepped back later in onPostExecute.
     */
    private int fetchNextPage() {
        int index = 2;
        SoapObject object = requestAlerts();
        if (object != null) {
            activity.cachedAlerts = new SoapDataParser(activity).parseAlerts(object);
            if (activity.cachedAlerts.size() > 0)
                index = 1;
        } else {
            activity.pageIndex = activity.pageIndex - 1;
            index = 5;
        }
        return index;
    }

    @Override
    protected Integer doInBackground(String... params) {
        int value = 0;
        // params[0] must be a decimal string: "0" loads the first page and "1" the next, and any
        // other number leaves the result at 0.
        int key = Integer.valueOf(params[0]);
        switch (key) {
        case 0:
            value = fetchFirstPage();
            break;
        case 1:
            value = fetchNextPage();
            break;
        }
        return value;
    }

    @Override
    protected void onPostExecute(Integer value) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // Stops the refresh indicator for every result code, failures included.
        activity.listView.onRefreshComplete();
        switch (value) {
        case 0:
            activity.alerts = new SoapDataParser(activity).parseAlerts(firstPageResult);
            activity.adapter = new AlertListAdapter(activity.alerts, activity);
            ((ListView) activity.listView.getRefreshableView()).setAdapter(activity.adapter);
            activity.listView.onRefreshComplete();
            if (activity.alerts.size() == 0)
                Toast.makeText(activity.getApplicationContext(), activity.getResources()
                        .getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            break;
        case 1:
            // Appends the page parsed in the background and reuses the adapter, then setSelection
            // moves the list to the position in totalCount.
            activity.alerts.addAll(activity.cachedAlerts);
            activity.adapter.notifyDataSetChanged();
            ((ListView) activity.listView.getRefreshableView()).setSelection(activity.totalCount);
            break;
        case 2:
            // An empty next page means the caller's page increment went past the end, so it is
            // undone; for example, pageIndex 4 with no rows goes back to 3.
            activity.pageIndex = activity.pageIndex - 1;
            Toast.makeText(activity.getApplicationContext(), activity.getResources()
                    .getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
            break;
        case 5:
            Toast.makeText(activity.getApplicationContext(), activity.getResources()
                    .getString(R.string.no_net_or_service), Toast.LENGTH_SHORT).show();
            break;
        }
    }

    @Override
    protected void onPreExecute() {
        // The dialog is made non-cancellable so the back key cannot close it; onPostExecute
        // dismisses it only if it is showing.
        if (showDialog) {
            dialog = new LoadingDialog(activity);
            dialog.setCancelable(false);
        }
    }
}
