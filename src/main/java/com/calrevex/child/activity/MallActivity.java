/*
 * Runs the points mall screen: a banner carousel built from page configuration, a paged grid of
 * goods with pull-to-refresh and load-more, and the user's point balance. onCreate builds the
 * views and requests the banners once, while every onResume reloads the balance and the first page
 * of goods. pageNum is shared state: a refresh resets it to 1, load-more increments it, and
 * loadMallItems uses it both in the request and to decide between replacing and appending. Tapping
 * an available item opens its details, while the exchange button first checks stock locally, then
 * asks the server whether the points suffice.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.AdPagerAdapter;
import com.calrevex.child.adapter.GoodsAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.ExchangeDetail;
import com.calrevex.child.bean.MallItemBean;
import com.calrevex.child.bean.MallListBean;
import com.calrevex.child.bean.MyPageConfig;
import com.calrevex.child.bean.PageBean;
import com.calrevex.child.bean.UserIngegralBean;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.AutoSkipViewPager;
import com.calrevex.child.widget.ChargeFailDialog;
import com.calrevex.child.widget.RefreshHeaderView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

public class MallActivity extends BaseActivity implements AdapterView.OnItemClickListener, GoodsAdapter.OnExchangeClickListener {

	/**
	 * pageSize is fixed at 10; pageNum is 1-based and is set by initViews, by the refresh listener
	 * and by refreshData.
	 */
	private int pageSize = 10, pageNum;
	private GridView goodsGrid;
	private TextView noMoreText;
	private AdPagerAdapter bannerAdapter;
	/**
	 * The same list instance is given to AdPagerAdapter; showBanners refills it in place so the
	 * adapter sees the new items.
	 */
	private List<MyPageConfig> bannerConfigs;
	private AutoSkipViewPager bannerPager;
	private LinearLayout bannerIndicator; // pager指示点
	private SmoothRefreshLayout refreshLayout;
	private ArrayList<MallItemBean> goods; // 商品列表
	private GoodsAdapter goodsAdapter;
	private UserIngegralBean userIntegral; // 用户可消费积分
	private MallItemBean selectedItem; // 选中的礼品
	/**
	 * Shared by requestPageConfig and checkExchange; each clears it before filling, so one call
	 * overwrites the other's entries.
	 */
	private HashMap params; // 请求参数
	private ExchangeDetail exchangeDetail; // 兑付详情

	/**
	 * Built once with the application context rather than this activity.
	 */
	private JsonCallback pointsCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_mall);

		titleText.setText(R.string.mall_points); // 积分兑换
		rightText.setText(R.string.charge_record); // 兑换记录
		setRightVisible(true);

		// initViews must run first, because the banner response writes into bannerConfigs and
		// bannerAdapter, which it creates.
		initViews();
		requestPageConfig();
	}

	private void requestPageConfig() {
		if (pointsCallback == null) {
			pointsCallback = new JsonCallback(MyApplication.getInstance(), false, false) {
				@Override
				public void onSuccess(String response, Call call, Response httpResponse) {
					super.onSuccess(response, call, httpResponse);
					if (response != null && !TextUtils.isEmpty(response)) {
						handleBannerResponse(response);
					}
				}
			};
		}

		if (params == null) {
			params = new HashMap(5);
		} else {
			params.clear();
		}
		// An empty child or kind id is sent as "0".
		params.put("childId", TextUtils.isEmpty(AppConfig.childId) ? "0" : AppConfig.childId);
		params.put("kindId", TextUtils.isEmpty(AppConfig.kindId) ? "0" : AppConfig.kindId);
		params.put("pageId", "p_score_40");
		params.put("version", NetworkUtil.getAppVersion(MyApplication.getInstance()));

		HttpRequest request = new HttpRequest();
		request.post(MyApplication.getInstance(), "page/client/getPageConfig.do", params, pointsCallback);
	}

	/** 兑付记录 */
	@Override
	protected void onRightClick() {
		startActivity(new Intent(this, ChargeRecordActivity.class));
	}

	/** 获取用户信息 */
	private void requestUserInfo() {
		// The balance is replaced only on code 10000 with data; any other reply keeps the previous
		// value.
		JsonCallback callback = new JsonCallback() {
			@Override
			public void onSuccess(String response, Call call, Response httpResponse) {
				super.onSuccess(response, call, httpResponse);
				ApiResult result = ResponseParser.parse(response);
				if (result != null && result.code == 10000 && result.data != null) {
					String userStr = result.data.toString();
					userIntegral = new Gson().fromJson(userStr, UserIngegralBean.class);
				}
			}
		};
		HttpRequest request = new HttpRequest();
		request.get(this, "https://www.kids-service.example/", "pts/user/info", callback);
	}

	private void initViews() {
		pageNum = 1;

		refreshLayout = (SmoothRefreshLayout)findViewById(R.id.refresh_layout);
		bannerIndicator = (LinearLayout)findViewById(R.id.v_school_one_group_vg_big_dian);
		noMoreText = (TextView)findViewById(R.id.tv_nomore);
		bannerPager = (AutoSkipViewPager)findViewById(R.id.v_school_one_group_vp_big);
		refreshLayout.setHeaderView(new RefreshHeaderView(this, 0));
		refreshLayout.setFooterView(new RefreshHeaderView(this, 1));
		refreshLayout.setEnableKeepRefreshView(true);
		refreshLayout.setDisableLoadMore(false);
		refreshLayout.setEnableFooterDrawerStyle(false);
		refreshLayout.setOnRefreshListener(new me.dkzwm.widget.srl.d_2() {
			@Override
			public void a(boolean reset) {
				// reset true reloads page 1; false advances a page, for example from 2 to 3 after
				// two pages have loaded.
				if (reset) {
					pageNum = 1;
					loadMallItems(false);
				} else {
					pageNum += 1;
					loadMallItems(false);
				}
			}
		});
		goods = new ArrayList<MallItemBean>();
		goodsAdapter = new GoodsAdapter(this, goods);
		goodsGrid = (GridView)findViewById(R.id.gv_mall);
		goodsGrid.setAdapter(goodsAdapter);
		goodsAdapter.setOnExchangeClickListener(this);
		goodsGrid.setOnItemClickListener(this);
		bannerConfigs = new ArrayList<MyPageConfig>();
		bannerAdapter = new AdPagerAdapter(this, bannerConfigs, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyPageConfig pageConfig = (MyPageConfig)v.getTag();
			}
		});
		bannerPager.setAdapter(bannerAdapter);
		initPlaceholder();
	}

	/**
	 * A dot gets the current drawable only when its index equals the given position.
	 */
	private void updateIndicatorDot(int normalIndex, int currentPos, ImageView dot) {
		if (normalIndex == currentPos) {
			dot.setImageResource(R.drawable.big_ad_tab_current);
		} else {
			dot.setImageResource(R.drawable.big_ad_tab_other);
		}
	}

	private void handleBannerResponse(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			// A missing "body" makes getString throw, which the catch logs; an empty or "null"
			// body returns early and the existing banners stay.
			if (TextUtils.isEmpty(json.getString("body")) || "null".equals(json.getString("body"))) {
				return;
			}
			JSONObject body = json.getJSONObject("body");
			if (body == null) {
				return;
			}
			// querytime is stored before the list is checked, so it is saved even when no banners
			// follow.
			PrefsUtil.putLong("behavior_tracking_queryTime", body.getLong("querytime"));
			String list = body.getString("list");
			if (TextUtils.isEmpty(list)) {
				return;
			}
			Type listType = new TypeToken<List<MyPageConfig>>() {
			}.getType();
			List<MyPageConfig> configs = new Gson().fromJson(list, listType);
			if (configs == null || configs.isEmpty()) {
				return;
			}
			showBanners(configs);
		} catch (Exception e) {
			LogUtil.print(e);
		}
	}

	private void showBanners(List<MyPageConfig> bannerConfigs) {
		this.bannerConfigs.clear();
		this.bannerConfigs.addAll(bannerConfigs);
		bannerAdapter.notifyDataSetChanged();
		// The pager jumps to item 1 before the page listener is attached, so this jump does not
		// reach onPageSelected.
		bannerPager.setCurrentItem(1);
		if (this.bannerConfigs.size() > 1) {
			// The carousel advances every 4000 ms, and only when there is more than one banner.
			bannerPager.startAutoSkip(4000L);
		}
		buildIndicators(bannerIndicator, bannerPager);
		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int currentPos) {
				PagerAdapter adapter = bannerPager.getAdapter();
				if (adapter == null) {
					return;
				}
				// Dots match the adapter count minus two, and currentPos is compared with each dot
				// index directly; with an adapter count of 5 there are 3 dots, and position 2
				// highlights the dot at index 2.
				int count = adapter.getCount() - 2;
				for (int i = 0; i < count; i++) {
					ImageView dot = (ImageView)bannerIndicator.getChildAt(i);
					if (dot != null) {
						updateIndicatorDot(i, currentPos, dot);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
	}

	private void buildIndicators(LinearLayout indicator, AutoSkipViewPager pager) {
		indicator.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount() - 2;
		// With a count of 1 no dots are drawn; a count of zero or less skips the loop.
		if (count == 1) {
			return;
		}
		// Each dot gets 2 dp of horizontal padding; buildIndicators marks dot 0 as current.
		int padding = NetworkUtil.dp2px(MyApplication.getInstance(), 2f);
		ImageView dot;
		for (int i = 0; i < count; i++) {
			dot = new ImageView(MyApplication.getInstance());
			dot.setPadding(padding, 0, padding, 0);
			updateIndicatorDot(i, 0, dot);
			indicator.addView(dot);
		}
	}

	private void loadMallItems(final boolean isHint) {
		JsonCallback callback = new JsonCallback(this, isHint, true) {
			@Override
			public void onSuccess(String response, Call call, Response httpResponse) {
				super.onSuccess(response, call, httpResponse);
				ApiResult result = ResponseParser.parse(response);
				if (result != null && result.code == 10000 && result.data != null) {
					String jsonString = result.data.toString();
					MallListBean mallListBean = new Gson().fromJson(jsonString, MallListBean.class);
					// Pagination is updated before the list is checked; a page 1 reply replaces
					// the goods and later pages are appended.
					updatePagination(mallListBean);
					if (mallListBean.list != null) {
						if (pageNum == 1) goods.clear();
						goods.addAll(mallListBean.list);
						goodsAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onAfter(String response, Exception error) {
				super.onAfter(response, error);
				refreshLayout.e();
			}
		};

		HashMap map = new HashMap(2);
		map.put("pageNum", pageNum);
		map.put("pageSize", pageSize);
		HttpRequest request = new HttpRequest();
		request.post(this, "https://www.kids-service.example/", "order/mall/app/accPoint/list.do", map, callback);
	}

	/** 更新分页 */
	private void updatePagination(MallListBean mallListBean) {
		// With pageSize 10 and pageNum 3, nowCount is 30: a total of 25 shows the end text and
		// disables load-more, while a total of 31 keeps load-more enabled.
		PageBean pageBean = mallListBean.page;
		int nowCount = pageSize * pageNum;
		boolean isNoMore = (nowCount >= pageBean.getTotal());
		noMoreText.setVisibility(isNoMore ? View.VISIBLE : View.GONE);
		refreshLayout.setDisableLoadMore(isNoMore);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only items with status 1 respond to taps; other statuses are ignored.
		if (goods.get(position).getStatus() == 1) {
			selectedItem = goods.get(position);
			openItemDetail();
		}
	}

	/** 打开礼品详情 */
	private void openItemDetail() {
		Intent intent = new Intent(this, MallItemActivity.class);
		intent.putExtra("ARG_MALL_ITEM", selectedItem);
		// When the detail screen closes, onResume reloads the balance and the first page.
		startActivityForResult(intent, 1110);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on the first resume after onCreate, so the initial goods load happens here.
		refreshData();
	}

	protected void refreshData() {
		requestUserInfo();
		pageNum = 1;
		loadMallItems(true); // 重新加载商品列表
	}

	/** 兑换按钮点击事件 */
	@Override
	public void onExchangeClick(int position) {
		if (goods.get(position).getStatus() == 1) {
			selectedItem = goods.get(position);
			// Stock is checked locally first: with baseSales 50 and total 50 the toast is shown
			// and no request is sent.
			if (selectedItem.getBaseSales() >= selectedItem.getTotal()) {
				ToastUtil.showToast(this, R.string.goods_is_not_enough);
				return;
			}
			checkExchange();
		}
	}

	/** 检查积分是否够兑付 */
	private void checkExchange() {
		JsonCallback callback = new JsonCallback(this, true, true) {
			@Override
			public void onSuccess(String response, Call call, Response httpResponse) {
				super.onSuccess(response, call, httpResponse);
				ApiResult result = ResponseParser.parse(response);
				if (result != null && result.code == 10000 && result.data != null) {
					// An exchangeable result opens the details; otherwise the failure dialog shows
					// and exchangeDetail is cleared. Replies other than code 10000 with data
					// change nothing.
					exchangeDetail = new Gson().fromJson(result.data.toString(), ExchangeDetail.class);
					if (exchangeDetail.isExchangeable()) { // 可以兑付
						openItemDetail();
					} else { // 积分不足不可兑付
						ChargeFailDialog dialog = new ChargeFailDialog(MallActivity.this);
						dialog.show();
						exchangeDetail = null;
					}
				}
			}
		};
		if (params == null) {
			params = new HashMap(2);
		} else {
			params.clear();
		}
		// The selected item's commodity id is the only parameter; the shared map has just been
		// cleared.
		params.put("commodityId", selectedItem.getCommodityID());
		HttpRequest request = new HttpRequest();
		request.post(this, "https://www.kids-service.example/", "pts/exchange/price", params, callback);
	}

	private void initPlaceholder() {
	}
}
