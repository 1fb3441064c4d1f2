/*
 * Handles the HTTP response for the height-weight chart fragment. The body is read as UTF-8 text
 * and its string form is passed to the fragment's parseResponse. showFailInfo is forwarded to the
 * base callback.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

class PhyCheckLoader extends BaseCallback {
    final HeightWeightChartFragment fragment;


    PhyCheckLoader(HeightWeightChartFragment fragment, Context context, boolean showFailInfo) {
        super(context, showFailInfo);
        this.fragment = fragment;
    }

    @Override
    public Object parseResponse(InputStream is, RequestParams params) {
        return ResponseParser.readUtf8Text(is);
    }

    @Override
    public void onSuccess(Object result) {
        // The result is the text returned by parseResponse, turned into a String with toString.
        fragment.parseResponse(result.toString());
    }
}
