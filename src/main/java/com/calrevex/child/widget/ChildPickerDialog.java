/*
 * Starts with an empty list, then requests the children bound to the stored phone number and fills
 * the dialog from the reply. The list stays empty if the reply's code is not 10000, if it has no
 * data, or if Gson cannot read the data as MyBaby; a parse error is only logged. A choice goes
 * through BabySelectDialog to ChildSelectForwarder, which passes on just the child id.
 */
package com.calrevex.child.widget;

import android.content.Context;

import com.google.gson.Gson;
import com.calrevex.child.bean.Baby;
import com.calrevex.child.bean.MyBaby;
import com.calrevex.child.bean.MyBabyInfo;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 切换孩子：lists the user's bound children, loaded when the dialog is built, and reports the
 * chosen child's id. The current child is highlighted.
 */
public class ChildPickerDialog extends BabySelectDialog {

	public ChildPickerDialog(Context context, OnChildSelectedListener listener) {
		// BabySelectDialog turns a null list into an empty one, so the dialog can be built before
		// the reply arrives.
		super(context, null, new ChildSelectForwarder(listener));
		loadChildren();
	}

	private void loadChildren() {
		Map<String, String> params = new HashMap<String, String>(1);
		params.put("phone", AppConfig.phone);
		new HttpRequest().post(context, "userInfo/client/getMyBabyByUserId.do", params,
				new JsonCallback(context, true, false) {

					@Override
					public void onSuccess(String body, Call call, Response response) {
						super.onSuccess(body, call, response);
						ApiResult result = ResponseParser.parse(body);
						if (result != null && result.code == 10000 && result.data != null) {
							try {
								showChildren(new Gson().fromJson(result.data.toString(), MyBaby.class));
							} catch (Exception e) {
								LogUtil.error(e);
							}
						}
					}
				});
	}

	/**
	 * Lists the bound children, those with child info, in the reply's order.
	 */
	final void showChildren(MyBaby myBaby) {
		List<Baby> babies = new ArrayList<Baby>();
		// Stays -1 when no listed child has isCurrent 1. If several have it, the last one wins.
		int currentIndex = -1;
		if (myBaby != null && myBaby.jianhr != null) {
			for (MyBabyInfo info : myBaby.jianhr) {
				if (info.childInfo != null) {
					Baby baby = new Baby();
					baby.childId = info.childInfo.childId;
					baby.name = info.childInfo.name;
					if (info.isCurrent == 1) {
						// This is the index in the filtered list, not in jianhr: for [no
						// childInfo, current, other] the current child gets 0.
						currentIndex = babies.size();
					}
					babies.add(baby);
				}
			}
		}
		setBabies(babies);
		// Comes after setBabies, so the index refers to the new options.
		setState(currentIndex);
	}

	public interface OnChildSelectedListener {
		void onChildSelected(long childId);
	}

	/**
	 * Reports the chosen baby by its child id.
	 */
	private static class ChildSelectForwarder implements BabySelectListener {
		private OnChildSelectedListener listener;

		ChildSelectForwarder(OnChildSelectedListener listener) {
			this.listener = listener;
		}

		@Override
		public void onSelect(Baby baby) {
			if (listener != null) {
				listener.onChildSelected(baby.childId);
			}
		}
	}

}
