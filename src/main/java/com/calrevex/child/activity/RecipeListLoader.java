/*
 * Parses a week of meals from the response and hands the list to the recipe screen's adapter.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;
import java.util.ArrayList;

class RecipeListLoader extends BaseCallback {
    final RecipeActivity activity;

    RecipeListLoader(RecipeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object parseResponse(InputStream responseStream, RequestParams params) {
        return ResponseParser.parseWeekMeals(responseStream);
    }

    @Override
    public void onSuccess(Object result) {
        activity.recipes = (ArrayList) result;
        // A null list still reaches setItems after the base onSuccess runs, so the adapter is
        // given null as well.
        if (activity.recipes == null) {
            super.onSuccess(result);
        }

        activity.adapter.setItems(activity.recipes);
    }
}
