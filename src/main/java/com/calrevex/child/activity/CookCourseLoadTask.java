/*
 * Loads a page of up to 15 cook or course entries for the current kindergarten admin and class by
 * calling the SOAP action named in the activity's apiName, and shows them in the activity's list.
 * The integer argument chooses between a first-page load and a next-page append. The background
 * methods return a result code that onPostExecute turns into adapter changes, a page rollback or a
 * toast. The activity's isCourse flag picks which parser reads the response, and page, items,
 * displayItems and adapter are shared with the activity.
 */
package com.calrevex.child.activity;

import android.app.Dialog;
import android.os.AsyncTask;

import com.calrevex.child.adapter.CookAdapter;
import com.calrevex.child.bean.CookOrCourse;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.SoapDataParser;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.LoadingDialog;

import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import yuerhelper.com.R;

class CookCourseLoadTask extends AsyncTask<Integer, Void, Integer> {
    final CookOrCourseActivity activity;
    /**
     * Holds page 1 until onPostExecute moves it into the activity's list on the UI thread.
     */
    private List<CookOrCourse> firstPage;
    private Dialog dialog;
    private boolean showDialog;

    public CookCourseLoadTask(CookOrCourseActivity activity, boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    /**
     * The action name comes from the activity, so one task serves both list kinds; the page sent
     * is activity.page at call time.
     */
    private SoapObject requestCourses() {
        String action = activity.apiName;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("Kind_AdminId", UserSession.kindAdminId);
        map.put("ClassId", UserSession.classId);
        map.put("PageIndex", activity.page);
        map.put("PageSize", 15);
        return new SoapRequest("http://beta.app.childcare.example/V_1_1_0/ChildcareAssistant.asmx", action, map)
                .getSoapResponse();
    }

    /**
     * Returns 0 for a non-empty page, 3 for an empty one and 5 when no response arrived, leaving
     * the parsed list in firstPage.
     */
    private int loadPage() {
        int index = 0;

        SoapObject result = requestCourses();
        if (result != null) {
            if (activity.isCourse) {
                firstPage = new SoapDataParser(activity).parseCourses(result);
            } else {
                firstPage = new SoapDataParser(activity).parseCookOrCourses(result);
            }
            if (firstPage.size() == 0) {
                index = 3;
            }
        } else {
            index = 5;
        }
        return index;
    }

    /**
     * Returns 1 when rows were parsed, 2 for an empty page and 5 for no response. Only the
     * no-response case steps page back here, so a retry requests the same page.
     */
    private int loadNextPage() {
        int index = 2;
        SoapObject object = requestCourses();
        if (object != null) {
            if (activity.isCourse) {
                // The page is parsed into displayItems rather than items, so the visible list
                // changes only on the UI thread in onPostExecute.
                activity.displayItems = new SoapDataParser(activity).parseCourses(object);
            } else {
                activity.displayItems = new SoapDataParser(activity).parseCookOrCourses(object);
            }
            if (activity.displayItems.size() > 0)
                index = 1;
        } else {
            activity.page = activity.page - 1;
            index = 5;
        }
        return index;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        int value = 0;
        // Unboxes params[0], so a null first argument throws; keys other than 0 and 1 fall through
        // with value 0.
        int key = params[0];
        switch (key) {
        case 0:
            value = loadPage();
            break;
        case 1:
            value = loadNextPage();
            break;
        }
        return value;
    }

    @Override
    protected void onPostExecute(Integer value) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        activity.listView.onRefreshComplete();
        switch (value) {
        case 0:
            // Replaces the list with the new page and builds a fresh adapter, dropping any rows
            // loaded before.
            activity.items = firstPage;
            activity.adapter = new CookAdapter(activity.items, activity, activity.listContent);
            activity.listContent.setAdapter(activity.adapter);
            break;
        case 1:
            activity.items.addAll(activity.displayItems);
            activity.adapter.notifyDataSetChanged();
            // After the appended rows are shown, scrolls to the position stored in pageCount.
            activity.listContent.setSelection(activity.pageCount);
            break;
        case 2:
            // Undoes the caller's page increment after an empty next page; for example, page 3
            // with no rows returns to 2.
            activity.page = activity.page - 1;
            ToastUtil.show(activity.getApplicationContext(), R.string.no_more_data);
            break;
        case 5:
            ToastUtil.show(activity.getApplicationContext(), R.string.no_net_or_service);
            break;
        case 3:
            ToastUtil.show(activity.getApplicationContext(), R.string.no_data);
            break;
        }
    }

    @Override
    protected void onPreExecute() {
        // The dialog is non-cancellable, and onPostExecute dismisses it only if it is showing.
        if (showDialog) {
            dialog = new LoadingDialog(activity);
            dialog.setCancelable(false);
        }
    }
}
