/*
 * Shows a paged list of disease-tracking records for the current child and lets the user filter
 * them by year, illness name and result. onCreate builds two copies of the filter bar, one inside
 * the list header and one pinned above the list, then wires pull-to-refresh and the adapter, and
 * loadData sends the first request. requestDiseases sets the page and the empty-result message,
 * sendListRequest posts the filters through one reused callback, handleListResponse parses the
 * reply into fetchedDiseases, and refreshList merges that page into diseases. Each filter choice
 * reloads from page 1, and results from the add and update screens either patch the chosen row in
 * place or reload the list.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.DiseaseListAdapter2;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Disease;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.ChoicePopup;
import com.calrevex.child.widget.ExaminationTimePopup;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.child.widget.pulldown.OnRefreshListener;
import com.calrevex.child.widget.ChoiceListener;
import com.calrevex.child.widget.TimeChoseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 疾病追踪（列表）
 * 
 * @fileName DiseaseTrackingListActivity.java
 * @packageName com.calrevex.child.activity
 */
public class DiseaseTrackingListActivity extends BaseActivity {
	// 刷新（第一页）
	private static final int REQUEST_REFRESH = 10022;
	// 加载更多
	private static final int REQUEST_LOAD_MORE = 10021;
	// 疾病信息已修改
	private static final int RESULT_DISEASE_CHANGED = 10015;

	/**
	 * Pinned copy of the filter bar; the scroll listener shows it once the list header has
	 * scrolled out of view and hides it again at the top.
	 */
	private ViewGroup headLayout;
	/**
	 * Overlay shown while any filter popup is open; adjustDimHeight gives it a minimum height of
	 * 65% of the screen height.
	 */
	private ViewGroup dimLayout;
	private PullToRefreshListView pullToRefreshView;
	private ListView listView;
	private View headerView;
	private ViewGroup emptyLayout;
	private DiseaseListAdapter2 adapter;
	/**
	 * Created on the first send and reused for every later request, so its two dialog flags keep
	 * the showDialog value of that first call.
	 */
	private JsonCallback requestCallback;

	private ExaminationTimePopup yearPopup;
	private ChoicePopup typePopup;
	private ChoicePopup statusPopup;

	/**
	 * Comma-separated illness names read from "listillness"; showTypePopup splits it into the type
	 * choices.
	 */
	private String illnessOptions;
	/**
	 * fetchedDiseases holds only the latest page, while diseases accumulates every page the
	 * adapter shows and stays null until the first non-empty page arrives.
	 */
	private List<Disease> fetchedDiseases;
	private List<Disease> diseases;
	/**
	 * Toast text for an empty page, chosen by requestDiseases: no data on a reload, no more data
	 * on load-more.
	 */
	private String emptyMessage;

	/**
	 * Request codes for the add and update screens; onActivityResult acts only on these two.
	 */
	private final int requestAdd = 100;
	private final int requestUpdate = 102;

	/**
	 * One-based page sent to the server; it is advanced before a load-more and stepped back when
	 * that page fails or comes back empty.
	 */
	private int page = 1;
	// 时间、类型、结果
	private TextView[] headerLabels = new TextView[3];
	/**
	 * In all six arrays, index 0 is time, 1 is type and 2 is result; the header arrays belong to
	 * the in-list bar and the top arrays to the pinned bar.
	 */
	private ImageView[] headerArrows = new ImageView[3];
	private View[] headerLines = new View[3];
	private TextView[] topLabels = new TextView[3];
	private ImageView[] topArrows = new ImageView[3];
	private View[] topLines = new View[3];

	/**
	 * Current filters, sent as "year", "name" and "result"; filterYear falls back to 0 when the
	 * chosen label cannot be parsed.
	 */
	private int filterYear = 0;
	private int filterStatus = 0;
	private String filterName = "";

	/**
	 * Index in diseases of the row last opened for editing or adding, or -1 if none;
	 * onActivityResult uses it to replace that row.
	 */
	private int selectedIndex = -1;
	private Disease selectedDisease;

