/*
 * Loads one pregnancy knowledge article for KindYangyuDetailActivity over SOAP on a background
 * thread. doInBackground requests the article by activity.knowledgeId, parses the reply into
 * activity.detailList and returns 0 (found), 1 (empty) or 2 (no response). onPostExecute then
 * fills the title, description and image from the first item, or steps activity.position back and
 * shows a toast.
 */
package com.calrevex.child.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calrevex.child.bean.KnowledgePregnancyDetail;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.image.SoapDataParser;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.widget.LoadingDialog;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

import yuerhelper.com.R;

/**
 * 孕宝详情任务
 * 
 */
class YangyuDetailTask extends AsyncTask<String, Object, Integer> {
    /**
     * Created in onPreExecute only when showProgress is true; otherwise it stays null.
     */
    private Dialog progressDialog;
    private boolean showProgress;

    public YangyuDetailTask(KindYangyuDetailActivity context, boolean showProgress) {
        super();
        activity = context;
        this.showProgress = showProgress;
    }

    /**
     * Maps the reply to a result code: null gives 2, an empty parsed list gives 1, and a non-empty
     * list gives 0. The parsed list is stored on the activity whenever the reply is non-null, even
     * when it is empty.
     */
    private int parseDetailResult(SoapObject result) {
        int runCode = 1;
        if (result != null) {
            activity.detailList = new SoapDataParser(activity).parsePregnancyDetails(result);
            if (activity.detailList.size() > 0) {
                runCode = 0;
            } else {
                runCode = 1;
            }
        } else {
            runCode = 2;
        }

        return runCode;
    }

    /**
     * Builds and sends the request with knowledgeId as its only parameter, logging the parameters
     * first. It runs on the background thread inside doInBackground.
     */
    private SoapObject requestDetail() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pregnancyknowledgeId", activity.knowledgeId);
        LogUtil.info(params);
        SoapRequest request = new SoapRequest("http://beta.app.service.example/V_1_1_0/GravidaServices.asmx",
                "getAppPregnancyKnowledgeById", params);
        return request.getSoapResponse();
    }

    private void showDetail() {
        // Safe only on result 0, which guarantees at least one element in activity.detailList.
        KnowledgePregnancyDetail pregnancyDetailItem = (KnowledgePregnancyDetail) activity.detailList.get(0);
        activity.titleText.setText(pregnancyDetailItem.getTitle());
        activity.descText.setText(pregnancyDetailItem.getDescribe());
        // The image URL, target view, stub options and loading listener are all handed to the
        // shared ImageOptions.imageLoader.
        ImageOptions.imageLoader.displayImage(pregnancyDetailItem.getImageurl(), activity.knowledgeImage, ImageOptions.stubOptions,
                ImageOptions.loadingListener);
    }

    @Override
    protected Integer doInBackground(String... params) {
        // The String arguments are not read. The article id comes from activity.knowledgeId, so it
        // must be set before execute.
        return parseDetailResult(requestDetail());
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.setCancelable(false);
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The dialog is dismissed before the switch, so it closes whichever branch runs, provided
        // it is showing.
        if ((progressDialog != null && progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
        switch (result) {
        case 0:
            showDetail();
            break;
        case 1:
            // On failure activity.position is stepped back by one, undoing the step taken before this
            // load; both failure branches must keep doing this.
            activity.position -= 1;
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            break;
        // Result 2 lands here and gets the no-network-or-service toast, with the same position
        // step-back as result 1.
        default:
            activity.position -= 1;
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_net_or_service),
                    Toast.LENGTH_SHORT).show();
            break;
        }
    }

    final KindYangyuDetailActivity activity;
}
