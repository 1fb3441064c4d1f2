/*
 * Downloads a URL into a file and shows a toast with the outcome. startDownload stores the URL,
 * directory and name, then execute runs download in the background with this object as the HTTP
 * callback. parseResponse writes the stream to disk and sets downloadSuccess. onResult then shows
 * either a success toast with the full path or a failure toast.
 */
package com.calrevex.child.util.model;

import android.content.Context;

import com.calrevex.child.image.StorageDirs;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.StreamUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.HttpClientUtil;
import com.calrevex.child.util.http.RequestException;
import com.calrevex.child.util.http.RequestMethod;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.http.ResponseCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import yuerhelper.com.R;

public class FileDownloadTask extends BaseAsyncTask implements ResponseCallback {
	private String url;
	private String dirPath;
	private String fileName;
	/**
	 * Set only after the whole stream has been copied; the error callbacks leave it false, which
	 * leads to the failure toast.
	 */
	private boolean downloadSuccess;

	public FileDownloadTask(Context context, boolean showLoading, boolean showError) {
		super(context, showLoading, showError);
	}

	public FileDownloadTask(Context context, boolean showLoading) {
		this(context, showLoading, false);
	}

	protected TaskResult download(Object[] obs) {
		// This is a GET with no parameters. The returned TaskResult is never null, so the base
		// class's connection toast does not fire.
		HttpClientUtil.request(context, url, RequestMethod.GET, null, this);
		return new TaskResult();
	}

	@Override
	protected void onResult(TaskResult result) {
		super.onResult(result);
		if (downloadSuccess) {
			String format = context.getString(R.string.error_download_success_format);
			String msg = String.format(format, dirPath + "/" + fileName);
			ToastUtil.showToast(context, msg);
		} else {
			ToastUtil.showToast(context, R.string.error_download_fail);
		}
	}

	@Override
	public void onError(RequestException e, RequestParams requestParams) {
		LogUtil.logException(e);
	}

	@Override
	public void onServerError(InputStream is, int statusCode, RequestParams requestParams) {
		LogUtil.info("与服务器交互失败，错误代码:" + statusCode);
	}

	@Override
	public void parseResponse(InputStream is, RequestParams requestParams) {
		File dir = new File(dirPath);
		// A plain file at the directory path is deleted first so the directory can be created.
		// mkdir creates only the last level, so the parent must already exist.
		if (dir.isFile()) {
			dir.delete();
		}
		
		if (!dir.exists()){
			dir.mkdir();
		}
		
		File file = new File(dir, fileName);
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(file);
			byte[] buff = new byte[1024];
			int len = 0;
			// Copies in 1024-byte chunks until read returns -1; the finally block closes the
			// output stream even when the copy fails.
			while((len = is.read(buff)) >= 0) {
				os.write(buff, 0, len);
			}
			
			downloadSuccess = true;
			LogUtil.info("下载成功");
		} catch (FileNotFoundException e) {
			LogUtil.logException(e);
		} catch (IOException e) {
			LogUtil.logException(e);
		} finally {
			StreamUtil.close(os);
		}
	}
	
	public void startDownload(String url, String dirPath, String fileName) {
		this.url = url;
		this.dirPath = dirPath;
		this.fileName = fileName;
		execute();
	}

	/**
	 * Saves the file into the app's image directory under the name the URL ends with.
	 */
	public void startDownload(String url) {
		// The name is the text after the last slash, so a URL ending in img/a.jpg gives a.jpg; a
		// URL with no slash keeps its whole text.
		startDownload(url, StorageDirs.getImageDir(context).getAbsolutePath(),
				url.substring(url.lastIndexOf('/') + 1));
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return download(params);
	}

}
