/*
 * Sends a change to the baby's birthday or head image to the web service as a SOAP call, then
 * stores the server's answer in UserSession. The first argument picks the field: "0" replaces the
 * birthday and "2" replaces the image URL with the second argument. Any other code resends the
 * current values. On success, the values the server returns are written into UserSession and
 * saved, and the activity reloads its header image. A failed call or an error message only shows a
 * toast.
 */
package com.calrevex.child.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.calrevex.child.bean.KindUpdateResult;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.LoadingDialog;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

import yuerhelper.com.R;

public class UpdateUserInfoTask extends AsyncTask<String, Integer, KindUpdateResult>
{
    /**
     * Filled only from a successful response, then copied into UserSession.headUrl.
     */
    private String headUrl;
    final BabyInfoActivity activity;
    /**
     * Starts empty, so an update that is not an image change sends an empty ImageUrl.
     */
    private String imageUrl = "";
    /**
     * Starts from the session's birthday, so other updates resend the stored birthday unchanged.
     */
    private String birthday;
    private Dialog progressDialog;
    public boolean showDialog;

    public UpdateUserInfoTask(BabyInfoActivity babyInfoActivity,
            boolean showDialog)
    {
        activity = babyInfoActivity;
        birthday = UserSession.birthday;
        this.showDialog = showDialog;

    }

    private SoapObject buildRequest()
    {
        // Builds the SOAP parameters from the session's user and student ids plus the pending
        // image URL and birthday.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("UserId", UserSession.userId);
        params.put("StudentId", UserSession.studentId);
        params.put("ImageUrl", imageUrl);
        params.put("Birthday", birthday);
        LogUtil.info(params);

        SoapRequest request = new SoapRequest("http://beta.app.childcare.example/V_1_1_0/ChildcareAssistant.asmx",
                "UpdateUserInfo", params);

        // A null response leads doInBackground to return null, which is reported as no network or
        // service.
        return request.getSoapResponse();
    }

    private void saveUserInfo()
    {
        // Copies the task's fields into UserSession before saving. The fields must already hold
        // the server's values.
        UserSession.birthday = birthday;
        UserSession.headUrl = headUrl;
        UserSession.save();
    }

    @Override
    protected KindUpdateResult doInBackground(String... params)
    {
        // Integer.valueOf throws NumberFormatException if the first argument is not a number.
        int what = Integer.valueOf(params[0]);
        switch (what)
        {
            case 0:
            {
                birthday = params[1];
                break;
            }
            case 2:
            {
                imageUrl = params[1];
                break;
            }
        }

        SoapObject response = buildRequest();
        if (response == null) return null;
        return ResponseParser.parseKindUpdateResult(response);
    }

    @Override
    protected void onPreExecute()
    {
        if (showDialog)
        {
            // The dialog is only created when showDialog is true. Otherwise progressDialog stays
            // null, and the null check in onPostExecute skips dismissing it.
            progressDialog = new LoadingDialog(activity);
            progressDialog.setCancelable(false);
        }
    }

    @Override
    protected void onPostExecute(KindUpdateResult result)
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }

        if (result == null)
        {
            ToastUtil.show(activity, R.string.no_net_or_service);
        } else if (TextUtils.isEmpty(result.errMsg))
        {
            // An empty errMsg counts as success.
            activity.needsResult = true;
            // 修改成功
            ToastUtil.show(activity, R.string.modify_success);
            // headUrl and birthday are set from the response before saveUserInfo, so the saved
            // session holds the server's values.
            headUrl = result.headUrl;
            birthday = result.birthday;
            // Age, height and weight go straight into UserSession before the save below.
            UserSession.age = result.Age;
            UserSession.height = result.Height;
            UserSession.weight = result.Weight;

            saveUserInfo();

            activity.loadHeaderImage();
        } else
        {
            // 修改失败
            ToastUtil.show(activity, R.string.modify_fail);
        }
    }
}
