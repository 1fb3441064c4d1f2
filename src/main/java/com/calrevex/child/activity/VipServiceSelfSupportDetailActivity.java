/*
 * Shows a detail page for one VIP service product: a banner of product pictures, title, price,
 * promotion label, sales count and specification, with an embedded web page for the long
 * description and a buy button that opens the payment screen. The product comes either as a
 * serialized object in the launching Intent or from a commodity query whose first list entry
 * replaces it and reloads the web page. An outer scroll view holds the product header and the web
 * page; its scroll offset and two tab buttons are kept in step against the header's measured
 * height. Back navigation walks the web page history before closing and saving the last launch
 * parameters.
 */
package com.calrevex.child.activity;

import android.content.Context;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.BannerPagerAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.MyPageConfig;
import com.calrevex.child.bean.VipService;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.JsonUtil;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.ActivityRouter;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.request.HttpRequest;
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

/**
 * VIP服务自营商品列表详情
 *
 */
public class VipServiceSelfSupportDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Embedded page for the product description; its height is set by hand so that the outer
     * scroll view, not the WebView, does the scrolling.
     */
    protected WebView webView;
    /**
     * Address loaded into the WebView; set at launch and replaced by the product URL once the
     * commodity query returns a product.
     */
    protected String url;
    /**
     * Commodity id from the Intent or the JSON parameters; when non-empty it drives both the
     * click-count request and the detail query.
     */
    private String commodityId;

    protected ViewGroup dotContainer; // 广告底部的容器
    protected ViewGroup adContainer; // 广告容器
    protected AutoSkipViewPager viewPager;
    protected LoadingDialog loadingDialog; // 加载对话框
    private RelativeLayout titleGroup;
    private LinearLayout buyLayout; // 购买
    private LinearLayout titleNameLayout;
    private BannerPagerAdapter bannerAdapter; // 广告数据适配

    private LinearLayout goodsTabLayout; // 商品
    private LinearLayout detailTabLayout; // 商品详情

    private View goodsTabView; // 商品选中
    private View detailTabView; // 商品详情选中

    private ObservableScrollView scrollView;
    private LinearLayout topLayout;

    /**
     * Measured height of the product header, used both as the scroll offset where the detail tab
     * becomes selected and as the target of the detail tab's scroll.
     */
    private int topLayoutHeight;

    /**
     * Two-decimal price pattern, so a price string "12.5" is displayed as "12.50" inside the
     * price_format resource.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    /**
     * Passed on to the payment screen as "isNeedReturn"; only read from the Intent, so it stays
     * false when parameters arrive as JSON.
     */
    private boolean needReturn = false;

    private TextView titleText;
    private TextView oldPriceText;
    private TextView newPriceText;
    private TextView promotionText;
    private TextView salesCountText;
    private TextView ccNameText;

    private RelativeLayout oldPriceLayout;

    private LinearLayout newDetailLayout;

    private LinearLayout goodsLayout;

    private LinearLayout goodsEmptyLayout;

    private TextView detailText;

    /**
     * Product currently bound to the views and sent to the payment screen; replaced by the first
     * entry of a successful commodity query.
     */
    private VipService vipService;


    /**
     * Products parsed from the commodity query; set to null when the server returns no list.
     */
    private List<VipService> services;

    /**
     * Banner picture addresses, split on commas from the product's picture field; null when that
     * field is empty.
     */
    private String[] pictureUrls;


    private List<MyPageConfig> pageConfigs;


    /**
     * Created once on the first detail request and reused, so the showLoading flag of later calls
     * has no effect on it.
     */
    private JsonCallback goodsCallback;

    /**
     * Request parameters reused between calls; cleared before each request so only the current
     * commodityId is sent.
     */
    private Map goodsParams;


    /**
     * Reads launch parameters, sizes the WebView to the space left on screen, configures and loads
     * it, binds any product passed in, then starts the network requests. The loading dialog is
     * created after loadUrl, so progress callbacks that arrive before that point skip the dialog
     * through its null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.a_vipservice_self_support_detail_activity);

        // When JSON parameters are present only url and commodityId are taken from them, leaving
        // vipService null and needReturn false, so the header is filled only after the detail
        // query succeeds.
        if (TextUtils.isEmpty(paramsJson)) { // 没有传递参数，从Intent中获取
            url = getIntent().getStringExtra("url");
            commodityId = getIntent().getStringExtra("commodityId");
            needReturn = getIntent().getBooleanExtra("isNeedReturn", false);
            vipService = (VipService) getIntent().getSerializableExtra("goods");
        } else { // 有参数则从json中解析
            Map<String, String> map = JsonUtil.toMap(paramsJson);
            if (map != null && map.size() != 0) { // 将传递进来的json判断参数赋值
                url = map.get("url");
                commodityId = map.get("commodityId");
            }
        }
        if (vipService != null && !TextUtils.isEmpty(vipService.getCPictures())) {
            pictureUrls = vipService.getCPictures().split(",");
        }

        // 保存上一次的参数
        saveParams("{\"url\":\"" + url + "\"}");

        webView = (WebView) findViewById(R.id.a_base_web);
        titleGroup = (RelativeLayout) findViewById(R.id.activity_base_group_title);
        buyLayout = (LinearLayout) findViewById(R.id.ll_vipservice_self_support_buy);
        titleNameLayout = (LinearLayout) findViewById(R.id.ll_detail_title_name);

        // measure(0, 0) asks each view for its size with no constraint, so their measured heights
        // are available before the first layout pass.
        titleGroup.measure(0, 0);
        buyLayout.measure(0, 0);
        titleNameLayout.measure(0, 0);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) webView.getLayoutParams();
        height -= titleGroup.getMeasuredHeight();
        height -= buyLayout.getMeasuredHeight();
        height -= titleNameLayout.getMeasuredHeight();
        // Available height is the screen height minus the title bar, buy bar and title-name row,
        // e.g. 1920 - 144 - 150 - 120 = 1506 pixels.
        lp.height = height;
        webView.setMinimumHeight(height);

        // 首先判断有无网络
        boolean hasNetwork = NetworkUtil.isNetworkAvailable((Context) VipServiceSelfSupportDetailActivity.this);
        // Without a network the page is not loaded at all, and nothing retries it later in this
        // activity.
        if (hasNetwork) {
            try {
                // 再加载URL
                webView.loadUrl(url);
            } catch (Exception e) {
                LogUtil.error(e);
            }
        }

        WebSettings ws = webView.getSettings();
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);

        // 支持LocalStorage
        ws.setDomStorageEnabled(true);
        // WebView 不使用缓存
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 5.0以上允许https页面加载http图片，不加载http脚本
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    // When loading completes the WebView is re-measured; if its content is taller
                    // than the space computed as in onCreate, it is given its full content height
                    // so the outer scroll view can scroll through the whole page; otherwise it
                    // keeps the computed height.
                    if (newProgress == 100) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        webView.measure(0, 0);
                        int webHeight = webView.getMeasuredHeight();

                        // 计算WebView高度
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int height = dm.heightPixels;
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) webView.getLayoutParams();
                        height -= titleGroup.getMeasuredHeight();
                        height -= buyLayout.getMeasuredHeight();
                        height -= titleNameLayout.getMeasuredHeight();
                        lp.height = height;

                        // A measured height of zero leaves the layout parameters unapplied.
                        if (webHeight != 0) {
                            if (webHeight < height) { // 页面高度小于可用高度，使用计算出的高度
                                webView.setLayoutParams(lp);
                            } else { // 页面高度超过可用高度，则以页面高度为准
                                lp.height = webHeight;
                                webView.setLayoutParams(lp);

                            }
                        }
                    } else {
                        // Any progress below 100 shows the loading dialog again, so each new page
                        // load inside the WebView brings it back.
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error(e);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches return true, so the WebView's default handling is bypassed: web
                // links are reloaded in this WebView, and any other scheme is passed to the system
                // as ACTION_VIEW, where a missing handler only produces a logged exception.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // 加载的url交给webview来处理
                    view.loadUrl(url);
                    return true;
                } else {
                    try { // 非http开头的链接，交给浏览器或第三方应用处理
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.error(e);
                    }
                    return true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load, so a page with a certificate error stays
                // blank.
                handler.cancel(); // 证书有误时不加载页面
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        loadingDialog = new LoadingDialog(this);


        initViews();

        // 绑定数据
        bindGoodsView();

        if (!TextUtils.isEmpty(commodityId) || vipService != null) {
            // 增加点击量
            loadPopup(false);
        }

        if (!TextUtils.isEmpty(commodityId)) {
            // 商品详情
            loadGoodsDetail(false);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Wires the banner pager, tab buttons, buy bar and scroll view, and looks up the header
        // views; it must run before bindGoodsView and the network callbacks, which all use these
        // fields.
        dotContainer = (ViewGroup) findViewById(R.id.v_health_head_vg_top_dian);
        adContainer = (ViewGroup) findViewById(R.id.v_health_head_vg_top_ad);

        viewPager = (AutoSkipViewPager) findViewById(R.id.v_health_head_vp_top_vp);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                PagerAdapter adapter = viewPager.getAdapter();
                if (adapter == null) {
                    return;
                }
                // The dot count is taken as the adapter count less two; each dot is selected only
                // when its index equals the selected page position.
                int count = adapter.getCount() - 2;
                for (int i = 0; i < count; i++) {
                    ImageView im = (ImageView) dotContainer.getChildAt(i);
                    if (im != null) {
                        updateDot(i, position, im);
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

        findViewById(R.id.activity_base_textview_back).setOnClickListener(this);
        goodsTabLayout = (LinearLayout) findViewById(R.id.ll_vipservice_self_support_goods);
        goodsTabLayout.setOnClickListener(this);

        detailTabLayout = (LinearLayout) findViewById(R.id.ll_vipservice_self_support_detail);
        detailTabLayout.setOnClickListener(this);

        findViewById(R.id.ll_vipservice_self_support_buy).setOnClickListener(this);

        goodsTabView = findViewById(R.id.v_vipservice_goods);
        detailTabView = findViewById(R.id.v_vipservice_detail);

        topLayout = (LinearLayout) findViewById(R.id.ll__vipservice_self_support_top);
        // The header is measured once here; its height is not recomputed if the content later
        // changes size.
        topLayout.measure(0, 0);
        topLayoutHeight = topLayout.getMeasuredHeight();

        scrollView = (ObservableScrollView) findViewById(R.id.sv_vipservice_self_support);
        scrollView.setOnScollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Scrolling past the header marks the detail tab, scrolling above it marks the
                // goods tab; the same threshold is the target of the detail tab's scroll, so both
                // stay in agreement.
                if (y >= topLayoutHeight) {
                    goodsTabView.setVisibility(View.INVISIBLE);
                    detailTabView.setVisibility(View.VISIBLE);
                } else {
                    goodsTabView.setVisibility(View.VISIBLE);
                    detailTabView.setVisibility(View.INVISIBLE);
                }
            }
        });
        oldPriceLayout = (RelativeLayout) findViewById(R.id.rl_vipservice_self_support_detail_old);
        newDetailLayout = (LinearLayout) findViewById(R.id.ll_vipservice_self_support_detail_new);
        goodsLayout = (LinearLayout) findViewById(R.id.ll_a_goods);
        goodsEmptyLayout = (LinearLayout) findViewById(R.id.ll_a_goods_empty);

        titleText = (TextView) findViewById(R.id.tv_vipservice_self_support_detail_title);
        oldPriceText = (TextView) findViewById(R.id.textView_vipservice_self_support_detail_old);
        newPriceText = (TextView) findViewById(R.id.textView_vipservice_self_support_detail_price_new);
        promotionText = (TextView) findViewById(R.id.textView_vipservice_self_support_detail_special_promotion);
        salesCountText = (TextView) findViewById(R.id.textView_vipservice_self_support_detail_sales_count);
        ccNameText = (TextView) findViewById(R.id.tv_vipservice_self_support_detail_ccname);
        detailText = (TextView) findViewById(R.id.tv_vipservice_self_support_detail);

    }

    /**
     * 绑定视图
     */
    private void bindGoodsView() {

        // Fills the header from a product passed in the Intent; with no product the views keep
        // their layout defaults until the detail query binds one.
        if (vipService != null) {
            goodsLayout.setVisibility(View.VISIBLE);
            goodsTabLayout.setVisibility(View.VISIBLE);
            detailTabLayout.setVisibility(View.VISIBLE);
            goodsEmptyLayout.setVisibility(View.GONE);
            detailText.setVisibility(View.GONE);
            setupBanner(); // 初始化Banner
            titleText.setText(vipService.getProductName());

            // Price choice: a usable product price goes in the new-price slot; otherwise the
            // original price moves into that slot and the struck-out row is hidden; with neither,
            // both are hidden. Empty strings and the text "null" count as missing, and a
            // non-numeric value makes parseDouble throw.
            if (vipService.getProductPrice() != null && !"".equals(vipService.getProductPrice()) && !"null".equals(vipService.getProductPrice())) {
                newPriceText.setText(String.format(getString(R.string.price_format), priceFormat.format(Double.parseDouble(vipService.getProductPrice()))));
            } else {
                if (vipService.getProductOriginalPrice() != null && !"".equals(vipService.getProductOriginalPrice()) && !"null".equals(vipService.getProductOriginalPrice())) {
                    //原价不为空，新价格为空,隐藏原价
                    oldPriceLayout.setVisibility(View.GONE);
                    newPriceText.setText(String.format(getString(R.string.price_format), priceFormat.format(Double.parseDouble(vipService.getProductOriginalPrice()))));
                } else {
                    //原价和新价格都为空，隐藏整体
                    newPriceText.setVisibility(View.GONE);
                    oldPriceLayout.setVisibility(View.GONE);
                }
            }
            // Unlike bindFirstService, the count here goes through formatSalesCount.
            salesCountText.setText("已售:" + formatSalesCount(vipService.getProductSalesVolume()));
            ccNameText.setText("规格 : " + vipService.getCcName());

            if (vipService.getPomotionalLbel() != null && !"".equals(vipService.getPomotionalLbel()) && !"null".equals(vipService.getPomotionalLbel())) {
                promotionText.setText(vipService.getPomotionalLbel());
            } else {//特价促销
                promotionText.setVisibility(View.GONE);
            }

            if (vipService.getProductOriginalPrice() != null && !"".equals(vipService.getProductOriginalPrice()) && !"null".equals(vipService.getProductOriginalPrice())) {
                oldPriceText.setText(String.format(getString(R.string.price_format), priceFormat.format(Double.parseDouble(vipService.getProductOriginalPrice()))));
                //原价划掉
                oldPriceText.getPaint().setAntiAlias(true);//抗锯齿
                oldPriceText.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
                // setPaintFlags replaces the whole flag set, leaving only anti-aliasing and
                // strike-through on the old price.
                oldPriceText.setPaintFlags(Paint.ANTI_ALIAS_FLAG |Paint.STRIKE_THRU_TEXT_FLAG);

            } else {
                oldPriceLayout.setVisibility(View.GONE);
            }


        }
    }


    /**
     * 商品销售个数+单位转换
     *
     * @param salesCount
     * @return
     */
    private String formatSalesCount(long salesCount) {
        // Counts of at least one hundred million are divided by 100000000 and counts of at least
        // ten thousand by 10000, then inserted into the matching format resource; e.g. 123456
        // gives "12.35" and 150000000 gives "1.50", while 9999 is shown as "9999".
        String result = "";

        if (salesCount >= 100000000) {
            result = String.format(getString(R.string.number_format2), formatRatio(salesCount, 100000000));
        } else if (salesCount >= 10000) {
            result = String.format(getString(R.string.number_format), formatRatio(salesCount, 10000));
        } else {
            result = String.valueOf(salesCount);
        }
        return result;
    }

    /**
     * Divides in double arithmetic and keeps two decimals with DecimalFormat's default half-even
     * rounding.
     */
    private String formatRatio(double a, double b) {
        DecimalFormat fnum = new DecimalFormat("0.00");
        return fnum.format(a / b);
    }

    /**
     * Goods tab jumps to the top, detail tab smoothly scrolls to the header's height, buy opens
     * the payment screen with request code 1 carrying the current product and needReturn.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.activity_base_textview_back: // 返回
                handleBack();
                break;
            case R.id.ll_vipservice_self_support_goods: // 商品
                goodsTabView.setVisibility(View.VISIBLE);
                detailTabView.setVisibility(View.INVISIBLE);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                break;
            case R.id.ll_vipservice_self_support_detail: // 商品详情
                goodsTabView.setVisibility(View.INVISIBLE);
                detailTabView.setVisibility(View.VISIBLE);
                scrollView.smoothScrollTo(0, topLayoutHeight);
                break;
            case R.id.ll_vipservice_self_support_buy: // 购买
                bundle = new Bundle();
                bundle.putSerializable("goods", vipService);
                startActivityForResult(new Intent(VipServiceSelfSupportDetailActivity.this, PayNewActivity.class).putExtra("isNeedReturn", needReturn).putExtras(bundle), 1);
                break;
            default:
                break;
        }
    }

    /**
     * JSON recorded by saveParams and handed to ActivityRouter when the page closes.
     */
    private String lastState = "";

    /**
     * Only stores the string; it is persisted later in handleBack.
     */
    @Override
    protected void saveParams(String json) {
        this.lastState = json;
    }

    /**
     * 设置banner广告
     */
    protected void setupBanner() {
        // Builds a fresh adapter from pictureUrls every call, so rebinding a product replaces the
        // banner; the click listener does nothing.
        bannerAdapter = new BannerPagerAdapter(MyApplication.getAppContext(), pictureUrls, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        viewPager.setAdapter(bannerAdapter); // 装载适配器
        // Starting at item 1 and auto-advancing every 3 seconds happen only when pageConfigs is
        // set, and auto-advance needs more than one entry.
        if (pageConfigs != null) {
            viewPager.setCurrentItem(1);
            if (pageConfigs.size() > 1) {
                viewPager.startAutoSkip(3000); // 循环播放，3秒钟播放一次
            }
        }
        refreshDots();
    }

    /**
     * 更新下面的圆形小点
     */
    private void refreshDots() {
        // Rebuilds the dot row from scratch; with an adapter count of 5 it adds 3 dots, and a
        // single real page gets no dots at all.
        dotContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount() - 2;
        if (count == 1) {
            return; // 只有一页时，返回
        }
        // Each dot is 14 by 10 dp with 2 dp horizontal padding, converted to pixels for the
        // current density.
        int dotHeight = NetworkUtil.dip2px(MyApplication.getAppContext(), 10);
        int dotWidth = NetworkUtil.dip2px(MyApplication.getAppContext(), 14);
        int dotMargin = NetworkUtil.dip2px(MyApplication.getAppContext(), 2);
        // 添加底部点
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(MyApplication.getAppContext());
            image.setLayoutParams(new ViewGroup.LayoutParams(dotWidth, dotHeight));
            image.setPadding(dotMargin, 0, dotMargin, 0);
            updateDot(i, 0, image);
            dotContainer.addView(image);
        }
    }

    /**
     * 更新小圆点状态
     *
     * @param pos
     * @param image
     */
    private void updateDot(int i, int pos, ImageView image) {
        // Shows the selected circle when the dot index i equals pos and the unselected circle
        // otherwise; refreshDots passes pos 0 so the first dot starts selected.
        if (i == pos) {
            image.setImageResource(R.drawable.app_selected_circle_icon);
        } else {
            image.setImageResource(R.drawable.app_unselected_circle_icon);
        }

    }

    /**
     * Steps back through the WebView's own history first; only when there is none does it save
     * lastState under this class name and close the activity.
     */
    @Override
    protected void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            ActivityRouter.save(getClass().getName(), lastState);

            finish();
        }
    }

    /**
     * The hardware back key consumes the event only when the WebView has history; otherwise the
     * base class handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 加载商品详情
     *
     * @param showLoading
     */
    private void loadGoodsDetail(boolean showLoading) {
        // Queries the commodity by commodityId and, on a result code of 10000 with data, passes
        // the data to onServiceListLoaded; error responses are left to the base callback.
        if (goodsCallback == null) {
            goodsCallback = new JsonCallback(VipServiceSelfSupportDetailActivity.this, showLoading, false) {
                @Override
                public void onSuccess(String json, Call call, okhttp3.Response response) {
                    super.onSuccess(json, call, response);

                    ApiResult apiResult = ResponseParser.parse(json);

                    if (apiResult != null && apiResult.code == 10000) {
                        if (apiResult.data != null) {
                            onServiceListLoaded(apiResult.data);
                        }
                    }
                }

                @Override
                public void onError(Call call, okhttp3.Response response, java.lang.Exception e) {
                    super.onError(call, response, e);

                }
            };
        }

        if (goodsParams == null) {
            goodsParams = new HashMap(1);
        } else {
            goodsParams.clear();
        }
        goodsParams.put("commodityId", commodityId);
        HttpRequest client = new HttpRequest();
        client.request(this, "mall/client/queryCommodityService.do", goodsParams, goodsCallback);
    }

    /**
     * vip服务列表加载完成事件
     */
    @SuppressWarnings("unchecked")
    private void onServiceListLoaded(Object value) {
        // Expects the data to be a JSONObject with a "list" entry; a cast failure, a missing key
        // or a Gson parse error is caught and logged, leaving the views as they were.
        try {
            JSONObject jo = (JSONObject) value;
            String jsonList = jo.getString("list");

            LogUtil.debug("jsonList:" + jsonList);

            // A null, empty, "null" or "[]" list shows the empty layout and hides both tabs and
            // the goods section.
            if (jsonList == null || TextUtils.isEmpty(jsonList) || "null".equals(jsonList) || "[]".equals(jsonList)) {
                goodsLayout.setVisibility(View.GONE);
                goodsTabLayout.setVisibility(View.GONE);
                detailTabLayout.setVisibility(View.GONE);
                goodsEmptyLayout.setVisibility(View.VISIBLE);
                detailText.setVisibility(View.VISIBLE);
                services = null;
            } else {
                goodsLayout.setVisibility(View.VISIBLE);
                goodsTabLayout.setVisibility(View.VISIBLE);
                detailTabLayout.setVisibility(View.VISIBLE);
                goodsEmptyLayout.setVisibility(View.GONE);
                detailText.setVisibility(View.GONE);

                services = new Gson().fromJson(jsonList, new TypeToken<List<VipService>>() {
                }.getType());
                bindFirstService();
            }

        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * Binds the first product of the list with the same price rules as bindGoodsView, rebuilds the
     * banner, then loads the product's own URL into the WebView; an empty list changes nothing.
     * Number parse errors here reach the catch in onServiceListLoaded.
     */
    private void bindFirstService() {
        if (services != null && !services.isEmpty()) {
            // Replacing vipService here means the buy button afterwards sends this product rather
            // than any product passed in the Intent.
            vipService = services.get(0);

            if (TextUtils.isEmpty(vipService.getCPictures())) {
                pictureUrls = null;
            } else {
                pictureUrls = vipService.getCPictures().split(",");
            }


            setupBanner(); // 初始化Banner

            titleText.setText(vipService.getProductName());

            if (vipService.getProductPrice() != null && !"".equals(vipService.getProductPrice()) && !"null".equals(vipService.getProductPrice())) {
                newPriceText.setText(String.format(getString(R.string.price_format), priceFormat.format(Double.parseDouble(vipService.getProductPrice()))));
            } else {
                if (vipService.getProductOriginalPrice() != null && !"".equals(vipService.getProductOriginalPrice()) && !"null".equals(vipService.getProductOriginalPrice())) {
                    //原价不为空，新价格为空,隐藏原价
                    oldPriceLayout.setVisibility(View.GONE);
                    newPriceText.setText(String.format(getString(R.string.price_format), priceFormat.format(Double.parseDouble(vipService.getProductOriginalPrice()))));
                } else {
                    //原价和新价格都为空，隐藏整体
                    newPriceText.setVisibility(View.GONE);
                    oldPriceLayout.setVisibility(View.GONE);
                }
            }
            // The raw sales volume is shown here without unit conversion.
            salesCountText.setText("已售:" + vipService.getProductSalesVolume());
            ccNameText.setText("规格 : " + vipService.getCcName());


            if (vipService.getPomotionalLbel() != null && !"".equals(vipService.getPomotionalLbel()) && !"null".equals(vipService.getPomotionalLbel())) {
                promotionText.setText(vipService.getPomotionalLbel());
            } else {//特价促销
                promotionText.setVisibility(View.GONE);
            }

            if (vipService.getProductOriginalPrice() != null && !"".equals(vipService.getProductOriginalPrice()) && !"null".equals(vipService.getProductOriginalPrice())) {
                oldPriceText.setText(String.format(getString(R.string.price_format), priceFormat.format(Double.parseDouble(vipService.getProductOriginalPrice()))));

                //原价划掉
                oldPriceText.getPaint().setAntiAlias(true);//抗锯齿
                oldPriceText.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
                oldPriceText.setPaintFlags(Paint.ANTI_ALIAS_FLAG |Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                oldPriceLayout.setVisibility(View.GONE);
            }

            // The url field now points at the product page, but lastState still holds the address
            // saved in onCreate.
            url = vipService.getProductUrl();

            // 再加载URL
            boolean hasNetwork = NetworkUtil.isNetworkAvailable((Context) VipServiceSelfSupportDetailActivity.this);
            if (hasNetwork) {
                try {
                    webView.loadUrl(url);
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        }

    }

    /**
     * 增加商品点击量
     *
     * @param showLoading
     */
    @SuppressWarnings("rawtypes")
    private void loadPopup(boolean showLoading) {
        // Sends the user id and commodity id to the click-count endpoint; the parsed response is
        // not used further.
        if (popCallback == null) {
            popCallback = new JsonCallback(VipServiceSelfSupportDetailActivity.this, showLoading, false) {
                @Override
                public void onSuccess(String json, Call call, okhttp3.Response response) {
                    super.onSuccess(json, call, response);
                    ResponseParser.parse(json);
                }

                @Override
                public void onError(Call call, okhttp3.Response response, java.lang.Exception e) {
                    super.onError(call, response, e);
                }
            };
        }

        if (popParams == null) {
            popParams = new HashMap(2);
        } else {
            popParams.clear();
        }
        // UserSession.userId must hold a decimal integer string, since parseInt throws a
        // NumberFormatException on anything else.
        popParams.put("userId", Integer.parseInt(UserSession.userId));
        // Without a commodityId the product's own id is sent, or "0" when no product was passed
        // either.
        if (commodityId == null || "".equals(commodityId)) {
            popParams.put("commodityId", vipService != null ? vipService.getProductId() : "0");
        } else {
            popParams.put("commodityId", commodityId);
        }
        HttpRequest client = new HttpRequest();
        client.request(this, "mall/client/addCommodityPop.do", popParams, popCallback);
    }

    // 点击量回调
    private JsonCallback popCallback;
    /**
     * Reused across requests and cleared before each one, like goodsParams.
     */
    private Map popParams;

    /**
     * A result code of 10015 from any started activity is passed on to this activity's caller and
     * this page closes; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10015) { // 可直接finish自己
            setResult(10015);
            finish();
        }
    }

}
