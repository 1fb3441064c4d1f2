/*
 * Handles the download manager's completion broadcast. It shows a toast, looks up the finished
 * download by its id and reads that download's local URI. When the id matches the one stored in
 * preferences under "downloadId", it turns the URI into a file path with the static
 * getFilePathFromUri and opens the package installer on that file. Other finished downloads get
 * only the toast.
 */
package com.calrevex.child.activity;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;
import android.widget.Toast;

import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.PrefsUtil;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    /**
    * 用于查询下载管理器里面 的download_id所在的文件
    */
    public static String getFilePathFromUri(Context context,Uri uri) {
            String url = null;
            // A content URI is resolved by querying its data column, and a file URI maps straight
            // to its absolute path; any other scheme returns null.
            if ("content".equals(uri.getScheme())) {
                    String[] filePathColumns = {MediaColumns.DATA};
                    ContentResolver contentResolver = context.getContentResolver();
                    Cursor c = contentResolver.query(uri, filePathColumns, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    url = c.getString(columnIndex);
                    c.close();
            } else if ("file".equals(uri.getScheme())) {
                    url = new File(uri.getPath()).getAbsolutePath();
            }
            return url;
    }

    private DownloadManager downloadManager;
    @Override
    public void onReceive(Context context, Intent intent) {
    	if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
    			Toast.makeText(context, "下载完成！", Toast.LENGTH_LONG).show();
				// If the extra is missing, the id defaults to 0, and that 0 is then used as the
				// query filter.
				long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                Query query = new Query();
                query.setFilterById(downId);
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cur = downloadManager.query(query);
                String uriString = null;

                // column for name of file on disk
				int columnCount = cur.getColumnCount();
				// Scans every column of every row and keeps the last local_uri value it finds.
				// Because the query filters by a single id, at most one row comes back.
				while (cur.moveToNext()) {
					for (int i = 0; i < columnCount; i++) {
						String columnName = cur.getColumnName(i);
						String string = cur.getString(i);

						if (columnName.equals("local_uri"))
							uriString = string;
					}
				}
				cur.close();
            
			// Only the download whose id was saved under "downloadId" starts an install, and only
			// if a local URI was found.
			if (downId == PrefsUtil.getLong("downloadId") && uriString != null) {

				Intent install = new Intent(Intent.ACTION_VIEW);
				uriString = getFilePathFromUri(context, Uri.parse(uriString));
				LogUtil.info("转换后----路径uriString = " + uriString);
				install.setDataAndType(Uri.fromFile(new File(uriString)), "application/vnd.android.package-archive");
				// A receiver's context is not an activity, so the installer has to be started in a
				// new task.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(install);
			}
		}
	}

}