	/*
	 * (non-Javadoc)
	 * @see com.calrevex.child.base.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate( Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState);

		setView( R.layout.a_disease_tracking);
		// 设置标题
		titleView.setText( R.string.disease_tracking);
		headLayout = (ViewGroup) findViewById( R.id.a_disease_tracking_lay_head);
		dimLayout = (ViewGroup) findViewById( R.id.a_disease_tracking_lay_dim);
		// 添加三个点击事件
		findViewById( R.id.a_disease_order_by_time).setOnClickListener( this);
		findViewById( R.id.a_disease_order_by_type).setOnClickListener( this);
		findViewById( R.id.a_disease_order_by_result).setOnClickListener( this);
		// 时间、类型、结果标签
		topLabels[0] = (TextView) findViewById( R.id.a_disease_order_by_tv_time);
		topLabels[1] = (TextView) findViewById( R.id.a_disease_order_by_tv_type);
		topLabels[2] = (TextView) findViewById( R.id.a_disease_order_by_tv_result);
		// 箭头
		topArrows[0] = (ImageView) findViewById( R.id.a_disease_order_by_iv_time);
		topArrows[1] = (ImageView) findViewById( R.id.a_disease_order_by_iv_type);
		topArrows[2] = (ImageView) findViewById( R.id.a_disease_order_by_iv_result);
		// 下面的线
		topLines[0] = findViewById( R.id.a_disease_order_by_time_line);
		topLines[1] = findViewById( R.id.a_disease_order_by_type_line);
		topLines[2] = findViewById( R.id.a_disease_order_by_result_line);
		// 设置刷新Listview
		pullToRefreshView = (PullToRefreshListView) findViewById( R.id.a_disease_tracking_lv);
		// The inner ListView receives the header view, the adapter and the click listeners; the
		// pull-to-refresh wrapper only drives refresh events.
		listView = (ListView) pullToRefreshView.getRefreshableView();
		listView.setOnScrollListener( new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged( AbsListView view, int scrollState)
			{
			}

			@Override
			public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// The header view is position 0, so firstVisibleItem of 1 or more means the
				// in-list filter bar is off screen; atListTop then decides which bar copy the
				// popups anchor to and highlight.
				if (firstVisibleItem >= 1) {
					atListTop = false;
					headLayout.setVisibility( View.VISIBLE);
				} else {
					atListTop = true;
					headLayout.setVisibility( View.GONE);
				}
			}
		});

		pullToRefreshView.setOnRefreshListener( new OnRefreshListener() {
			@Override
			public void onRefresh()
			{
				// Mode 1 reloads page 1 and mode 2 fetches the next page; any other mode does
				// nothing.
				int mode = pullToRefreshView.getRefreshType();
				if (mode == 1) {
					page = 1;
					requestDiseases( REQUEST_REFRESH, false);
				} else if (mode == 2) {
					requestDiseases( REQUEST_LOAD_MORE, false);
				}
			}
		});
		initHeaderView();
		if (headerView != null) {
			listView.addHeaderView( headerView);
		}
		// The adapter receives the edit, add and photo-tap listeners; the first two read a row
		// index from the clicked view's tag.
		adapter = new DiseaseListAdapter2( this, diseases, editClickListener, addClickListener, itemClickListener);
		listView.setAdapter( adapter);
		adjustDimHeight();

		listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id)
			{
				// Because the header occupies position 0, row i of diseases is at position i + 1.
				// For example, tapping the third row gives position 3 and index 2; the header and
				// positions past the list end are ignored.
				if (diseases == null || position < 1 || diseases.size() <= position - 1) {
					return;
				}
				selectedIndex = position - 1;
				startActivityForResult( new Intent( DiseaseTrackingListActivity.this, DiseaseTrackingStatusListActivity.class).putExtra( "disease", (Parcelable) diseases.get( position - 1)), requestUpdate);
			}
		});
		loadData();
	}

	/*
	 * (non-Javadoc)
	 * @see com.calrevex.child.base.BaseActivity#loadData()
	 */
	@Override
	protected void loadData()
	{
		super.loadData();
		// Offline, the error view is shown with type 1 and no request is sent; online, the first
		// load shows the loading dialog.
		if (NetworkUtil.isConnected( (Context) this)) {
			requestDiseases( REQUEST_REFRESH, true);
		} else {
			setErrorViewVisible( true);
			setErrorType( 1);
		}
	}

