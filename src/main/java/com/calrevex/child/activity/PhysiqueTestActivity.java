/*
 * Shows body-measurement test items in an expandable list. It fetches them from "GetMetricsBody"
 * only when no items were restored from saved state. The request carries the user, student,
 * education id, sex and height from the session. A lazily created loader that receives this
 * activity handles the response. The items are saved under the "List" key, so recreation does not
 * refetch.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.calrevex.child.adapter.PhysiqueAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.TestItem;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.FormValidator;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * 体质监测
 */
public class PhysiqueTestActivity extends BaseActivity {

	private ExpandableListView expandableListView;
	
	PhysiqueAdapter adapter;
	List<TestItem> items;
	
	private RequestParams requestParams;
	private BaseCallback callback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_physique_test);
		titleView.setText(R.string.physique_test);
		
		expandableListView = (ExpandableListView) findViewById(R.id.a_physique_test_lv);
		// Items must be restored before the adapter is built, because the adapter receives this
		// list reference, null included.
		if (savedInstanceState != null) {
			items = savedInstanceState.getParcelableArrayList("List");
		}
		adapter = new PhysiqueAdapter(this, items);
		expandableListView.setAdapter(adapter);
		
		// A null or empty list, as on a first launch, triggers the single fetch; a restored
		// non-empty list skips the network.
		if (items == null || items.isEmpty()) {
			loadMetrics();
		}
	}

	/**
	 * 加载数据
	 */
	private void loadMetrics() {
		if (callback == null) {
			callback = new PhysiqueTestLoader(this, this);
		}
		// Parameters are captured once, so later changes to UserSession are not sent again from this
		// screen.
		if (requestParams == null) {
			requestParams = new RequestParams();
			requestParams.put("UserId", UserSession.userId);
			requestParams.put("StudentId", UserSession.studentId);
			requestParams.put("EducationId", UserSession.kindAdminId);
			requestParams.put("Sex", UserSession.sex);
			// An empty or null height sends "0"; otherwise the session height is passed through
			// stripUnit with "cm".
			requestParams.put("Height", TextUtils.isEmpty(UserSession.height) ? "0" : FormValidator.stripUnit(UserSession.height, "cm"));
		}
		new NetworkTask(this, true).postToService("GetMetricsBody", requestParams, callback);
	}

	@Override
	protected void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);
		if (outstate != null) {
			outstate.putParcelableArrayList("List", (ArrayList<? extends Parcelable>) items);
		}
	}
	
}
