/*
 * Uploads the photo chosen on the upload page as a Base64 image, together with its description and
 * the session's student, admin and class ids. The page's photoPath and photoDesc are read on the
 * worker thread. The page's progressDialog is created before the work and dismissed afterwards.
 * The result is an integer flag: 1 when the reply text contains the upload-success string and -1
 * otherwise. Success closes the page with RESULT_OK.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calrevex.child.image.ImageUtils;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.widget.LoadingDialog;
import com.calrevex.child.data.UserSession;

import java.util.HashMap;
import java.util.Map;

import yuerhelper.com.R;

/**
 * 图像上传任务
 */
public class PhotoUploadTask extends AsyncTask<String, Void, Integer> {
	
	final KindUploadPhotoAcvitity activity;
	
	/**
	 * When false, no progress dialog is created, and showResult skips the dismiss if the page has
	 * none.
	 */
	private boolean showDialog;

	/**
	 * 构造方法
	 * @param activity 上传图像页面
	 * @param showDialog 是否显示对话框
	 */
	public PhotoUploadTask(KindUploadPhotoAcvitity activity, boolean showDialog) {
		super();
		this.activity = activity;
		this.showDialog = showDialog;
	}
	
	/**
	 * 显示进度条
	 */
	private void showProgress() {
		if (showDialog) {
			activity.progressDialog = new LoadingDialog(activity);
			activity.progressDialog.getMessageView().setText(R.string.photo_submit);
			activity.progressDialog.setCancelable(false);
		}
	}

	/**
	 * 上传图片
	 * @param paths 执行参数
	 * @return 上传结果标识
	 */
	protected Integer uploadPhoto(String... paths) {
		// Starts at -1, so both an unreadable bitmap and a reply without the success text report
		// failure.
		int flag = -1;
		Bitmap bmp = ImageUtils.loadBitmap(activity.photoPath);
		if (bmp != null) { 
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("studentId", UserSession.studentId);
			param.put("description", activity.photoDesc);
			param.put("images", ImageUtils.bitmapToBase64(bmp));
			param.put("kindAdminId", UserSession.kindAdminId);
			param.put("classId", UserSession.classId);
			SoapRequest request = new SoapRequest("http://beta.app.childcare.example/V_1_1_0/PrepareEduService.asmx", "UploadPicture", param);
			String response = request.getResultString();
			// Success is judged by searching the reply for the localized upload-success string, so
			// that resource text must match what the service returns.
			if (response.contains(activity.getResources().getString(R.string.upload_success))) { // 上传成功
				flag = 1;
			}
		}
		return flag;
	}

	protected void showResult(Integer flag) {
		if(activity.progressDialog != null){
			activity.progressDialog.dismiss();
		}
		switch (flag) {
		case 1:
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		case -1: {
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.upload_fail), Toast.LENGTH_SHORT).show();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected Integer doInBackground(String... paths) {
		return uploadPhoto(paths);
	}

	@Override
	protected void onPostExecute(Integer result) {
		showResult(result);
	}
	
	@Override
	protected void onPreExecute() {
		showProgress();
	}
}