	/**
	 * 初始化header
	 */
	private void initHeaderView()
	{
		headerView = LayoutInflater.from( this).inflate( R.layout.v_disease_track_list_head, null);
		emptyLayout = (ViewGroup) headerView.findViewById( R.id.v_disease_tracking_lay_empty);
		headerView.findViewById( R.id.v_disease_order_by_time).setOnClickListener( this);
		headerView.findViewById( R.id.v_disease_order_by_type).setOnClickListener( this);
		headerView.findViewById( R.id.v_disease_order_by_result).setOnClickListener( this);
		// 时间、类型、结果标签
		headerLabels[0] = (TextView) headerView.findViewById( R.id.v_disease_order_by_tv_time);
		headerLabels[1] = (TextView) headerView.findViewById( R.id.v_disease_order_by_tv_type);
		headerLabels[2] = (TextView) headerView.findViewById( R.id.v_disease_order_by_tv_result);
		// 箭头
		headerArrows[0] = (ImageView) headerView.findViewById( R.id.v_disease_order_by_iv_time);
		headerArrows[1] = (ImageView) headerView.findViewById( R.id.v_disease_order_by_iv_type);
		headerArrows[2] = (ImageView) headerView.findViewById( R.id.v_disease_order_by_iv_result);
		// 下面的线
		headerLines[0] = headerView.findViewById( R.id.a_disease_order_by_time_line);
		headerLines[1] = headerView.findViewById( R.id.a_disease_order_by_type_line);
		headerLines[2] = headerView.findViewById( R.id.a_disease_order_by_result_line);
	}

	private void requestDiseases( int refresh, boolean showDialog)
	{
		// REQUEST_REFRESH resets to page 1, and any other code advances one page. For example,
		// after page 2 a load-more asks for page 3; if page 3 is empty, refreshList steps page
		// back to 2.
		if (refresh == REQUEST_REFRESH) {
			page = 1;
			emptyMessage = getString( R.string.no_data);
		} else {
			page++;
			emptyMessage = getString( R.string.no_more_data);
		}
		sendListRequest( showDialog);
	}

	private void sendListRequest( final boolean showDialog)
	{
		if (requestCallback == null) {
			requestCallback = new JsonCallback( this, showDialog, showDialog) {
				@Override
				public void onSuccess( String s, Call call, Response response)
				{
					super.onSuccess( s, call, response);
					// An empty body does nothing beyond the base handling. A reply whose code is
					// not 10000 or whose data is null clears the rows and shows the empty layout,
					// but leaves page unchanged.
					if (!TextUtils.isEmpty( s)) {
						@SuppressWarnings("rawtypes")
						ApiResult apiResult = ResponseParser.parse( s);
						if (apiResult != null && apiResult.code == 10000 && apiResult.data != null) {
							handleListResponse( apiResult.data);
						} else {
							if (DiseaseTrackingListActivity.this.diseases != null)
								DiseaseTrackingListActivity.this.diseases.clear();
							DiseaseTrackingListActivity.this.adapter.notifyDataSetChanged();
							emptyLayout.setVisibility( View.VISIBLE);
						}
					}
				}

				@Override
				public void onNoNetwork()
				{
					super.onNoNetwork();
					// Undoes the load-more increment so the next pull asks for the same page
					// again; for example, a failed page 3 sets page to 2, and the next load-more
					// requests 3 once more.
					if (page > 1)
						page--;
					DiseaseTrackingListActivity.this.setErrorViewVisible( true);
					DiseaseTrackingListActivity.this.setErrorType( 1);
				}

				@Override
				public void onError( Call call, Response response, Exception e)
				{
					super.onError( call, response, e);
					if (page > 1)
						page--;
					DiseaseTrackingListActivity.this.setErrorViewVisible( true);
					DiseaseTrackingListActivity.this.setErrorType( 2);
				}

				@Override
				public void onAfter( String s, Exception e)
				{
					super.onAfter( s, e);
					// Stops the pull-to-refresh indicator once the request reaches onAfter.
					pullToRefreshView.onRefreshComplete();
				}
			};
		}
		Map<String, Object> params = new HashMap<String, Object>( 5);
		// An empty child id is sent as "0".
		params.put( "childid", TextUtils.isEmpty( AppConfig.childId) ? "0" : AppConfig.childId);
		params.put( "year", filterYear);
		params.put( "name", filterName);
		params.put( "result", filterStatus);
		params.put( "page", page);
		logRequestParams( new Gson().toJson( params));
		new HttpRequest().request( this, "disease/client/getAppDiseaseList.do", params, requestCallback);
	}

