/*
 * Shows a paged timetable list, posted to infoflow/syllabus/getList with page, classId and
 * childId. Loading, paging, parsing under the "list" key and adapter updates go through a
 * ListCallback built anew for every request. Its onData copies the callback's page back into page,
 * and its onAfter copies the adapter's rows back into timetables and toggles the empty view. View
 * tags carry the row index, which the photo, more and delete listeners read into selectedIndex to
 * find the TimetableModel. The more button opens an item menu whose delete entry shows a
 * confirmation to the author and an error to anyone else.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.calrevex.child.adapter.PhotoListAdapter;
import com.calrevex.child.adapter.TimetableAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.bean.TimetableModel;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.ListCallback;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.ErrorDialog;
import com.calrevex.child.widget.ItemMenuPopup;
import com.calrevex.child.widget.pulldown.PullToRefreshBase;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

/**
 * 课程表列表
 */
public class TimetableListActivity extends BaseActivity {

	private ViewGroup emptyView;

	private PullToRefreshListView refreshListView;

	private ListView listView;

	private TimetableAdapter adapter;

	/**
	 * Row of the last photo, more or delete tap, read from the tapped view's tag; -1 before any
	 * tap.
	 */
	private int selectedIndex = -1;

	/**
	 * Page sent with the next request; set to 1 on reload, otherwise taken from pageLoader after
	 * data arrives.
	 */
	private int page = 1;

	/**
	 * Starts as the list the adapter was built with; onAfter replaces it with the adapter's own
	 * data so indexes from view tags match the rows shown.
	 */
	private List<TimetableModel> timetables;

    /**
     * Callback of the latest request; replaced on every request and read back in onData for the
     * current page.
     */
    private ListCallback<TimetableModel, ListView> pageLoader;

	/**
	 * Reused parameter map, cleared before each request.
	 */
	private Map requestParams;

	/**
	 * Built on the first author delete and reused after that.
	 */
	private ConfirmDialog ownerDialog;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The photo grid's tag gives the row; position is the photo within that row and
			// becomes the viewer's starting image.
			selectedIndex = (Integer) parent.getTag();
			TimetableModel timetable = timetables.get(selectedIndex);
			// The grid adapter's own photo list is passed to the viewer, so it shows the same
			// photos in the same order.
			ArrayList<Photo> list = (ArrayList<Photo>) ((PhotoListAdapter) parent
					.getAdapter()).getData();

