/*
 * Shows a paged, filterable list of service packs under a header with three filter tabs (city,
 * type, sales). On create it starts a location fix, shows the cached list, then posts a request
 * carrying the current filters, page and coordinates. The response is parsed into remoteServices,
 * and showServices merges it into services: page 1 replaces the rows and later pages append.
 * Pull-down refresh and every filter choice reset page to 1, while pull-up increments it. The
 * page, scrollPosition and emptyMessage fields are set before each request and read when its
 * result arrives, and unfiltered server results are written back to the cache.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.ServiceAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.BaseConfig;
import com.calrevex.child.bean.Service;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.ActivityRouter;
import com.calrevex.child.util.CacheHelper;
import com.calrevex.child.util.ConfigManager;
import com.calrevex.child.util.LocationHelper;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.response.AsyncLoadTask;
import com.calrevex.child.widget.CityFilterPopup;
import com.calrevex.child.widget.ChoicePopup;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.child.widget.ChoiceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 热门服务
 * 
 * */
public class HotServiceActivity extends BaseActivity {

	/**
	 * Shaded overlay shown while any filter popup is open and hidden again when it is dismissed.
	 */
	private ViewGroup dimLayout;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private View headerView;
	private View noDataView;

	/**
	 * Index 0 is city, 1 is type and 2 is sales, matching the positions used by setTabHighlight.
	 */
	private TextView[] tabTexts = new TextView[3];
	private ImageView[] tabArrows = new ImageView[3];
	private View[] tabLines = new View[3];

	private List<BaseConfig> cityConfigs;
	private CityFilterPopup cityPopup;
	private String[] typeNames;
	private ChoicePopup typePopup;
	private ChoicePopup salesPopup;

	/**
	 * Holds the position chosen in the sales popup and is sent as "sale"; 0 is the default and is
	 * one of the conditions for caching results.
	 */
	private int salesType = 0;// 销量类型
	/**
	 * 0 matches the "all" entry of the default city list; results are cached only when this is 0,
	 * serviceType is empty and salesType is 0.
	 */
	private long cityId = 0;// 城市类型
	/**
	 * Toast text for an empty result; it starts empty, so the first load shows no toast.
	 */
	private String emptyMessage = "";
	private String serviceType = "";// 服务类型
	/**
	 * Starts at 1; the error callback steps it back after a failed load of a later page.
	 */
	private int page = 1;// 页码
	/**
	 * -1 means no pending scroll; showServices applies any other value once and then resets it to
	 * -1.
	 */
	private int scrollPosition = -1;// 滚动到的位置

	private ServiceAdapter adapter;
	/**
	 * services is the list bound to the adapter and accumulates across pages; remoteServices holds
	 * only the latest page or the cached list.
	 */
	private List<Service> services, remoteServices;// 服务项目列表，服务列表
	/**
	 * One map is reused for every request and cleared before it is refilled.
	 */
	private Map requestParams;// 请求参数

	/**
	 * Built on the first request and reused afterwards, so its loading flag is the showLoading
	 * value of that first call.
	 */
	private JsonCallback serviceListCallback;// 服务项目回调

