/*
 * Clears the image loader's disk cache on a background thread, then shows a zero size on the
 * owning fragment.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.model.BaseAsyncTask;
import com.calrevex.child.util.model.TaskResult;

class ClearCacheTask extends BaseAsyncTask {

    final MoreFragment owner;

    ClearCacheTask(MoreFragment instance, Context context, boolean dialog, boolean cancelable) {
        super(context, dialog, cancelable);
        owner = instance;
    }

    protected TaskResult clearCache(Object... params) {
        ImageOptions.imageLoader.clearDiscCache();
        // No result is needed, because onResult does not read it.
        return null;
    }

    @Override
    protected void onResult(TaskResult result) {
        super.onResult(result);
        // The label is reset to 0B without measuring the directory again.
        owner.cacheSize = "0B";
        owner.showCacheSize();
    }

	@Override
	protected Object doInBackground(Object[] params) {
		return clearCache(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((TaskResult) result);
	}
}