			Intent intent = new Intent(TimetableListActivity.this,
					ImageWithOriginalActivity.class);
			intent.putExtra("image_list", list);
			intent.putExtra("current", position);
			intent.putExtra("is_show_original", true);
			startActivity(intent);
		}
	};

	/**
	 * 点击更多
	 */
	private View.OnClickListener moreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The row index is passed to ItemMenuPopup together with deleteClickListener, which
			// reads its row from the clicked view's tag.
			selectedIndex = (Integer) v.getTag();
			ItemMenuPopup menu = new ItemMenuPopup(TimetableListActivity.this,
					selectedIndex, deleteClickListener);
			// The background is dimmed before showing and undimmed whenever the menu is dismissed.
			menu.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setBackgroundDim(false);
				}
			});
			setBackgroundDim(true);
			// The menu position is computed from the anchor button and the menu's content view,
			// then used as top-start offsets.
			int[] rawPos = NetworkUtil.calculatePopupPosition(v, menu.getContentView());
			menu.showAtLocation(v, Gravity.TOP | Gravity.START, rawPos[0],
					rawPos[1]);
		}
	};

	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NetworkUtil.hideKeyboard(TimetableListActivity.this);
			selectedIndex = (Integer) v.getTag();
			TimetableModel timetable = timetables.get(selectedIndex);
			if (timetable != null) {
				// Only an author (isAuthor == 1) gets the confirmation dialog; others get an error
				// message instead.
				if (timetable.isAuthor == 1) {
					if (ownerDialog == null) {
						ownerDialog = new ConfirmDialog(
								TimetableListActivity.this, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
							}
						});
					}
					ownerDialog.show();
				} else {
					ErrorDialog errorDialog = new ErrorDialog(
							TimetableListActivity.this, new View.OnClickListener() {
						@Override
						public void onClick(View view) {

						}
					});
					errorDialog
							.setMessage(getString(R.string.err_del_other_album));
					errorDialog.show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setView(R.layout.a_timetable_list);
		initData();
		initViews();
		reload(true);
	}

	private void initData() {
		// A title already set from pageTitle is kept; the default title is used only when
		// pageTitle is empty.
		if (TextUtils.isEmpty(this.pageTitle)) {
			titleText.setText(R.string.timetable_list_title_text);
		}
		// An empty, non-null list, so the adapter has a list to hold before the first response.
		timetables = new ArrayList<TimetableModel>();
		page = 1;
	}

	private void initViews() {
		setRightVisible(false);
		initEmptyView();
		initListView();
	}

	private void initEmptyView() {
		emptyView = (ViewGroup) this
				.findViewById(R.id.a_timetable_empty_view);
		emptyView.setVisibility(View.GONE);
	}

	private void initListView() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.a_timetable_lv);
		listView = (ListView) refreshListView.getRefreshableView();

		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						int size = refreshListView.getRefreshType();
						// Type 1 is pull-down refresh from page 1, type 2 is pull-up load-more;
						// other values are ignored.
						if (size == 1) {
							// 下拉刷新
							page = 1;
							reload(false);
						} else if (size == 2) {
							loadMore();
						}
					}
				});

		adapter = new TimetableAdapter(this, timetables,
				itemClickListener, moreClickListener);
		listView.setAdapter(adapter);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void reload(boolean progressVisibility) {
		page = 1;
		requestTimetables(10022, progressVisibility);
	}

	private void loadMore() {
		// Sends the current page unchanged with request type 10021; moving to the next page is
		// left to pageLoader, whose page is copied back in onData.
		requestTimetables(10021, false);
	}

	private void requestTimetables(int requestWay, boolean progressVisibility) {
		pageLoader = new ListCallback<TimetableModel, ListView>(
				this, progressVisibility, refreshListView,
				adapter, "list", TimetableModel.class) {

			@Override
			protected void onListLoaded(List<TimetableModel> list) {

			}

			@Override
			public void onData(Object json) {
				super.onData(json);
				// Keeps page in step with the callback's paging after each response.
				page = pageLoader.getPage();
			}

			@Override
			public void onError(Call call, Response response,
						  Exception exception) {
				super.onError(call, response, exception);
				showErrorView(true);
				setErrorType(2);
			}

			@Override
			public void onNoNetwork() {
				super.onNoNetwork();
				showErrorView(true);
				setErrorType(1);
			}

			@Override
			public void onAfter(String cacheData, Exception exception) {
				super.onAfter(cacheData, exception);
				// Reads the adapter's rows back so the listeners' indexes match what is displayed;
				// a null or empty list shows the empty view.
				timetables = (ArrayList<TimetableModel>) adapter
						.getData();
				if (timetables == null || timetables.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
			}
		};

		if (requestParams == null) {
			requestParams = new HashMap(3);
		} else {
			requestParams.clear();
		}
		requestParams.put("page", page);
		// An empty class or child id is sent as "0".
		String classId = TextUtils.isEmpty(AppConfig.classId) ? "0"
				: AppConfig.classId;
		requestParams.put("classId", classId);
		String childId = TextUtils.isEmpty(AppConfig.childId) ? "0"
				: AppConfig.childId;
		requestParams.put("childId", childId);

		logRequest(new Gson().toJson(requestParams));
		pageLoader.setRequestType(requestWay);
		pageLoader.setPage(page);

		new HttpRequest().postWithHost(this, "https://www.service.example/", "infoflow/syllabus/getList",
				requestParams, pageLoader);
	}
}
