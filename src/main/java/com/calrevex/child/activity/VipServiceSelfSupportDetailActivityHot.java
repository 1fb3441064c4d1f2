/*
 * Shows a detail screen for one service item passed in the launching Intent: a picture banner,
 * native price, sales, spec and promotion fields, and a WebView that loads the "url" extra below
 * them. onCreate reads the extras, measures the fixed bars, configures the WebView and its two
 * clients, then calls initViews to bind the native views, banner and dots, and finally
 * requestAddCommodity to post the user and product ids to the server. Scrolling and the two tab
 * buttons switch a pair of indicator views, with topHeight, the measured height of the top block,
 * as the boundary between them. Back handling walks the WebView history first and leaves the
 * screen only when there is none.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrevex.child.adapter.BannerPagerAdapter;
import com.calrevex.child.bean.HotVipService;
import com.calrevex.child.bean.MyPageConfig;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.ActivityRouter;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.widget.AutoSkipViewPager;
import com.calrevex.child.widget.LoadingDialog;
import com.calrevex.child.widget.ObservableScrollView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

public class VipServiceSelfSupportDetailActivityHot extends Activity implements View.OnClickListener {

	/**
	 * url
	 */
	protected String url;
	/**
	 * web view
	 */
	protected WebView webView;
	/**
	 * loading dialog
	 */
	protected LoadingDialog loadingDialog;
	/**
	 * dot layout
	 */
	protected ViewGroup dotLayout;
	/**
	 * ad banner layout
	 */
	protected ViewGroup adLayout;
	/**
	 * top pager
	 */
	protected AutoSkipViewPager topPager;
	/**
	 * banner pager adapter
	 */
	private BannerPagerAdapter adapter;
	/**
	 * page configs
	 */
	private List<MyPageConfig> pageConfigs;
	/**
	 * 顶部图片url
	 */
	private String[] pictures;
	private View goodsTab;
	private View detailTab;
	private ObservableScrollView scrollView;
	private LinearLayout topLayout;
	/**
	 * Natural height of the top block, measured once in initViews; a scroll offset at or past it
	 * shows the detail indicator, and the detail button scrolls to it.
	 */
	private int topHeight;
	private RelativeLayout titleLayout;
	private LinearLayout buyLayout;
	private LinearLayout titleNameLayout;
	private HotVipService goods;
	private RelativeLayout oldPriceLayout;
	private TextView titleText;
	private TextView oldPriceText;
	private TextView newPriceText;
	private TextView promotionText;
	private TextView salesText;
	private TextView specText;
	private LinearLayout goodsLayout;
	private LinearLayout emptyGoodsLayout;
	private TextView detailText;
	private LinearLayout detailNewLayout;
	/**
	 * Always two decimals, e.g. 12.5 becomes "12.50" and 9 becomes "9.00".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	private LinearLayout goodsButton;
	private LinearLayout detailButton;
	/**
	 * Set in onCreate to a JSON object holding the url extra, and handed to
	 * ActivityRouter.onPageExit when goBack finishes the screen.
	 */
	private String paramsJson = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_vipservice_self_support_detail_activity);
		url = getIntent().getStringExtra("url");
		// The item may be absent; then pictures stays null and initViews leaves the native goods
		// block as the layout defines it.
		goods = (HotVipService) getIntent().getSerializableExtra("goods");
		if (goods != null) {
			String str = goods.getCPictures();
			// The picture field is a comma-separated list, so "a.jpg,b.jpg" yields two banner
			// pictures.
			pictures = str.split(",");
		}
		setParams("{\"url\":\"" + url + "\"}");
		webView = (WebView) findViewById(R.id.a_base_web);
		titleLayout = (RelativeLayout) findViewById(R.id.activity_base_group_title);

		buyLayout = (LinearLayout) findViewById(R.id.ll_vipservice_self_support_buy);
		titleNameLayout = (LinearLayout) findViewById(R.id.ll_detail_title_name);
		// measure(0, 0) uses unspecified specs, giving each bar its natural content height;
		// onProgressChanged later subtracts these three heights from the screen height.
		titleLayout.measure(0, 0);
		buyLayout.measure(0, 0);
		titleNameLayout.measure(0, 0);

		// Offline, nothing is loaded and the web area stays empty; the load starts before the
		// settings below are applied.
		if (NetworkUtil.isNetworkAvailable(this)) {
			try {
				webView.loadUrl(url);
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		// Every load goes to the network rather than the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (Build.VERSION.SDK_INT >= 21) {
			// On API 21 and later, mixed http content inside https pages is handled in
			// compatibility mode.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				try {
					// At 100 the dialog is dismissed and the web view is resized; any lower value
					// shows the dialog if it is not already showing.
					if (newProgress == 100) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						webView.measure(0, 0);
						int height = webView.getMeasuredHeight();
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						int hei = dm.heightPixels;
						// the web view is at least as tall as the screen space left below the fixed bars
						LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
						// Example: screen 1920 px with bars of 150, 120 and 80 px gives a minimum
						// of 1570; content of 1000 px is set to 1570, content of 3000 px keeps
						// 3000, and a measured 0 applies neither branch.
						linearParams.height = hei - titleLayout.getMeasuredHeight() - buyLayout.getMeasuredHeight() - titleNameLayout.getMeasuredHeight();
						LogUtil.d("webview.height" + height);
						LogUtil.d("linearParams.height" + linearParams.height);
						if (height != 0) {
							if (height < linearParams.height) {
								webView.setLayoutParams(linearParams);
							} else {
								linearParams.height = height;
								webView.setLayoutParams(linearParams);
							}
						}

					} else {
						// The null check covers progress calls made before loadingDialog is
						// created near the end of onCreate.
						if (loadingDialog != null && !loadingDialog.isShowing()) {
							loadingDialog.show();
						}
					}
				} catch (Exception e) {
					LogUtil.logException(e);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// http and https links stay in this web view; any other scheme goes to an
				// ACTION_VIEW Intent, and a failure such as no app to handle it is only logged.
				// Returning true in every case stops the WebView from loading the link itself.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
				} else {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						LogUtil.logException(e);
					}
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load, so such a page is not shown.
				handler.cancel();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		loadingDialog = new LoadingDialog(this);
		initViews();
		requestAddCommodity(false);

	}

	private void initViews() {
		dotLayout = (ViewGroup) findViewById(R.id.v_health_head_vg_top_dian);
		adLayout = (ViewGroup) findViewById(R.id.v_health_head_vg_top_ad);
		topPager = (AutoSkipViewPager) findViewById(R.id.v_health_head_vp_top_vp);
		topPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

				PagerAdapter mPagerAdapter = topPager.getAdapter();
				if (mPagerAdapter == null) {
					return;
				}
				// The adapter count minus two is taken as the number of dots, matching initDots;
				// the selected position is compared directly with each dot index.
				int size = mPagerAdapter.getCount() - 2;
				for (int i = 0; i < size; i++) {
					ImageView dian = (ImageView) dotLayout.getChildAt(i);
					if (null != dian) {
						updateDot(i, position, dian);
					}
				}
			}
		});
		setupTopPager();
		findViewById(R.id.activity_base_textview_back).setOnClickListener(this);
		goodsButton = (LinearLayout) findViewById(R.id.ll_vipservice_self_support_goods);
		goodsButton.setOnClickListener(this);
		detailButton = (LinearLayout) findViewById(R.id.ll_vipservice_self_support_detail);
		detailButton.setOnClickListener(this);
		findViewById(R.id.ll_vipservice_self_support_buy).setOnClickListener(this);
		goodsTab = findViewById(R.id.v_vipservice_goods);
		detailTab = findViewById(R.id.v_vipservice_detail);
		topLayout = (LinearLayout) findViewById(R.id.ll__vipservice_self_support_top);
		topLayout.measure(0, 0);
		topHeight = topLayout.getMeasuredHeight();

		scrollView = (ObservableScrollView) findViewById(R.id.sv_vipservice_self_support);

		scrollView.setOnScollChangedListener(new ObservableScrollView.OnScrollChangedListener() {

			@Override
			public void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				// Example with topHeight 600: y of 599 shows the goods indicator, y of 600 or more
				// shows the detail indicator.
				if (y >= topHeight) {
					goodsTab.setVisibility(View.INVISIBLE);
					detailTab.setVisibility(View.VISIBLE);
				} else {
					goodsTab.setVisibility(View.VISIBLE);
					detailTab.setVisibility(View.INVISIBLE);
				}
			}
		});
		oldPriceLayout = (RelativeLayout) findViewById(R.id.rl_vipservice_self_support_detail_old);
		detailNewLayout = (LinearLayout) findViewById(R.id.ll_vipservice_self_support_detail_new);
		goodsLayout = (LinearLayout) findViewById(R.id.ll_a_goods);
		emptyGoodsLayout = (LinearLayout) findViewById(R.id.ll_a_goods_empty);
		titleText = (TextView) findViewById(R.id.tv_vipservice_self_support_detail_title);
		oldPriceText = (TextView) findViewById(R.id.textView_vipservice_self_support_detail_old);
		newPriceText = (TextView) findViewById(R.id.textView_vipservice_self_support_detail_price_new);
		promotionText = (TextView) findViewById(R.id.textView_vipservice_self_support_detail_special_promotion);
		salesText = (TextView) findViewById(R.id.textView_vipservice_self_support_detail_sales_count);
		specText = (TextView) findViewById(R.id.tv_vipservice_self_support_detail_ccname);
		detailText = (TextView) findViewById(R.id.tv_vipservice_self_support_detail);
		if (goods != null) {
			goodsLayout.setVisibility(View.VISIBLE);
			goodsButton.setVisibility(View.VISIBLE);
			detailButton.setVisibility(View.VISIBLE);
			emptyGoodsLayout.setVisibility(View.GONE);
			detailText.setVisibility(View.GONE);
			titleText.setText(goods.getProductName());
			// Price choice: productPrice when present; else the original price is shown as the
			// current price and the old-price row is hidden; with neither, both are hidden. An
			// empty string or the text "null" counts as absent.
			if (goods.getProductPrice() != null && !"".equals(goods.getProductPrice()) && !"null".equals(goods.getProductPrice())) {
				// Example: a price of "9.9" is formatted as "9.90" and then put into the
				// price_format string.
				newPriceText.setText(String.format(getString(R.string.price_format), priceFormat.format(Double.parseDouble(goods.getProductPrice()))));
			} else if (goods.getProductOriginalPrice() != null && !"".equals(goods.getProductOriginalPrice()) && !"null".equals(goods.getProductOriginalPrice())) {
				oldPriceLayout.setVisibility(View.GONE);
				newPriceText.setText(String.format(getString(R.string.price_format), priceFormat.format(Double.parseDouble(goods.getProductOriginalPrice()))));
			} else {
				newPriceText.setVisibility(View.GONE);
				oldPriceLayout.setVisibility(View.GONE);
			}
			// The Long volume is cut to an int before formatting, so values past the int range
			// wrap.
			salesText.setText("已售:" + formatSalesCount(goods.getProductSalesVolume().intValue()));
			specText.setText("规格 : " + goods.getCcName());
			if (goods.getPomotionalLbel() != null && !"".equals(goods.getPomotionalLbel()) && !"null".equals(goods.getPomotionalLbel())) {
				promotionText.setText(goods.getPomotionalLbel());
			} else {
				promotionText.setVisibility(View.GONE);
			}
			// When an original price exists it is shown struck through; setPaintFlags replaces the
			// flags with just strike-through and anti-aliasing.
			if (goods.getProductOriginalPrice() != null && !"".equals(goods.getProductOriginalPrice()) && !"null".equals(goods.getProductOriginalPrice())) {
				oldPriceText.setText(String.format(getString(R.string.price_format), priceFormat.format(Double.parseDouble(goods.getProductOriginalPrice()))));
				oldPriceText.getPaint().setAntiAlias(true);
				oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				oldPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			} else {
				oldPriceLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Examples: 9999 gives "9999"; 12345 gives "1.23" inside number_format; 150000000 gives "1.50"
	 * inside number_format2.
	 */
	private String formatSalesCount(long count) {
		if (count >= 100000000) {
			return String.format(getString(R.string.number_format2), formatRatio(count, 100000000d));
		} else if (count >= 10000) {
			return String.format(getString(R.string.number_format), formatRatio(count, 10000d));
		} else {
			return String.valueOf(count);
		}
	}

	/**
	 * 保留两位小数
	 */
	private String formatRatio(double number, double base) {
		// A fresh formatter on each call, rounding half-even to two decimals, e.g. 1.235 may show
		// as "1.23" or "1.24" depending on its binary value.
		return new DecimalFormat("0.00").format(number / base);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_base_textview_back:
			goBack();
			break;
		case R.id.ll_vipservice_self_support_goods:
			goodsTab.setVisibility(View.VISIBLE);
			detailTab.setVisibility(View.INVISIBLE);
			// The goods button jumps to the top; the detail button smooth-scrolls to topHeight,
			// where the scroll listener keeps the detail indicator shown since y equals topHeight.
			scrollView.fullScroll(ScrollView.FOCUS_UP);
			break;
		case R.id.ll_vipservice_self_support_detail:
			goodsTab.setVisibility(View.INVISIBLE);
			detailTab.setVisibility(View.VISIBLE);
			scrollView.smoothScrollTo(0, topHeight);
			break;
		case R.id.ll_vipservice_self_support_buy:
			Bundle bundle = new Bundle();
			// The item is passed on under the key "hotgoods", as received, including when it is
			// null.
			bundle.putSerializable("hotgoods", goods);
			Intent intent = new Intent(this, PayNewActivityHot.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	protected void setParams(String params) {
		paramsJson = params;
	}

	/*
	 * set up top banner ad pager
	 */
	protected void setupTopPager() {
		adapter = new BannerPagerAdapter(MyApplication.getAppContext(), pictures, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// pictures must already be split in onCreate before this runs, since the adapter is built
		// from it.
		topPager.setAdapter(adapter);
		if (pageConfigs != null) {
			topPager.setCurrentItem(1);
			if (pageConfigs.size() > 1) {
				topPager.startAutoSkip(3000);
			}
		}
		initDots();
	}

	/*
	 * ad banner dots
	 */
	private void initDots() {
		dotLayout.removeAllViews();
		PagerAdapter mPagerAdapter = topPager.getAdapter();
		if (mPagerAdapter == null) {
			return;
		}
		// One real page draws no dots; otherwise each page gets a 14×10 dp ImageView with 2 dp
		// side padding, the first shown as selected.
		int size = mPagerAdapter.getCount() - 2;
		if (size == 1) {
			return;
		}
		int height = NetworkUtil.dpToPx(MyApplication.getAppContext(), 10.0f);
		int width = NetworkUtil.dpToPx(MyApplication.getAppContext(), 14.0f);
		int padding = NetworkUtil.dpToPx(MyApplication.getAppContext(), 2.0f);
		for (int i = 0; i < size; i++) {
			ImageView dian = new ImageView(MyApplication.getAppContext());
			ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(width, height);
			dian.setLayoutParams(lps);
			dian.setPadding(padding, 0, padding, 0);
			updateDot(i, 0, dian);
			dotLayout.addView(dian);
		}
	}

	/**
	 * Only the dot whose index equals the pager position uses the selected icon.
	 */
	private void updateDot(int Index, int position, ImageView dian) {
		if (Index == position) {
			dian.setImageResource(R.drawable.app_selected_circle_icon);
		} else {
			dian.setImageResource(R.drawable.app_unselected_circle_icon);
		}
	}

	protected void goBack() {
		// Unlike onKeyDown, leaving from here reports the exit to ActivityRouter with paramsJson
		// before finishing.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			ActivityRouter.onPageExit(this.getClass().getName(), paramsJson);
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back first steps back in web history; with no history it falls to the default
		// handling, which does not call ActivityRouter.onPageExit.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created lazily and reused across calls, so repeated requests share one callback and one map.
	 */
	private JsonCallback requestCallback;
	private Map requestParams;

	private void requestAddCommodity(boolean visible) {
		if (requestCallback == null) {
			requestCallback = new JsonCallback(this, visible, false) {
				@Override
				public void onSuccess(String response, Call call, Response httpResponse) {
					super.onSuccess(response, call, httpResponse);
					// A null or empty body is ignored; otherwise only the "code" field is read and
					// logged, and a parse failure is logged too.
					if (response == null || TextUtils.isEmpty(response)) {
						return;
					}
					try {
						JSONObject json = new JSONObject(response);
						int code = json.getInt("code");
						LogUtil.e("code:" + code);
					} catch (Exception e) {
						LogUtil.logException(e);
					}
				}

				@Override
				public void onError(Call call, Response response, Exception exception) {
					super.onError(call, response, exception);
				}
			};
		}
		// Clearing keeps values from an earlier call out of this request.
		if (requestParams == null) {
			requestParams = new HashMap();
		} else {
			requestParams.clear();
		}
		// The request is skipped when userId is not a decimal integer string.
		try {
			requestParams.put("userId", Integer.parseInt(AppConfig.userId));
		} catch (NumberFormatException e) {
			LogUtil.logException(e);
			return;
		}
		// commodityId is added only for a non-empty product id and is always sent as a string.
		if (goods != null && goods.getProductId() != null && !"".equals(goods.getProductId())) {
			requestParams.put("commodityId", goods.getProductId() + "");
		}
		// The post carries userId as an int and, when present, commodityId; the reply only reaches
		// the logging in onSuccess.
		new HttpRequest().post(this, "mall/client/addCommodityPop.do", requestParams, requestCallback);

	}
}
