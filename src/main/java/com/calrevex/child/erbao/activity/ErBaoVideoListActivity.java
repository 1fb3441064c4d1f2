/*
 * Lists the videos for one knowledge entry or one expert, lets the user play a video in an
 * external player, and toggles a praise on the selected video. Ids come from the intent or saved
 * state, each defaulting to "0" when empty, and a refresh starts only when no saved list exists.
 * loadPage posts the paged video request through ErBaoVideoListLoader. togglePraise posts an add
 * or delete call through ErBaoVideoOperateLoader, based on selectedVideo, which must already be
 * set. A RESULT_OK from a child screen reloads the list and returns 10003 to the caller, which the
 * other screens here forward further up.
 */
package com.calrevex.child.erbao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.erbao.adapter.ErbaoVideoAdapter;
import com.calrevex.child.erbao.bean.ErbaoVideo;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.PagedListCallback;
import com.calrevex.child.util.http.RequestMethod;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.ArrayList;

import yuerhelper.com.R;

public class ErBaoVideoListActivity extends BaseActivity {
	private ListView listView;
	ArrayList<ErbaoVideo> videos;
	/**
	 * The video togglePraise acts on; it must be non-null before that call.
	 */
	ErbaoVideo selectedVideo;
	PullToRefreshListView contentList;
	ErbaoVideoAdapter videoAdapter;
	PagedListCallback<ErbaoVideo, ListView> pageLoader;
	private RequestParams params;
	int page = 1;
	private BaseCallback loadCallback;
	private String erbaoId, docId;
	private RequestParams praiseParams;

	/**
	 * Both listeners are built at field initialization with this activity and handed to the
	 * adapter in onCreate.
	 */
	private View.OnClickListener playListener = new ErBaoVideoDoctorClickListener(this);
	private View.OnClickListener praiseListener = new ErBaoVideoPlayClickListener(this);

	/**
	 * The knowledge id, expert id and size are set once. "userInfoId" and "page" are rewritten on
	 * every call, so a login or logout between pages is reflected, and a logged-out user sends
	 * "0".
	 */
	void loadPage(int requestCode) {
		if (pageLoader == null) {
			pageLoader = new ErBaoVideoListLoader(this, this, contentList, videoAdapter);
		}
		pageLoader.setPageIndex(page);
		pageLoader.setRequestCode(requestCode);
		if (params == null) {
			params = new RequestParams();
			params.put("knowkedgeId", erbaoId);
			params.put("expertId", docId);
			params.put("size", 15);
		}
		params.put("userInfoId", UserSession.isLogin() ? UserSession.userId : "0");
		params.put("page", page);

		params.logParams();
		new NetworkTask(this, false).executeRequest(RequestMethod.POST, "http://api.example/V_1_1_0/ChildCareService.asmx",
				"getKnowledgeVideoListByPageKnowkedgeIdOrExpertId", params, pageLoader);
	}

	/**
	 * The MIME type comes from the URL's extension through MimeTypeMap, so a URL ending in ".mp4"
	 * yields "video/mp4". An unknown extension leaves it null, and the intent then carries only
	 * the URI.
	 */
	void playVideo(String videoUrl) {
		String ex = MimeTypeMap.getFileExtensionFromUrl(videoUrl);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ex);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(videoUrl), type);
		// Any exception from startActivity, such as no app able to view the data, becomes a toast
		// instead of a crash.
		try {
			startActivity(intent);
		} catch (Exception e) {
			ToastUtil.show(this, R.string.err_cannot_play_video);
		}
	}

	final void togglePraise() {
		// A praised video gets the delete call and an unpraised one the add call.
		final String method = selectedVideo.isPraise ? "delKnowledgeVideoPraise" : "addKnowledgeVideoPraise";
		if (loadCallback == null) {
			loadCallback = new ErBaoVideoOperateLoader(this, this);
		}
		if (praiseParams == null) {
			praiseParams = new RequestParams();
		}
		// praiseParams is reused, so both keys are overwritten on each toggle to target the
		// current video and user.
		praiseParams.put("videoId", selectedVideo.id);
		praiseParams.put("userInfoId", UserSession.userId);
		new NetworkTask(this, true).executeRequest(RequestMethod.POST, "http://api.example/V_1_1_0/ChildCareService.asmx", method,
				praiseParams, loadCallback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code does nothing; on RESULT_OK the list reloads and 10003 goes back to
		// this screen's caller.
		if (resultCode == RESULT_OK) {

			contentList.startRefresh(0L);
			setResult(10003);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_erbao_video_list);
		titleView.setText(R.string.video_list);

		if (savedInstanceState == null) {
			Intent intent = getIntent();
			erbaoId = intent.getStringExtra("erbaoId");
			docId = intent.getStringExtra("docId");
		} else {
			erbaoId = savedInstanceState.getString("erbaoId");
			docId = savedInstanceState.getString("docId");
			videos = savedInstanceState.getParcelableArrayList("Data");

		}
		// From the doctor screen only "docId" arrives, so erbaoId becomes "0" and the request is
		// made by expert.
		if (TextUtils.isEmpty(erbaoId)) {
			erbaoId = "0";
		}
		if (TextUtils.isEmpty(docId)) {
			docId = "0";
		}
		contentList = (PullToRefreshListView) findViewById(R.id.a_erbao_video_lv);
		listView = contentList.getRefreshableView();
		contentList.setOnRefreshListener(new ErBaoVideoListRefreshListener(this));
		videoAdapter = new ErbaoVideoAdapter(this, videos, playListener, praiseListener);
		listView.setAdapter(videoAdapter);
		listView.setOnItemClickListener(new ErBaoVideoItemClickListener(this));

		// A restored, non-empty list is shown without a new request.
		if (videos == null || videos.size() == 0) {
			contentList.startRefresh(0L);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putString("docId", docId);
			outState.putString("erbaoId", erbaoId);
			// All three keys match what onCreate reads back when savedInstanceState is non-null.
			outState.putParcelableArrayList("Data", videos);
		}
	}
}