	// 定位信息
	private double longitude;
	/**
	 * Both coordinates stay 0 until a location fix succeeds, so requests sent earlier carry 0 for
	 * longitude and latitude.
	 */
	private double latitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_hot_service);

		titleView.setText(R.string.hot_service);

		// 定位自身位置
		initLocation();

		dimLayout = (ViewGroup) findViewById(R.id.a_hot_service_lay_dim);
		// Sizes the overlay before any popup can show it.
		adjustDimHeight();

		refreshListView = (PullToRefreshListView) findViewById(R.id.a_hot_service_lv);
		refreshListView
				.setOnRefreshListener(new com.calrevex.child.widget.pulldown.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The widget reports which gesture triggered the refresh; any value other
						// than 1 or 2 does nothing.
						int type = refreshListView.getRefreshType();
						// 1：下拉刷新，2：上拉加载更多
						if (type == 1) {
							page = 1;
							// 0 makes the list jump back to the top once the reloaded first page
							// is shown.
							scrollPosition = 0;
							emptyMessage = getString(R.string.no_data);
							requestServices(false);
						} else if (type == 2) {
							page++;
							// Set to the item count before the new page arrives, so the list is
							// positioned near the point where appended rows begin.
							if (services != null)
								scrollPosition = services.size();
							else
								scrollPosition = 0;
							emptyMessage = getString(R.string.no_more_data);
							requestServices(false);
						}
					}
				});
		listView = (ListView) refreshListView.getRefreshableView();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header view, so list positions are shifted by one; for
				// example, position 1 maps to services[0].
				if (services == null || services.size() == 0 || position == 0)
					return;

				position = position - 1;
				if (position < services.size()) {
					final Service service = services.get(position);

					// 根据请求类型判断
					if (!TextUtils.isEmpty(service.getUrl())) {
						// Type 3 opens the web detail page with the pack id and URL; type 2
						// resolves the URL to an activity class through ActivityRouter; other
						// types and an empty URL do nothing.
						if (service.getRequestType() == 3) {
							startActivity(new Intent(HotServiceActivity.this,
									ServiceDetailWebActivity.class)
									.putExtra("id",
											service.getServicePackId())
									.putExtra("url", service.getUrl()));
						} else if (service.getRequestType() == 2) {
							String className = ActivityRouter.getClassName(service
									.getUrl());
							// An unresolved route is ignored instead of starting an empty intent.
							if (TextUtils.isEmpty(className))
								return;

							Intent intent = new Intent();
							intent.setClassName(HotServiceActivity.this,
									className);
							startActivity(intent);
						}
					}
				}
			}

		});

		initHeadViews();
		if (headerView != null)
			listView.addHeaderView(headerView);

		// services is still null on a fresh instance, so the adapter starts empty and receives the
		// list later through setData.
		adapter = new ServiceAdapter(this, services);
		listView.setAdapter(adapter);

		// On a fresh instance services is null here, so loadData always runs from onCreate.
		if (services == null || services.isEmpty())
			loadData();

	}

	/**
	 * 使用高德地图定位自己的位置
	 */
	private void initLocation() {
		try {
			// Stops location updates after the first successful fix (error code 0); a failed
			// update leaves the coordinates unchanged and listening continues.
			LocationHelper.getInstance().startLocation(new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation location) {
					if (location != null && location.getErrorCode() == 0) {// 定位成功
						longitude = location.getLongitude();
						latitude = location.getLatitude();
						LocationHelper.getInstance().stopLocation();// 销毁定位
					}
				}
			});
		} catch (Exception e) {
			LogUtil.printException(e);
			// If starting location throws, the coordinates fall back to 0, the same values sent
			// before any fix.
			latitude = 0;
			longitude = 0;
		}
	}

	/**
	 * 初始化头部信息
	 */
	private void initHeadViews() {
		// The header holds the three tabs and the no-data view, so the empty hint scrolls with the
		// list above the rows.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.v_hot_service_head, null);

		headerView.findViewById(R.id.v_service_order_by_city)
				.setOnClickListener(this);
		headerView.findViewById(R.id.v_service_order_by_type)
				.setOnClickListener(this);
		headerView.findViewById(R.id.v_service_order_by_sales)
				.setOnClickListener(this);

		tabTexts[0] = (TextView) headerView
				.findViewById(R.id.v_service_order_by_tv_city);
		tabTexts[1] = (TextView) headerView
				.findViewById(R.id.v_service_order_by_tv_type);
		tabTexts[2] = (TextView) headerView
				.findViewById(R.id.v_service_order_by_tv_sales);

		tabArrows[0] = (ImageView) headerView
				.findViewById(R.id.v_service_order_by_iv_city);
		tabArrows[1] = (ImageView) headerView
				.findViewById(R.id.v_service_order_by_iv_type);
		tabArrows[2] = (ImageView) headerView
				.findViewById(R.id.v_service_order_by_iv_sales);

		tabLines[0] = headerView.findViewById(R.id.v_service_order_by_city_line);
		tabLines[1] = headerView.findViewById(R.id.v_service_order_by_type_line);
		tabLines[2] = headerView.findViewById(R.id.v_service_order_by_sales_line);
		noDataView = headerView.findViewById(R.id.v_service_head_no_data);
	}

	/**
	 * 阴影显示
	 * 
	 * @param flag
	 */
	private void setDimVisible(boolean flag) {
		if (flag)
			dimLayout.setVisibility(View.VISIBLE);
		else
			dimLayout.setVisibility(View.GONE);
	}

	/**
	 * 调整黑色阴影的高度
	 */
	private void adjustDimHeight() {
		// Minimum height of the overlay is 65% of the screen height; for example, 1920 px gives
		// 1248.
		int height = (int) (NetworkUtil.getScreenSize(this).y * 0.65);
		dimLayout.setMinimumHeight(height);
	}

	/**
	 * 加载数据
	 */
	protected void loadData() {
		// 显示已缓存的服务类型
		loadCachedServices(true);

		// 刷新服务类型
		if (NetworkUtil.isNetworkAvailable((Context) this)) {
			// The cached list is shown first with a loading indicator; a network refresh follows
			// only when a connection is available, otherwise the cache is all that is shown.
			requestServices(false);
		}
	}

	/**
	 * 从缓存中加载服务类型
	 * 
	 * @param needLoading
	 */
	private void loadCachedServices(boolean needLoading) {
		new AsyncLoadTask(this, needLoading, false) {

			@Override
			protected ApiResult doInBackground(Object... params) {
				// Reads from the same cache key that showServices writes when it saves unfiltered
				// server results.
				remoteServices = CacheHelper.getInstance().getList("p_heal_f1");
				return new ApiResult();
			}

			@Override
			protected void onPostExecute(ApiResult result) {
				super.onPostExecute(result);

				refreshListView.onRefreshComplete();
				// true marks the data as cached, so showServices does not write it back to the
				// cache.
				showServices(true);
			}

		}.execute();
	}

	/**
	 * 从服务器请求服务类型列表
	 * 
	 * @param showLoading
	 */
	private void requestServices(final boolean showLoading) {
		if (serviceListCallback == null) {
			serviceListCallback = new JsonCallback(this, showLoading, false) {

				@Override
				public void onSuccess(String s, Call call, Response response) {
					super.onSuccess(s, call, response);

					ApiResult result = ResponseParser.parse(s);
					// A null parse result, code 10001 or null data all count as an empty result;
					// valid data goes to parseServiceList, which calls showServices itself, hence
					// the early return.
					if (result == null || result.code == 10001
							|| result.data == null) {
						remoteServices = null;
					} else {
						parseServiceList(result.data);
						return;
					}

					showServices(false);
				}

				@Override
				public void onError(Call call, Response response, Exception e) {
					super.onError(call, response, e);

					// 加载失败，恢复页码以便重新加载该页
					if (page > 1)
						page--;
				}

				@Override
				public void onAfter(String s, Exception e) {
					super.onAfter(s, e);

					// Runs after both success and error, so the pull spinner always stops.
					refreshListView.onRefreshComplete();
				}

			};
		}

		if (requestParams == null) {
			requestParams = new HashMap();
		} else
			requestParams.clear();

		// An unset child id or kind id is sent as "0".
		requestParams.put("childId", TextUtils.isEmpty(AppConfig.childId) ? "0" : AppConfig.childId);// 孩子id
		requestParams.put("kindId", TextUtils.isEmpty(AppConfig.kindId) ? "0" : AppConfig.kindId);// 孩子kindId
		requestParams.put("cityId", cityId);
		requestParams.put("type", serviceType);
		requestParams.put("sale", salesType);
		requestParams.put("page", page);
		requestParams.put("longitude", longitude);
		requestParams.put("latitude", latitude);
		// Logs the request body as JSON before the post.
		printParams(new Gson().toJson(requestParams));

		new HttpRequest().post(this, "product/client/getServicePackList.do", requestParams,
				serviceListCallback);
	}

	/**
	 * 显示服务类型
	 * 
	 * @param loadCache
	 *            表示是否加载的缓存数据
	 */
	private void showServices(boolean loadCache) {
		// On an empty result the toast shows if text is set; only on page 1 are the rows cleared
		// and the no-data view shown, while later pages keep their existing rows.
		if (remoteServices == null || remoteServices.isEmpty()) {
			// 显示暂时无数据提示
			if (!TextUtils.isEmpty(emptyMessage))
				ToastUtil.show(this, emptyMessage);

			// 清除已缓存的项目
			if (page == 1) {
				if (services != null) {
					services.clear();
					adapter.setData(services);
				}

				noDataView.setVisibility(View.VISIBLE);
			}

			return;
		}

		// 隐藏无数据视图
		noDataView.setVisibility(View.GONE);

		// 显示远程列表视图
		if (services == null)
			services = new ArrayList<Service>();

		// 第一页，清除之前的项目
		if (page == 1)
			services.clear();

		// 设置远程请求的结果
		services.addAll(remoteServices);

		// 设置服务类型
		adapter.setData(services);

		// 滚动到指定的位置
		if (scrollPosition != -1) {
			// Applied once, so later refreshes do not scroll unless a new position is set.
			listView.setSelection(scrollPosition);
			scrollPosition = -1;
		}

		// 保存到缓存的情况：从服务器更新数据，默认情况下（即没有后续操作时）的数据
		if (!loadCache && cityId == 0 & TextUtils.isEmpty(serviceType)
				& salesType == 0) {
			new AsyncLoadTask(this, false, false) {

				@Override
				protected ApiResult doInBackground(Object... params) {

					// 保存到缓存
					if (page == 1)
						CacheHelper.getInstance().delete("p_heal_f1");

					CacheHelper.getInstance().save(remoteServices, "p_heal_f1");
					return null;
				}

			}.execute();
		}
	}

	/**
	 * 解析服务类型列表
	 * 
	 * @param body
	 */
	private void parseServiceList(Object body) {
		try {
			// Expects the result data as a JSONObject whose "list" field holds a JSON array
			// string; a wrong type or a missing field is logged, nothing is shown, and onAfter
			// still ends the refresh.
			JSONObject object = (JSONObject) body;
			String data = object.getString("list");
			if (!TextUtils.isEmpty(data)) {
				remoteServices = new Gson().fromJson(data,
						new TypeToken<List<Service>>() {
						}.getType());
			} else
				remoteServices = null;
			showServices(false);
		} catch (Exception e) {
			LogUtil.printException(e);
		}
	}

	@Override
	public void onClick(View v) {
		// The three header tabs open their popups; every other click goes to BaseActivity.
		switch (v.getId()) {
		case R.id.v_service_order_by_city:
			showCityFilter();
			break;
		case R.id.v_service_order_by_type:
			showTypeFilter();
			break;
		case R.id.v_service_order_by_sales:
			showSalesFilter();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * 选择城市
	 */
	private void showCityFilter() {
		// The city list is loaded lazily on the first open.
		if (cityConfigs == null || cityConfigs.isEmpty())
			loadCities();

		if (cityPopup == null) {
			// The popup is built once with the city list available at that time; a selection
			// reloads page 1 with the chosen city id.
			cityPopup = new CityFilterPopup(this, cityConfigs,
					new CityFilterPopup.CitySelectListener() {
						@Override
						public void onCitySelected(long id, String name) {
							cityId = id;
							tabTexts[0].setText(name);

							page = 1;
							scrollPosition = 0;
							emptyMessage = getString(R.string.no_data);
							requestServices(true);
						}
					});
		}

		// The dismiss listener is set again on every open; it clears the tab highlight and hides
		// the overlay.
		cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setTabHighlight(0, false);
				setDimVisible(false);
			}
		});

		setTabHighlight(0, true);
		// The popup drops down under the first tab's underline.
		cityPopup.showAsDropDown(tabLines[0]);
		setDimVisible(true);
	}

	/**
	 * 加载城市列表
	 */
	private void loadCities() {
		// 尝试从缓存加载数据
		cityConfigs = ConfigManager.getInstance().getConfigList("city");
		if (cityConfigs == null || cityConfigs.isEmpty()) {
			// Falls back to built-in entries when the config has no cities.
			createDefaultCities();
		}
	}

	/**
	 * 本地缓存没有数据时，创建默认的数据以使用
	 */
	private void createDefaultCities() {
		// Fills three entries: id 0 for all cities plus two cities whose ids are sent as cityId
		// when picked.
		if (cityConfigs == null)
			cityConfigs = new ArrayList<BaseConfig>();

		cityConfigs.clear();

		BaseConfig baseConfig = new BaseConfig();
		baseConfig.setId(0L);
		baseConfig.setContent(getString(R.string.all_));
		cityConfigs.add(baseConfig);

		baseConfig = new BaseConfig();
		baseConfig.setId(310100L);
		baseConfig.setContent(getString(R.string.sh));
		cityConfigs.add(baseConfig);

		baseConfig = new BaseConfig();
		baseConfig.setId(320500L);
		baseConfig.setContent(getString(R.string.sz));
		cityConfigs.add(baseConfig);
	}

	/**
	 * 类型
	 */
	private void showTypeFilter() {
		// Type names are loaded once and kept for the popup's lifetime.
		if (typeNames == null)
			loadTypeNames();

		if (typePopup == null) {
			typePopup = new ChoicePopup(this, typeNames,
					new ChoiceListener() {
						@Override
						public void onChoice(int position, String name) {
							// The chosen name itself is sent as "type"; the initial empty string
							// means no type filter.
							serviceType = name;
							tabTexts[1].setText(name);

							page = 1;
							scrollPosition = 0;
							emptyMessage = getString(R.string.no_data);
							requestServices(true);
						}
					});
		}

		typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setTabHighlight(1, false);
				setDimVisible(false);
			}
		});

		setTabHighlight(1, true);
		// Anchored under tabLines[0], the same anchor used by all three popups.
		typePopup.showAsDropDown(tabLines[0]);
		setDimVisible(true);
	}

	/**
	 * 加载类型名称
	 */
	private void loadTypeNames() {
		BaseConfig baseConfig = ConfigManager.getInstance().getConfig("servicepack");
		if (baseConfig != null && !TextUtils.isEmpty(baseConfig.getContent())) {
			// Config content is comma-separated; for example, "A,B,C" gives three names. Without
			// config, a string array resource is used.
			typeNames = baseConfig.getContent().split(",");
		} else {
			typeNames = getResources().getStringArray(R.array.hot_service_type);
		}
	}

	/**
	 * 销量
	 */
	private void showSalesFilter() {
		if (salesPopup == null) {
			salesPopup = new ChoicePopup(this,
					getResources().getStringArray(R.array.sales_type),
					new ChoiceListener() {
						@Override
						public void onChoice(int position, String name) {
							// The list position becomes salesType, so choosing position 0 restores
							// the default that allows caching.
							salesType = position;
							tabTexts[2].setText(name);

							page = 1;
							scrollPosition = 0;
							emptyMessage = getString(R.string.no_data);
							requestServices(true);
						}
					});
		}

		salesPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setTabHighlight(2, false);
				setDimVisible(false);
			}
		});

		setTabHighlight(2, true);
		salesPopup.showAsDropDown(tabLines[0]);
		setDimVisible(true);
	}

	/**
	 * 设置之前选择的选项卡高亮显示
	 * 
	 * @param position
	 */
	private void setTabHighlight(int position, boolean highlight) {
		// All three tabs are reset first; with highlight true only the given tab is then marked,
		// and with false every tab stays in the default style.
		for (int i = 0; i < tabLines.length; i++) {
			tabLines[i].setVisibility(View.INVISIBLE);
			tabTexts[i]
					.setTextColor(getResources().getColor(R.color.text_color_default));
			tabArrows[i].setImageResource(R.drawable.jiantou_default0);
		}

		if (highlight) {
			tabLines[position].setVisibility(View.VISIBLE);
			tabTexts[position]
					.setTextColor(getResources().getColor(R.color.app_top_bg));
			tabArrows[position].setImageResource(R.drawable.jiantou_selected);
		} else {
			tabLines[position].setVisibility(View.INVISIBLE);
			tabTexts[position]
					.setTextColor(getResources().getColor(R.color.text_color_default));
			tabArrows[position].setImageResource(R.drawable.jiantou_default0);
		}
	}

}