	private void handleListResponse( Object data)
	{
		try {
			// The data must be a JSONObject, or the cast throws and the catch below logs it.
			// getString also throws when "list" or "listillness" is missing, which leaves the rows
			// and illnessOptions as they were.
			JSONObject jsonObject = (JSONObject) data;
			if (jsonObject == null)
				return;
			String list = jsonObject.getString( "list");
			// An empty list string returns before refreshList, so neither the empty toast nor the
			// page rollback happens.
			if (TextUtils.isEmpty( list)) {
				return;
			}
			illnessOptions = jsonObject.getString( "listillness");
			fetchedDiseases = new Gson().fromJson( list, new TypeToken<List<Disease>>() {
			}.getType());
			refreshList();
		} catch (Exception e) {
			LogUtil.logException( e);
		}
	}

	private void refreshList()
	{
		// Every parsed response makes the header visible and hides the pinned bar, whatever the
		// scroll position, until the next scroll event sets it again.
		headerView.setVisibility( View.VISIBLE);
		headLayout.setVisibility( View.GONE);
		if (fetchedDiseases == null || fetchedDiseases.isEmpty()) {
			if (!TextUtils.isEmpty( emptyMessage))
				ToastUtil.show( this, emptyMessage);
			// An empty later page keeps the rows already loaded, shows the toast and steps the page
			// back. Only an empty first page clears the list.
			if (page == 1) {
				if (diseases != null)
					diseases.clear();
				emptyLayout.setVisibility( View.VISIBLE);
				adapter.notifyDataSetChanged();
			} else
				page--;
		} else {
			if (diseases == null)
				diseases = new ArrayList<Disease>();
			// Page 1 replaces the rows and later pages append. For example, a first page of 10
			// rows followed by a second page of 10 leaves 20 rows.
			if (page == 1)
				diseases.clear();
			diseases.addAll( fetchedDiseases);
			adapter.setData( diseases);
			emptyLayout.setVisibility( View.GONE);
		}
	}

	@Override
	public void onClick( View v)
	{
		// Both copies of each filter button open the same popup.
		switch (v.getId()) {
			case R.id.a_disease_order_by_time:
			case R.id.v_disease_order_by_time: {
				showYearPopup();
				break;
			}
			case R.id.a_disease_order_by_type:
			case R.id.v_disease_order_by_type: {
				showTypePopup();
				break;
			}
			case R.id.a_disease_order_by_result:
			case R.id.v_disease_order_by_result: {
				showStatusPopup();
				break;
			}
			default:
				super.onClick( v);
		}
	}

