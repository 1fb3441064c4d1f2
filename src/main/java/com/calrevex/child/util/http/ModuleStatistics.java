/*
 * Reports that a user opened a module by POSTing UserId and ModuleId to the statistics method on
 * the fixed service URL. The callback and parameter set are created on first use and then reused.
 * put overwrites both keys, so each call sends only the latest pair, with toasts off.
 */
package com.calrevex.child.util.http;

import android.content.Context;

public class ModuleStatistics {
    private static String BASE_URL = "http://beta.app.kindergarten.example/V_1_1_0/ChildcareAssistant.asmx";
    private static String statisticsMethod = "App_ModuleStatistics";
    private BaseCallback callback;
    private RequestParams params;

    public void uploadModuleUsage(Context context, String userId, int moduleId){
        if(callback == null){
            callback = new ModuleStatisticsCallback(this, context, false);
        }
        if(params == null){
            params = new RequestParams();
        }
        params.put("UserId", userId);
        params.put("ModuleId", moduleId);
        params.logParams();
        new NetworkTask(context, false).executeRequest(RequestMethod.POST, BASE_URL, statisticsMethod, params, callback);
    }
}
