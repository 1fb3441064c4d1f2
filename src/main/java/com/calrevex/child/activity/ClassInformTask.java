/*
 * Fetches the latest class notice over SOAP on a background thread, using KindAdminId and ClassId
 * from UserSession. It parses the reply into the activity's classInform. The returned TaskResult
 * is null when no response came back; otherwise it holds the parsed notice in data, which may
 * itself be null. ClassInformLoader reads that result in its onResult override.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.model.BaseAsyncTask;
import com.calrevex.child.util.model.TaskResult;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

class ClassInformTask extends BaseAsyncTask {

    final KindClassInformActivity activity;

    public ClassInformTask(KindClassInformActivity kindClassInformActivity, Context context,
                           boolean showDialog, boolean cancelable) {
        super(context, showDialog, cancelable);
        this.activity = kindClassInformActivity;
    }

    /**
     * The params are not read; the request depends only on session values.
     */
    protected TaskResult fetchClassInform(Object... params) {

        TaskResult result = null;

        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("KindAdminId", UserSession.kindAdminId);
        requestParams.put("ClassId", UserSession.classId);

        SoapRequest soapRequest = new SoapRequest(
                "http://app.example/V_1_1_0/ChildcareAssistant.asmx", "TellParentsGetNew",
                requestParams);
        SoapObject soapObject = soapRequest.getSoapResponse();
        // A null response is passed on as a null TaskResult, which ClassInformLoader shows as no
        // network.
        if (soapObject != null) {
            result = new TaskResult();
            // The parsed notice is written to the activity from the background thread and is also
            // returned in result.data.
            activity.classInform = ResponseParser.parseClassInform(activity,
                    soapObject);
            result.data = activity.classInform;
        }

        return result;
    }

    @Override
    protected TaskResult doInBackground(Object... params) {
        return fetchClassInform(params);
    }


}
