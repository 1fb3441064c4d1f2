/*
 * Handles the reply to an invite request. The parsed Bean's id "0" means success and anything else
 * failure, and the Bean's text is the message shown, with a default string when it is empty. On
 * success it sets UserSession.hasInvited and closes the screen, either returning RESULT_OK to the
 * caller or opening InviteParentMainActivity.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calrevex.child.bean.Bean;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

import yuerhelper.com.R;

/**
 * <p>
 * 邀请家长请求的结果处理回调
 * </p>
 */
class InviteParentLoader extends BaseCallback {
	
	final InviteParentActivity activity;
	
	InviteParentLoader(InviteParentActivity activity, Context context) {
		
		super(context);
		this.activity = activity;
	}
	
	@Override
	public Object parseResponse(InputStream response, RequestParams requestParams) {
		
		return ResponseParser.parseValueType(response);
	}
	
	@Override
	public void onSuccess(Object result) {
		
		Bean bean = (Bean) result;
		
		if (bean != null) {
			
			if ("0".equals(bean.id)) {// 成功了
				
				if (TextUtils.isEmpty(bean.text)) {
					bean.text = activity.getString(R.string.invite_success);
				}
				
				UserSession.hasInvited = true;
				
				ToastUtil.showToast(activity, bean.text);
				
				// fromIntent decides where the user goes next; finish runs in both cases.
				if (activity.fromIntent) {
					activity.setResult(Activity.RESULT_OK);
				} else {
					activity.startActivity(new Intent(activity, InviteParentMainActivity.class));
				}
				
				activity.finish();
				
			} else {
				
				if (TextUtils.isEmpty(bean.text)) {
					bean.text = activity.getString(R.string.error_invite);
				}
				
				ToastUtil.showToast(activity, bean.text);
			}
			
		} else {
			// A null Bean gets the generic invite error.
			ToastUtil.showToast(activity, R.string.error_invite);
		}
		
	}
	
}
