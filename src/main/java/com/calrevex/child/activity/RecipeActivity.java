/*
 * Shows the week's meal list for one date, taken from the "date" extra, or today when that is
 * absent or empty. Each opening reports module usage. It then posts the kindergarten id and date
 * to "GetDailyMealsWeek_ByDateTime", and a loader that receives this activity handles the
 * response.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.calrevex.child.adapter.RecipeAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Recipe;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.ModuleStatistics;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;

import java.util.List;

import yuerhelper.com.R;

/**
 * 周食谱
 */
public class RecipeActivity extends BaseActivity {

	private ListView listView;
	List<Recipe> recipes;
	RecipeAdapter adapter;
    private RequestParams requestParams;
    private BaseCallback callback;
    private String date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_recipe);
		titleView.setText(R.string.week_recipe);
		
		new ModuleStatistics().uploadModuleUsage(this, UserSession.userId, 4);
		
		listView = (ListView) findViewById(R.id.a_recipe_lv);
		// The adapter starts with whatever recipes holds, which is null here, since nothing in
		// this class assigns it.
		adapter = new RecipeAdapter(this, recipes);
		listView.setAdapter(adapter);
		
		date = getIntent().getStringExtra("date");
		if (TextUtils.isEmpty(date)) {
			date = DateUtil.getToday();
		}
		loadRecipes();
	}

    /**
     * 加载数据
     */
    private void loadRecipes() {
        if (callback == null) {
        	callback = new RecipeListLoader(this, this);
        }
        // The kindergarten id is captured once; only "datetime" is overwritten on each call, and
        // the params are logged before sending.
        if (requestParams == null) {
            requestParams = new RequestParams();
            requestParams.put("Kind_AdminId", UserSession.kindAdminId);
        }
        requestParams.put("datetime", date);
        requestParams.logParams();
        new NetworkTask(this, true).postToService("GetDailyMealsWeek_ByDateTime", requestParams, callback);
    }

}
