/*
 * Handles the reply to a bind application sent from KindBindApplyActivity. parseResponse turns the
 * stream into an ApplyBindReturns, and onSuccess acts on its returnType. Codes 0 and 3 store the
 * student details on the activity, copy the isFirst and isInvited flags into UserSession, set
 * bindDone and close the screen with RESULT_OK. Any other code only shows the server message.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Context;

import com.calrevex.child.bean.ApplyBindReturns;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

import yuerhelper.com.R;

class BindApplyLoader extends BaseCallback {

    final KindBindApplyActivity activity;

    BindApplyLoader(KindBindApplyActivity kindBindApplyActivity, Context context) {
        super(context);
        this.activity = kindBindApplyActivity;
    }

    @Override
    public Object parseResponse(InputStream is, RequestParams params) {
        return ResponseParser.parseApplyBind(is);
    }

    @Override
    public void onSuccess(Object object) {
        ApplyBindReturns returns = (ApplyBindReturns) object;
        if (returns != null) {
            if (returns.returnType == 0) {
                // Code 0 passes 2 as the first argument and keeps the returned head image URL;
                // code 3 below passes 0 and an empty URL instead.
                activity.saveStudentInfo(2, returns.IsOpen, returns.SchoolAbbrevi,
                        returns.HeadUrl, returns.Age, returns.Height, returns.Weight);
                UserSession.isFirstGuardian = returns.isFirst;
                UserSession.isInvited = returns.isInvited;

                // setResult comes before finish so the caller receives RESULT_OK when this screen
                // closes.
                activity.setResult(Activity.RESULT_OK);
                ToastUtil.show(activity, returns.message);
                activity.bindDone = true;
                activity.finish();
            } else if (returns.returnType == 3) {
                activity.saveStudentInfo(0, returns.IsOpen, returns.SchoolAbbrevi,
                        "",
                        returns.Age, returns.Height, returns.Weight);
                UserSession.isFirstGuardian = returns.isFirst;
                UserSession.isInvited = returns.isInvited;

                activity.setResult(Activity.RESULT_OK);

                ToastUtil.show(activity, returns.message);
                activity.bindDone = true;
                activity.finish();
            } else {
                // Any other code keeps the screen open and shows only the server's message text.
                ToastUtil.show(activity, returns.message);
            }
        } else {
            // A null result shows the generic no-network-or-service message instead of a server
            // message.
            ToastUtil.show(activity, R.string.no_net_or_service);
        }
    }


}
