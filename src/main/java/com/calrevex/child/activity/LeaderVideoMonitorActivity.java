/*
 * Shows a pull-to-refresh list of a class's videos, fetched page by page from a web service, with
 * per-row play and save actions. onCreate reads the class id from the intent, wires the list,
 * adapter and listeners, and starts a refresh when no videos are held. Each loadPage call reuses
 * one loader and one parameter set, changing only the page before posting. playVideo hands the URL
 * to another app, downloadVideo stores the file in the app's video directory, and deleteVideo acts
 * on the video held in the video field.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import com.calrevex.child.adapter.VideoAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Video;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.StorageDirs;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.PagedListCallback;
import com.calrevex.child.util.http.RequestMethod;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.model.FileDownloadTask;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;

import yuerhelper.com.R;

public class LeaderVideoMonitorActivity extends BaseActivity {
	PullToRefreshListView pullListView;
	private ListView listView;
	VideoAdapter adapter;

	PagedListCallback<Video, ListView> videoLoader;
	private RequestParams requestParams;
	/**
	 * Page number sent with each request; starts at 1 and is written into the parameters on every
	 * loadPage call.
	 */
	int page = 1;

	/**
	 * Sent only when the parameter set is first built, so changing this field after the first load
	 * has no effect on requests.
	 */
	private int type = 2;

	int index = 0;

	ArrayList<Video> videos;
	Video video;

	private String classId;

	private View.OnClickListener playClickListener = new VideoTagClickListener(this);
	private View.OnClickListener saveClickListener = new VideoPathClickListener(this);

	/**
	 * The loader and base parameters are built lazily on the first call, so classId must already
	 * be read from the intent by then; later calls only overwrite "page" and pass requestCode and
	 * scrollToTop on to the loader and network task.
	 */
	final void loadPage(int requestCode, boolean scrollToTop) {
		if (videoLoader == null) {
			videoLoader = new VideoListLoader(this, this, pullListView, adapter);
		}
		if (requestParams == null) {
			requestParams = new RequestParams();
			requestParams.put("classId", classId);
			requestParams.put("userInfoId", UserSession.userId);
			requestParams.put("studentId", UserSession.studentId);
			requestParams.put("type", type);
			requestParams.put("size", 15);
		}
		// Re-put on every call, so the current page reaches the server even though the other keys
		// are frozen after the first build.
		requestParams.put("page", page);
		requestParams.logParams();

		// The loader is told the request code and page before the request is sent, so the response
		// can be matched to them.
		videoLoader.setRequestCode(requestCode);
		videoLoader.setPageIndex(page);

		new NetworkTask(this, scrollToTop).executeRequest(RequestMethod.POST,
				"http://beta.service.example/V_1_1_0/Notification.asmx", "SelectStuVideoListByPage",
				requestParams, videoLoader);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_leader_school_photo);
		titleView.setText(R.string.main_school_video);

		// Must come before the first refresh, since classId is copied into the cached parameters
		// only once.
		classId = getIntent().getStringExtra("classId");

		pullListView = (PullToRefreshListView) findViewById(R.id.a_leader_school_photo_lv);
		listView = pullListView.getRefreshableView();
		pullListView
				.setOnRefreshListener(new LeaderVideoRefreshListener(this));

		// videos is null on a fresh instance, so the adapter starts from that reference; play and
		// save buttons in each row get these two listeners.
		adapter = new VideoAdapter(this, videos, playClickListener,
				saveClickListener);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new VideoItemClickListener(this));

		// An initial refresh starts only when there is nothing to show.
		if (videos == null || videos.size() == 0) {
			pullListView.startRefresh(0);
		}
	}

	void downloadVideo(String url) {
		// 先获取本地文件名
		String fileName;
		// The file name is the text after the last slash, e.g. ".../media/clip.mp4" gives
		// "clip.mp4".
		int lastSlash = url.lastIndexOf("/");
		if (lastSlash != -1) {
			fileName = url.substring(lastSlash + 1);
		} else {
			// With no slash in the URL, the name falls back to the current millisecond count plus
			// ".mp4".
			fileName = System.currentTimeMillis() + ".mp4";
		}

		File dir = StorageDirs.getVideoDir(getApplicationContext());
		new FileDownloadTask(this, true, true).startDownload(url,
				dir.getPath(), fileName);
	}

	void playVideo(String url) {
		// The extension comes from the URL and maps to a MIME type, e.g. "clip.mp4" gives "mp4"
		// and then "video/mp4"; an unknown extension yields a null type.
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		MimeTypeMap myMime = MimeTypeMap.getSingleton();
		String mimeType = myMime.getMimeTypeFromExtension(extension);
		Intent newIntent = new Intent(android.content.Intent.ACTION_VIEW);
		newIntent.setDataAndType(Uri.parse(url), mimeType);
		// If no installed app can handle the view intent, a toast is shown instead of letting the
		// exception escape.
		try {
			startActivity(newIntent);
		} catch (Exception e) {
			ToastUtil.show(this, R.string.err_cannot_play_video);
		}
	}

	/**
	 * Nothing happens when no video is selected; otherwise the selected id and the value 2 are
	 * handed to VideoZanTask.
	 */
	final void deleteVideo() {
		if (video != null) {
			new VideoZanTask(this, this, video.id, 2).requestPraise();
		}
	}
}
