/*
 * Loads class notices for the current kindergarten admin and class from a SOAP service, 15 per
 * page, into the activity's pull-to-refresh list. A string argument of "0" replaces the list with
 * page 1 and "1" appends the next page. The background methods return a result code, and
 * onPostExecute applies it on the UI thread. The task shares pageIndex, informs, cachedInforms and
 * adapter with the activity: it reads pageIndex when building the request and lowers it when a
 * next page fails or comes back empty.
 */
package com.calrevex.child.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import com.calrevex.child.adapter.ClassInformAdapter;
import com.calrevex.child.bean.ClassInform;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.SoapDataParser;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

import yuerhelper.com.R;

class InformLoadTask extends AsyncTask<String, Void, Integer> {
   final KindMoreClassInformActivity activity;
    /**
     * Holds page 1 until onPostExecute moves it into the activity's list on the UI thread.
     */
    private ArrayList<ClassInform> firstPage;
    private Dialog dialog;
    private boolean showDialog;

    public InformLoadTask(KindMoreClassInformActivity activity, boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    /**
     * Gives 0 when page 1 has rows, 3 when it is empty and 5 when no response arrived, so an empty
     * first page gets its own message.
     */
    private int fetchFirstPage() {
        int index;
        SoapObject result = requestInforms();
        if (result != null) {
            firstPage = new SoapDataParser(activity).parseClassInforms(result);
            if (firstPage.size() > 0) {
                index = 0;
            }else{
                index = 3;
            }
        } else {
            index = 5;
        }
        return index;
    }

    /**
     * Returns 1 for rows, 2 for an empty page and 5 for no response. On no response pageIndex is
     * lowered at once so the failed page is asked for again next time.
     */
    private int fetchNextPage() {
        int index = 2;
        SoapObject object = requestInforms();
        if (object != null) {
            // The next page goes into cachedInforms, not informs, so the adapter's list changes
            // only on the UI thread.
            activity.cachedInforms = new SoapDataParser(activity).parseClassInforms(object);
            if (activity.cachedInforms.size() > 0)
                index = 1;
        } else {
            activity.pageIndex = activity.pageIndex - 1;
            index = 5;
        }
        return index;
    }

    /**
     * Request parameters come from the shared UserSession and the activity's current pageIndex.
     */
    private SoapObject requestInforms() {
        String action = "TellParentsGetListByPaging";
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("KindAdminId", UserSession.kindAdminId);
        map.put("ClassId", UserSession.classId);
        map.put("PageIndex", activity.pageIndex);
        map.put("PageSize", 15);
        return new SoapRequest("http://beta.app.childcare.example/V_1_1_0/ChildcareAssistant.asmx", action, map)
                .getSoapResponse();
    }

    @Override
    protected Integer doInBackground(String... params) {
        int value = 0;
        // Integer.valueOf throws NumberFormatException for a non-numeric argument, and numbers
        // other than 0 and 1 leave value at 0.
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
        // Runs before the switch so the refresh indicator stops for every outcome.
        activity.listView.onRefreshComplete();
        switch (value) {
        case 0:
            // Page 1 replaces the whole list and gets a fresh adapter.
            activity.informs = firstPage;
            activity.adapter = new ClassInformAdapter(activity.informs, activity);
            ((ListView) activity.listView.getRefreshableView()).setAdapter(activity.adapter);
            activity.listView.onRefreshComplete();
            break;
        case 1:
            activity.informs.addAll(activity.cachedInforms);
            activity.adapter.notifyDataSetChanged();
            ((ListView) activity.listView.getRefreshableView()).setSelection(activity.totalCount);
            break;
        case 2:
            // An empty next page means the earlier increment went past the last page, so it is
            // undone; for example, pageIndex 5 with no rows becomes 4.
            activity.pageIndex = activity.pageIndex - 1;
            Toast.makeText(activity.getApplicationContext(), activity.getResources()
                    .getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
            break;
        case 3:
            Toast.makeText(activity.getApplicationContext(), activity.getResources()
                    .getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            break;
        case 5:
            Toast.makeText(activity.getApplicationContext(), activity.getResources()
                    .getString(R.string.no_net_or_service), Toast.LENGTH_SHORT).show();
            break;
        }
    }

    @Override
    protected void onPreExecute() {
        // The dialog is non-cancellable, and onPostExecute dismisses it only when it is showing.
        if (showDialog) {
            dialog = new LoadingDialog(activity);
            dialog.setCancelable(false);
        }

    }

}
