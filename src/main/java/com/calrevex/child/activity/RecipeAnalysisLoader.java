/*
 * Parses a nutrition analysis response, stores it on the recipe screen and then refreshes that
 * screen's header.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.bean.RecipeAnalysis;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

class RecipeAnalysisLoader extends BaseCallback {
    final RecipeMainActivity activity;

    RecipeAnalysisLoader(RecipeMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object parseResponse(InputStream responseStream, RequestParams params) {
        RecipeAnalysis result = ResponseParser.parseNutritionAnalysis(responseStream);
        return result;
    }

    @Override
    public void onSuccess(Object result) {
        activity.analysis = (RecipeAnalysis) result;
        // The base onSuccess runs only when the analysis is null or has no list items.
        // refreshHeader runs in every case, so it also receives a null or empty analysis.
        if (activity.analysis == null || activity.analysis.list == null || activity
                .analysis.list.isEmpty()) {
            super.onSuccess(result);
        }

        activity.refreshHeader();
    }
}
