/*
 * Starts a download when a notice attachment is tapped. The URL is the notice's FilePathPrefix
 * plus the relative path kept in the view's tag.
 */
package com.calrevex.child.activity;

import android.text.TextUtils;
import android.view.View;

import com.calrevex.child.util.ToastUtil;

import yuerhelper.com.R;

/**
 * 通知-文件点击事件
 * 
 */
class InfoFileClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        String path = v.getTag().toString();
        // Both the prefix and the path must be non-empty; otherwise an error toast is shown
        // instead.
        if (!TextUtils.isEmpty(activity.info.FilePathPrefix) && !TextUtils.isEmpty(path)) {
            String url = activity.info.FilePathPrefix + path;
            // The file name is the text after the last slash, so docs/plan.pdf gives plan.pdf. A
            // path with no slash is used whole, because lastIndexOf returns -1 and the substring
            // starts at 0.
            String name = path.substring(path.lastIndexOf("/") + 1);
            activity.downloadFile(url, name);
        } else {
            ToastUtil.show(activity, R.string.error_file_path);
        }
    }

    InfoFileClickListener(LeaderInfoDetailActivity activity) {
        this.activity = activity;
    }

    final LeaderInfoDetailActivity activity;
}
