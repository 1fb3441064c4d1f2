/*
 * Parses a detail response into one ErbaoContent, stores it on the owning ErBaoDetailActivity and
 * asks that activity to show it.
 */
package com.calrevex.child.erbao.activity;

import android.content.Context;

import com.calrevex.child.erbao.bean.ErbaoContent;
import com.calrevex.child.erbao.parser.ErbaoXmlParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

/**
 * Description: 二宝下载详情回调
 */
class ErBaoDetailLoader extends BaseCallback {

    final ErBaoDetailActivity activity;

    ErBaoDetailLoader(ErBaoDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object parseResponse(InputStream is, RequestParams params) {
        return ErbaoXmlParser.parseContent(is);
    }

    @Override
    public void onSuccess(Object result) {
        // The field is set before the null check, so a failed parse also clears any content kept
        // from an earlier load, and only non-null content reaches showContent.
        activity.content = (ErbaoContent) result;
        if (activity.content == null) {
            // 解析出错
            super.onSuccess(result);
        } else {
            activity.showContent();
        }
    }

}
