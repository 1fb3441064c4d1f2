/*
 * Parses an expert response into one ErbaoDoctor, stores it on the owning ErBaoDoctorInfoActivity
 * and asks that activity to show it.
 */
package com.calrevex.child.erbao.activity;

import android.content.Context;

import com.calrevex.child.erbao.bean.ErbaoDoctor;
import com.calrevex.child.erbao.parser.ErbaoXmlParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

/**
 * Description: 专家信息回调
 */
class ErBaoDoctorInfoLoader extends BaseCallback {

    final ErBaoDoctorInfoActivity activity;

    ErBaoDoctorInfoLoader(ErBaoDoctorInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object parseResponse(InputStream is, RequestParams params) {
        return ErbaoXmlParser.parseDoctor(is);
    }

    @Override
    public void onSuccess(Object result) {
        // Assigned before the null check, so a failed parse leaves the activity's doctor null
        // rather than an earlier value; only a non-null doctor reaches showDoctor.
        activity.doctor = (ErbaoDoctor) result;
        if (activity.doctor == null) {
            // 解析出错
            super.onSuccess(result);
        } else {
            activity.showDoctor();
        }
    }

}
