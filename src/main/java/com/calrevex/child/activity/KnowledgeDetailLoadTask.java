/*
 * Loads one parenting-knowledge item for the detail page and fills in that page's views. On the
 * worker thread it sends a SOAP call keyed by the page's knowledgeId and the session user id,
 * parses the reply into a detail object and stores it on the page. On the UI thread it shows the
 * detail group and sets the title, content, discussions and collect button, or shows a no-network
 * toast when the call returned nothing. The page's knowledgeId must be set before execute is
 * called.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.view.View;

import com.calrevex.child.bean.KindKnowledgeDetail;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.model.BaseAsyncTask;
import com.calrevex.child.util.model.TaskResult;
import com.calrevex.child.data.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

import yuerhelper.com.R;

/**
 * 育儿知识详情加载任务
 */
class KnowledgeDetailLoadTask extends BaseAsyncTask {
	
	final KindTeacherLeadDetailActivity activity;

	/**
	 * 创建实例
	 * @param activity 育儿知识对应页面
	 * @param context 上下文
	 * @param showDialog 是否显示对话框
	 * @param cancelable 是否可以取消对话框
	 */
	public KnowledgeDetailLoadTask(KindTeacherLeadDetailActivity activity, Context context, boolean showDialog, boolean cancelable) {
		super(context, showDialog, cancelable);
		this.activity = activity;
	}

	/**
	 * Runs on the worker thread and returns null when the SOAP response is null, so onResult can
	 * tell a network failure from a parsed result.
	 */
	protected TaskResult fetchDetail(Object... params) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("PregnancyKnowledgeId", activity.knowledgeId);
		param.put("UserId", UserSession.userId);
		SoapRequest request = new SoapRequest("http://beta.app.childcare.example/V_1_1_0/ChildcareAssistant.asmx",
				"GetPregnancyKnowledgeByPregnancyKnowledgeId", param);
		SoapObject response = request.getSoapResponse();
		TaskResult result;
		if (response != null) {
			result = new TaskResult();
			activity.knowledge = ResponseParser.parseKnowledgeDetail(activity, response, activity.knowledgeId);
			result.data = activity.knowledge;
		} else { // 网络异常
			result = null;
		}
		return result;
	}
	
	@Override
	protected void onResult(TaskResult result) {
		if (result != null) {
			activity.detailGroup.setVisibility(View.VISIBLE);
			activity.knowledge = (KindKnowledgeDetail) result.data;
			if (activity.knowledge != null) {
				// An isPraise of "1" marks the item as already collected, which disables the
				// button so the item cannot be collected twice.
				activity.isCollected = "1".equals(activity.knowledge.isPraise) ? true : false;
				activity.collectButton.setText(activity.isCollected ? R.string.already_collection : R.string.collection);
				activity.collectButton.setEnabled(!activity.isCollected);
				activity.titleText.setText(activity.knowledge.title);
				activity.contentText.setText(activity.knowledge.contents);
				activity.discusses = activity.knowledge.discussLs;
				activity.showDiscusses();
				// A missing or empty discussion list sets the count text to zero explicitly.
				if (activity.discusses == null || activity.discusses.size() == 0) {
					activity.discussCountText.setText("0");
				}
			}
		} else {
			ToastUtil.show(activity, R.string.no_net_or_service);
		}
		super.onResult(result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchDetail(params);
	}

	@Override
	protected void onPostExecute(Object o) {
		onResult((TaskResult) o);
	}
}
