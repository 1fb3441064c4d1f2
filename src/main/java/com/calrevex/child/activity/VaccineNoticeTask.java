/*
 * Fetches a vaccination reminder for KindVaccineToRemindActivity over SOAP on a background thread
 * and shows it. The integer argument picks the call: 0 asks for the notice matching
 * activity.birthday, and 1 asks for the next notice after the vaccine id in activity.pageIndex.
 * Both calls write the parsed list to activity.noticeList and return 0 (found), 3 (empty) or 4 (no
 * response). onPostExecute then shows the first notice or a toast. Showing a notice stores its id
 * in pageIndex, so a later mode 1 call moves on from the notice on screen.
 */
package com.calrevex.child.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calrevex.child.bean.VaccineNotice;
import com.calrevex.child.image.SoapDataParser;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.widget.LoadingDialog;

import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import yuerhelper.com.R;

/**
 * 麻苗提醒
 * 
 */
class VaccineNoticeTask extends AsyncTask<Integer, Object, Integer> {
    /**
     * Created only when showProgress is true. Otherwise it stays null, which onPostExecute checks
     * before dismissing.
     */
    private Dialog progressDialog;
    private boolean showProgress;

    public VaccineNoticeTask(KindVaccineToRemindActivity context, boolean showProgress) {
        super();
        activity = context;
        this.showProgress = showProgress;
    }

    /**
     * Runs from onPreExecute on the UI thread. setCancelable(false) keeps the back key from
     * closing the dialog while the request runs.
     */
    private void showLoading() {
        if (showProgress) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.setCancelable(false);
        }
    }

    private void showVaccineNotice(List<VaccineNotice> list) {
        // An empty list leaves the fields unchanged. Only the first notice is displayed.
        if (list.size() > 0) {
            VaccineNotice vaccineNotice = list.get(0);
            // The vaccine id must be a numeric string: "12" becomes pageIndex 12, and any other
            // text throws NumberFormatException.
            activity.pageIndex = Integer.parseInt(vaccineNotice.getVaccineId());
            activity.nameText.setText(vaccineNotice.getVaccineName());
            // The age is followed by the month unit string, so an age of 6 shows as 6 plus that
            // unit.
            activity.vaccineAgeText.setText(vaccineNotice.getVaccineAge() + activity.getString(R.string.g_month));
            activity.vaccineTimeText.setText(vaccineNotice.getVaccineTime());
            // sickText receives the vaccine name, the same value as nameText.
            activity.sickText.setText(vaccineNotice.getVaccineName());
            activity.countText.setText(vaccineNotice.getVanccineCounStr() + "");
            activity.descText.setText(vaccineNotice.getDescription());
        }
    }

    private int loadVaccineNotice() {
        // The codes are 0 for success, 3 for an empty result and 4 for no response. onPostExecute
        // switches on these values.
        int runCode = 3;
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Both requests send the same datetime key, so a change to activity.birthday affects both modes.
        params.put("datetime", activity.birthday);
        SoapRequest request = new SoapRequest("http://beta.app.service.example/V_1_1_0/PublicServices.asmx",
                "getApVaccineNoticeByDatetime", params);
        SoapObject result = request.getSoapResponse();
        // A null SOAP response is reported as 4, which onPostExecute shows as the
        // no-network-or-service toast.
        if (result != null) {
            activity.noticeList = new SoapDataParser(activity).parseVaccineNotices(result);
            if (activity.noticeList.size() > 0) {
                runCode = 0;
            } else {
                runCode = 3;
            }
        } else {
            runCode = 4;
        }
        return runCode;
    }

    // 接种完接种提醒
    private int loadNextVaccineNotice() {
        int runCode = 3;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("datetime", activity.birthday);
        // VaccineId comes from activity.pageIndex, which showVaccineNotice sets from the notice
        // last shown.
        params.put("VaccineId", activity.pageIndex);
        SoapRequest request = new SoapRequest("http://beta.app.service.example/V_1_1_0/PublicServices.asmx",
                "getApVaccineNoticeSelectNext", params);
        SoapObject result = request.getSoapResponse();
        if (result != null) {
            activity.noticeList = new SoapDataParser(activity).parseVaccineNotices(result);
            if (activity.noticeList.size() > 0) {
                runCode = 0;
            } else {
                runCode = 3;
            }
        } else {
            runCode = 4;
        }
        return runCode;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        // A mode other than 0 or 1 falls through and returns 0, which then shows whatever list
        // activity.noticeList already holds.
        int result = 0;
        // 获取麻苗提醒
        switch (params[0]) {
        case 0:
            result = loadVaccineNotice();
            break;

        case 1:
            result = loadNextVaccineNotice();
            break;

        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The dialog is dismissed when it is showing or when the result is 3. With any other
        // result, a dialog that is not showing is left alone.
        if (progressDialog != null && (progressDialog.isShowing() || result == 3)) {
            progressDialog.dismiss();
        }
        // Result 4, and any other code besides 0 and 3, falls to the default no-network-or-service
        // toast.
        switch (result) {
        case 0:
            showVaccineNotice(activity.noticeList);
            break;
        case 3:
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
            break;
        default:
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_net_or_service),
                    Toast.LENGTH_LONG).show();
            break;
        }
    }

    @Override
    protected void onPreExecute() {
        showLoading();
    }

    final KindVaccineToRemindActivity activity;
}
