/*
 * Saves a category list through CategoryImageManager on a background thread, with nothing done
 * afterwards.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.CategoryImageManager;
import com.calrevex.child.util.model.BaseAsyncTask;
import com.calrevex.child.util.model.TaskResult;

import java.util.ArrayList;

class NewMainSaveTask extends BaseAsyncTask {

    final NewMainActivity owner;

    NewMainSaveTask(NewMainActivity instance, Context context, boolean dialog,
            boolean cancelable) {
        super(context, dialog, cancelable);
        owner = instance;
    }

    /**
     * The list must be the first execute argument. Calling execute with no arguments fails on
     * params[0].
     */
    protected TaskResult saveList(Object... params) {
        CategoryImageManager.getInstance().saveCategories(
                (ArrayList) params[0]);
        return null;
    }

    /**
     * Nothing runs after saving, and the base onResult is not called either.
     */
    @Override
    protected void onResult(TaskResult result) {

    }

	@Override
	protected Object doInBackground(Object[] params) {
		return saveList(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((TaskResult) result);
	}
}