	private void showYearPopup()
	{
		// The popup is built once, while its dismiss listener is set again on each show; the
		// highlight and anchor follow whichever bar copy atListTop selects.
		if (yearPopup == null) {
			yearPopup = new ExaminationTimePopup( this, new TimeChoseListener() {
				@Override
				public void onTimeSelected( String date)
				{
					// filter
					headerLabels[0].setText( date);
					topLabels[0].setText( date);
					// The year is the text before the pic_year string. A label of digits followed
					// by that string yields those digits; a label without it, or with a
					// non-numeric prefix, gives 0.
					int index = date.indexOf( getString( R.string.pic_year));
					if (index == -1) {
						filterYear = 0;
					} else {
						try {
							filterYear = Integer.parseInt( date.substring( 0, index));
						} catch (Exception e) {
							filterYear = 0;
						}
					}
					// Every filter change reloads page 1 with the loading dialog shown.
					requestDiseases( REQUEST_REFRESH, true);
				}
			});
		}
		yearPopup.setOnDismissListener( new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss()
			{
				updateSortHighlight( 0, false);
				setDimVisible( false);
			}
		});
		updateSortHighlight( 0, true);
		yearPopup.showAsDropDown( atListTop ? headerLines[0] : topLines[0]);
		setDimVisible( true);
	}

	private void showTypePopup()
	{
		String[] types;
		// When no options have loaded yet, the only choice is the single "all" entry. The popup is
		// created on first open, so its choices stay those of that moment.
		if (TextUtils.isEmpty( illnessOptions)) {
			types = new String[]{getString( R.string.all_)};
		} else {
			types = illnessOptions.split( ",");
			if (types == null) {
				types = new String[]{getString( R.string.all_)};
			}
		}
		if (typePopup == null) {
			typePopup = new ChoicePopup( this, types, new ChoiceListener() {
				@Override
				public void onChoice( int position, String item)
				{
					// filter
					filterName = item;
					headerLabels[1].setText( item);
					topLabels[1].setText( item);
					requestDiseases( REQUEST_REFRESH, true);
				}
			});
		}
		typePopup.setOnDismissListener( new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss()
			{
				setDimVisible( false);
				updateSortHighlight( 1, false);
			}
		});
		updateSortHighlight( 1, true);
		typePopup.showAsDropDown( atListTop ? headerLines[0] : topLines[0]);
		setDimVisible( true);
	}

	private void showStatusPopup()
	{
		if (statusPopup == null) {
			statusPopup = new ChoicePopup( this, getResources().getStringArray( R.array.disease_status), new ChoiceListener() {
				@Override
				public void onChoice( int position, String item)
				{
					// filter
					filterStatus = position;
					headerLabels[2].setText( item);
					topLabels[2].setText( item);
					requestDiseases( REQUEST_REFRESH, true);
				}
			});
		}
		statusPopup.setOnDismissListener( new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss()
			{
				setDimVisible( false);
				updateSortHighlight( 2, false);
			}
		});
		updateSortHighlight( 2, true);
		statusPopup.showAsDropDown( atListTop ? headerLines[0] : topLines[0]);
		setDimVisible( true);
	}

	/**
	 * True at the top of the list; set by the scroll listener.
	 */
	private boolean atListTop = true;

	/**
	 * First resets all three filters in the bar copy chosen by atListTop, then highlights the
	 * given position if selected; the other copy keeps whatever state it had.
	 */
	private void updateSortHighlight( int position, boolean selected)
	{
		for (int i = 0; i < headerLines.length; i++) {
			if (atListTop) {
				headerLines[i].setVisibility( View.INVISIBLE);
				headerLabels[i].setTextColor( getResources().getColor( R.color.text_color_default));
				headerArrows[i].setImageResource( R.drawable.jiantou_default0);
			} else {
				topLines[i].setVisibility( View.INVISIBLE);
				topLabels[i].setTextColor( getResources().getColor( R.color.text_color_default));
				topArrows[i].setImageResource( R.drawable.jiantou_default0);
			}
		}
		if (selected) {
			if (atListTop) {
				headerLines[position].setVisibility( View.VISIBLE);
				headerLabels[position].setTextColor( getResources().getColor( R.color.app_top_bg));
				headerArrows[position].setImageResource( R.drawable.jiantou_selected);
			} else {
				topLines[position].setVisibility( View.VISIBLE);
				topLabels[position].setTextColor( getResources().getColor( R.color.app_top_bg));
				topArrows[position].setImageResource( R.drawable.jiantou_selected);
			}
		} else {
			if (atListTop) {
				headerLines[position].setVisibility( View.INVISIBLE);
				headerLabels[position].setTextColor( getResources().getColor( R.color.text_color_default));
				headerArrows[position].setImageResource( R.drawable.jiantou_default0);
			} else {
				topLines[position].setVisibility( View.INVISIBLE);
				topLabels[position].setTextColor( getResources().getColor( R.color.text_color_default));
				topArrows[position].setImageResource( R.drawable.jiantou_default0);
			}
		}
	}

	private void setDimVisible( boolean visible)
	{
		if (visible)
			dimLayout.setVisibility( View.VISIBLE);
		else
			dimLayout.setVisibility( View.GONE);
	}

	private void adjustDimHeight()
	{
		double scale = 0.65;
		// Minimum height is 65% of the y value from getScreenSize; for example, 1920 gives 1248.
		int height = (int) (NetworkUtil.getScreenSize( this).y * scale);
		dimLayout.setMinimumHeight( height);
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult( requestCode, resultCode, data);
		// Only the changed-disease result from the add or update requests is handled; row taps
		// also open their screen under requestUpdate.
		if ((requestCode == requestAdd || requestCode == requestUpdate) && resultCode == RESULT_DISEASE_CHANGED) {
			if (data != null)
				selectedDisease = (Disease) data.getParcelableExtra( "data");
			// With no chosen row, an index past the list end or no returned disease, the whole
			// list reloads; otherwise only that row is replaced. A null intent keeps the
			// previously stored selectedDisease.
			if (selectedIndex == -1 || selectedIndex >= diseases.size() || selectedDisease == null) {
				page = 1;
				requestDiseases( REQUEST_REFRESH, false);
			} else {
				diseases.set( selectedIndex, selectedDisease);
				adapter.notifyDataSetChanged();
			}
			// Passes the changed-disease result on to whichever screen opened this one.
			setResult( RESULT_DISEASE_CHANGED);
		}
	}

	private View.OnClickListener editClickListener = new View.OnClickListener() {
		@Override
		public void onClick( View v)
		{
			// Reads the row index from the clicked view's tag as an Integer and ignores -1 or
			// out-of-range values.
			selectedIndex = (Integer) v.getTag();
			if (selectedIndex == -1 || selectedIndex >= diseases.size()) {
				return;
			}
			startActivityForResult( new Intent( DiseaseTrackingListActivity.this, DiseaseTrackingUpdateActivity.class).putExtra( "disease", (Parcelable) diseases.get( selectedIndex)), requestUpdate);
		}
	};

	private View.OnClickListener addClickListener = new View.OnClickListener() {
		@Override
		public void onClick( View v)
		{
			selectedIndex = (Integer) v.getTag();
			if (selectedIndex == -1 || selectedIndex >= diseases.size()) {
				return;
			}
			startActivityForResult( new Intent( DiseaseTrackingListActivity.this, DiseaseTrackingAddActivity.class).putExtra( "Disease", (Parcelable) diseases.get( selectedIndex)), requestAdd);
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick( AdapterView<?> parent, View view, int position, long id)
		{
			// The AdapterView's tag holds the row's photos. Their small paths are collected in
			// order and ImageActivity opens at the tapped position.
			@SuppressWarnings("unchecked")
			List<Photo> photoList = (List<Photo>) parent.getTag();
			String[] images = new String[photoList.size()];
			for (int i = 0; i < photoList.size(); i++) {
				images[i] = photoList.get( i).smallPath;
			}
			Intent intent = new Intent( DiseaseTrackingListActivity.this, ImageActivity.class);
			intent.putExtra( "image_list", images);
			intent.putExtra( "current", position);
			startActivity( intent);
		}
	};
}
