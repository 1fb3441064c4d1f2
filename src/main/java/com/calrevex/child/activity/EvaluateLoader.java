/*
 * Parses a grow dossier from the response and always stores it on the activity, even when it is
 * null. If a dossier was parsed, the activity binds it; if not, the base success handling runs and
 * the evaluation layout is hidden.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.view.View;

import com.calrevex.child.bean.GrowDossier;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

class EvaluateLoader extends BaseCallback {

	final GrowUpEvaluateActivity activity;

	EvaluateLoader(GrowUpEvaluateActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public Object parseResponse(InputStream inputStream, RequestParams params) {
		return ResponseParser.parseGrowDossierDetail(inputStream);
	}

	@Override
	public void onSuccess(Object object) {
		activity.dossier = (GrowDossier) object;
		// The field is overwritten before this check, so a failed parse also drops any dossier
		// held from an earlier load.
		if (activity.dossier == null) {
			super.onSuccess(object);
			activity.evaluateLayout.setVisibility(View.GONE);
		} else {
			activity.bindDossier();
		}
	}

}
