/*
 * Loads and submits baby growth data over SOAP for the growth screen. The integer passed to
 * execute selects the job: 1, 11 and 12 fetch the reference ranges for activity.currentMonth into
 * activity.serviceList, and 3 uploads activity.height and activity.weight and fetches the
 * resulting index list. doInBackground returns a code that onPostExecute turns into a UI update, a
 * toast, or a move to the history screen. Results pass between the two through fields on the
 * activity.
 */
package com.calrevex.child.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calrevex.child.bean.GrowthIndex;
import com.calrevex.child.bean.GrowthIndexService;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.SoapDataParser;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

import yuerhelper.com.R;

class GrowthIndexTask extends AsyncTask<Integer, Void, Integer> {
    final KindGrowUpActivity activity;
    private Dialog dialog;
    private boolean showDialog;
    /**
     * Stored in doInBackground so that onPostExecute can tell type 11 from type 12 when undoing a
     * month change.
     */
    int taskType = 0;

    public GrowthIndexTask(KindGrowUpActivity activity, boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    /**
     * Sends only activity.currentMonth and returns the raw response; doInBackground treats null as
     * failure.
     */
    private SoapObject fetchGrowthIndex() {
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("month", activity.currentMonth);
        return new SoapRequest("http://beta.app.childcare.example/V_1_1_0/ChildcareAssistant.asmx",
                "getAllGrowthIndexByModel", args).getSoapResponse();
    }

    private void applyGrowthIndex(SoapObject decode) {
        // Replaces activity.serviceList wholesale with the parsed list; showGrowthIndex reads only
        // its first entry.
        activity.serviceList = new SoapDataParser(activity).parseGrowthIndexServices(decode);
    }

    private ArrayList<GrowthIndex> insertGrowthAndFetch() {
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("userStudentId", UserSession.studentId);
        args.put("userId", UserSession.userId);
        args.put("sex", UserSession.sex);
        args.put("month", activity.monthId);
        // Height and weight are sent as strings by concatenating them with "".
        args.put("BabyHeight", activity.height + "");
        args.put("BabyWeight", activity.weight + "");
        SoapObject decode = new SoapRequest("http://beta.app.childcare.example/V_1_1_0/ChildcareAssistant.asmx",
                "insertUserGrowthGetList", args).getSoapResponse();
        // A null response yields null, which doInBackground turns into result -1.
        if (decode != null) {
            return new SoapDataParser(activity).parseGrowthIndices(decode);
        }
        return null;
    }

    private void showGrowthIndex() {
        // An empty list means there is no data for this month; a toast is shown and the fields
        // keep their previous text.
        if (activity.serviceList.size() > 0) {
            GrowthIndexService tmp = activity.serviceList.get(0);
            activity.ageView.setText(tmp.getMonth() + " " + activity.getString(R.string.g_month));
            activity.heightView.setText(activity.getString(R.string.baby_male) + tmp.getBoyHeight() + " -"
                    + tmp.getBoyMaxHeight() + activity.getString(R.string.cm) + "\n"
                    + activity.getString(R.string.baby_female) + tmp.getGirlHeight() + "-" + tmp.getGirlMaxHeight()
                    + activity.getString(R.string.cm));
            activity.weightView.setText(activity.getString(R.string.baby_male) + tmp.getBoyWeight() + "-"
                    + tmp.getBoyMaxWeight() + activity.getString(R.string.kg) + "\n"
                    + activity.getString(R.string.baby_female) + tmp.getGirlWeight() + "-" + tmp.getGirlMaxWeight()
                    + activity.getString(R.string.kg));
            String des = tmp.getDescription();
            String remark = tmp.getNutritionTips();
            // A field equal to the literal "anyType{}" is replaced with the R.string.empty text so
            // that the literal is not displayed.
            if ("anyType{}".equals(des))
                des = activity.getString(R.string.empty);
            if ("anyType{}".equals(remark))
                remark = activity.getString(R.string.empty);
            activity.featureView.setText(des);
            activity.remarksView.setText(remark);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        int result = 0;
        // Types other than 1, 11, 12 and 3 return 0, which onPostExecute handles like a successful
        // fetch.
        taskType = params[0];
        switch (taskType) {
        case 1:
        case 11:
        case 12:
            SoapObject decode = fetchGrowthIndex();
            if (decode != null) {
                applyGrowthIndex(decode);
            } else {
                result = 1;
            }
            break;
        case 3:
            if (activity.indexList != null) {
                activity.indexList = null;
            }
            activity.indexList = insertGrowthAndFetch();
            // 3 means the upload returned a list, and -1 means it did not.
            result = activity.indexList != null ? 3 : -1;
        default:
            break;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // The codes are 0 when the fetch succeeded, 1 when it failed, 3 when the upload succeeded,
        // and -1 when it failed.
        switch (result) {
        case -1:
            Toast.makeText(activity, activity.getString(R.string.no_net_or_service), Toast.LENGTH_SHORT).show();
            break;
        case 0:
            showGrowthIndex();
            break;
        case 3:
            if (activity.specialistDialog != null) {
                activity.specialistDialog.dismiss();
            }
            // An empty list from the server is treated as rejected input, not as an empty history.
            if (activity.indexList.size() > 0) {
                Intent intent = new Intent(activity, KindGrowUpHistoryActivity.class);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra("monthId", activity.monthId);
                intent.putParcelableArrayListExtra("datas", (ArrayList<GrowthIndex>) activity.indexList);
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, activity.getString(R.string.input_incorrect), Toast.LENGTH_SHORT).show();
            }
            break;
        case 1:
            // On a failed fetch, type 11 adds one to currentMonth and type 12 subtracts one; for
            // example, a failed type 11 at month 6 leaves month 7. Type 1 leaves the month
            // unchanged.
            if (taskType == 11) {
                activity.currentMonth++;
            } else if (taskType == 12) {
                activity.currentMonth--;
            }
            Toast.makeText(activity, activity.getResources().getString(R.string.no_net_or_service), Toast.LENGTH_SHORT)
                    .show();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {

            // The LoadingDialog is created only when showDialog is true, and onPostExecute
            // dismisses it only if it is showing.
            dialog = new LoadingDialog(activity);
            dialog.setCancelable(false);
        }
    }
}
