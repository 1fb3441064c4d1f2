/*
 * Measures the image loader's cache directory on a background thread and shows the formatted size
 * on the owning fragment. doInBackground delegates to loadCacheSize. onPostExecute casts the
 * result and hands it to onResult, which stores the string on the fragment and then asks the
 * fragment to show it.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.HaiziguoApp;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.model.BaseAsyncTask;
import com.calrevex.child.util.model.TaskResult;
import com.nostra13.universalimageloader.utils.StorageUtils;

class CacheSizeTask extends BaseAsyncTask {

    final MoreFragment owner;

    CacheSizeTask(MoreFragment instance, Context context, boolean dialog, boolean cancelable) {
        super(context, dialog, cancelable);
        owner = instance;
    }

    protected TaskResult loadCacheSize(Object... params) {
        TaskResult result = new TaskResult();
        long cacheSize = NetworkUtil
                .getFolderSize(StorageUtils
                        .getCacheDirectory(HaiziguoApp.getInstance()));
        // The raw byte count is formatted here, so the fragment receives display text rather than
        // a number.
        result.data = NetworkUtil.formatSize(cacheSize);
        return result;
    }

    @Override
    protected void onResult(TaskResult result) {
        super.onResult(result);
        if (result != null) {
            // The string is stored before showCacheSize is called, so the fragment already holds
            // the new value when it displays.
            owner.cacheSize = String.valueOf(result.data);
            owner.showCacheSize();
        }
    }

	@Override
	protected Object doInBackground(Object[] params) {
		return loadCacheSize(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((TaskResult) result);
	}
}
