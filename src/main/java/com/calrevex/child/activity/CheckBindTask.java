/*
 * Decides what the growth history screen shows. In the background it checks login and binding in
 * UserSession and, when bound, fetches the growth log; onPostExecute then calls bindIndexData and
 * shows a status message chosen by the result code.
 */
package com.calrevex.child.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.calrevex.child.data.UserSession;
import com.calrevex.child.widget.LoadingDialog;

import yuerhelper.com.R;

class CheckBindTask extends AsyncTask<Integer,Void,Integer>{
	final KindGrowUpHistoryActivity activity;
    private Dialog dialog;
	private boolean showDialog;

	public CheckBindTask(KindGrowUpHistoryActivity activity,boolean showDialog) {
		this.activity = activity;
		this.showDialog = showDialog;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		// Result codes are 2 for success, -1 when the fetch returned null, 3 when there is no
		// account, and 4 when an account exists but bindStatus is not 2.
		int result = 2;
		if (TextUtils.isEmpty(UserSession.account)) {
			result = 3;
		} else {
			if(UserSession.bindStatus == 2){
				activity.growthIndices = activity.fetchGrowthLog();
				if (activity.growthIndices == null) {
					result = -1;
				} 
			}else{
				result = 4;
			}
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		// bindIndexData runs for every result, before any message is set.
		activity.bindIndexData();
		switch (result) {
		case 2: {
			// Only case 2 reads growthIndices, which is non-null there because a null fetch yields
			// -1.
			if(activity.growthIndices.size()<=0)
				activity.estimateView.setText(R.string.baby_no_records);
			break;
		}
		case -1:
			Toast.makeText(activity, activity.getString(R.string.no_net_or_service), Toast.LENGTH_SHORT).show();
			break;
		case 3:
			activity.estimateView.setText(R.string.go_to_login_first);
			break;
		case 4:
			activity.estimateView.setText(R.string.go_to_bind_first);
			break;
		}
		
	}
	
	@Override
	protected void onPreExecute() {
		if (showDialog) {
			dialog = new LoadingDialog(activity);
			dialog.setCancelable(false);
		}
	}

}
