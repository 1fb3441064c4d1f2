/*
 * Fetches one knowledge item's full detail over SOAP and fills the game detail screen: title, text
 * blocks, collected state, an image pager with dots, and the discussion list. doInBackground calls
 * fetchDetail, which stores the parsed detail on the activity and wraps it in a TaskResult, or
 * returns null when no response came. onPostExecute hands that to onResult, which draws the screen
 * or shows a no-network toast, and then calls the base class's onResult.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrevex.child.adapter.BigPicPagerAdapter;
import com.calrevex.child.bean.KindKnowledgeDetail;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.model.BaseAsyncTask;
import com.calrevex.child.util.model.TaskResult;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

import yuerhelper.com.R;

class KnowledgeDetailTask extends BaseAsyncTask {
    final KindParentChildGameDetailActivity activity;

	public KnowledgeDetailTask(KindParentChildGameDetailActivity activity, Context context, boolean showDialog,
			boolean cancelable) {
		super(context, showDialog, cancelable);
        this.activity = activity;
	}
	
	/**
	 * An empty session user id is sent as "0", so the detail can load without login; the
	 * activity's knowledgeId must be set before the task runs.
	 */
	protected TaskResult fetchDetail(Object... params) {
		TaskResult result = null;
		HashMap<String, Object> prop = new HashMap<String, Object>();
		prop.put("KnowledgetId", activity.knowledgeId);
		if (TextUtils.isEmpty(UserSession.userId)) {
			prop.put("UserId", "0");
		} else {
			prop.put("UserId", UserSession.userId);
		}
		SoapRequest request = new SoapRequest("http://beta.app.kidcare.example/V_1_1_0/ChildcareAssistant.asmx", "GetApp_KnowledgetInfoByKnowledgetId", prop);
		SoapObject soapObject = request.getSoapResponse();
		if (soapObject != null) {
			result = new TaskResult();
			activity.knowledgeDetail = ResponseParser.parseKnowledgeWithImages(activity, soapObject);
			result.data = activity.knowledgeDetail; 
		}
		return result;
	}
	
	@Override
	protected void onResult(TaskResult result) {
		if(result != null) {
			activity.gameContainer.setVisibility(View.VISIBLE);
			activity.knowledgeDetail = (KindKnowledgeDetail)result.data;
			activity.gameTitleView.setText(activity.knowledgeDetail.title);//标题
			activity.contentLayout1.setVisibility(View.VISIBLE);

			// Only the exact string "1" in isPraise counts as collected, and CollectButtonListener
			// reads this flag on each tap.
			activity.collected = "1".equals(activity.knowledgeDetail.isPraise);
			if(activity.collected){
				activity.collectionCountView.setText(R.string.already_collection);
				activity.collectionIcon.setImageResource(R.drawable.already_collection_icon);
			}

			activity.gameContentView.setText(activity.knowledgeDetail.contents);
			// The second content block is made visible only when contents1 has text.
			if(!TextUtils.isEmpty(activity.knowledgeDetail.contents1)){
				if(activity.contentLayout2.getVisibility() != View.VISIBLE){
					activity.contentLayout2.setVisibility(View.VISIBLE);
				}
				activity.gameContents1View.setText(activity.knowledgeDetail.contents1);//内容1
			}

			activity.picUrls = activity.knowledgeDetail.imageurl;
			
			// Old dots are removed first, so a reload does not add a second row of them.
			activity.pointContainer.removeAllViews();
			if(activity.picUrls == null || activity.picUrls.length == 0) {
				activity.picPager.setVisibility(View.GONE);
			} else {
				activity.picAdapter = new BigPicPagerAdapter(activity, activity.picUrls);
				activity.picPager.setAdapter(activity.picAdapter);
				
				// Dots are built only for two or more images, one per image, and the dot at the
				// pager's current item is then marked red.
				int currItem = activity.picPager.getCurrentItem();
				if(activity.picUrls.length > 1) {
					activity.pointViews = new ImageView[activity.picUrls.length];
					for(int i = 0; i < activity.picUrls.length; i++){
						ImageView pointView = new ImageView(activity);
						pointView.setImageResource(R.drawable.app_gray_circle_icon);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.setMargins(5, 5, 5, 5);
						pointView.setLayoutParams(params);
						activity.pointViews[i] = pointView;
						activity.pointContainer.addView(pointView);
					}
					activity.pointViews[currItem].setImageResource(R.drawable.app_red_circle_icon);
				}
			}

			// A missing or empty discussion list only sets the count to "0" and skips rendering.
			activity.discusses = activity.knowledgeDetail.discussLs;
			if(activity.discusses != null && activity.discusses.size() > 0) {
				activity.renderDiscusses();
			} else {
				activity.discussCountView.setText("0");
			}
		} else {
			ToastUtil.show(activity, R.string.no_net_or_service);
		}
		// The base class's onResult runs last, on both success and failure.
		super.onResult(result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchDetail(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((TaskResult)result);
	}

}
