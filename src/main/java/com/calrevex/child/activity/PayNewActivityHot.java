/*
 * Shows an order confirmation for one HotVipService item taken from the "hotgoods" extra, and lets
 * the user pick a quantity from 1 to 10, a delivery address and a payment channel, then pays
 * through Alipay or WeChat Pay. Every quantity change ends in refreshPrice, which keeps totalPrice
 * as a two-decimal string; both order requests parse that string and send the amount in cents. The
 * address lives in addr: onResume loads it from the "addrData" preferences, or the address list
 * screen's result replaces it, and the pay button writes it back before submitOrder runs.
 * submitOrder posts an order request to the server. On success the Alipay path runs PayTask on a
 * worker thread and reports back through payHandler, while the WeChat path hands the server's
 * result to PayManager. Every outcome except "not supported" ends by opening MyVipServiceActivity
 * and closing this screen.
 */
package com.calrevex.child.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.AddrInfo;
import com.calrevex.child.bean.HotVipService;
import com.calrevex.child.bean.PayResult;
import com.calrevex.child.callback.PayCallback;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.PayManager;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 支付
 */

public class PayNewActivityHot extends BaseActivity {

    private TextView ccNameView;
    private ImageView productPic;
    private TextView productTitle;
    private TextView priceView;
    private EditText countEdit;
    private TextView totalView;
    private TextView payButton;
    private TextView totalAllView;
    private ImageView minusBtn;
    private ImageView plusBtn;
    private ImageView zfbChoose;
    private ImageView wxChoose;
    private RelativeLayout addAddrLayout;
    private RelativeLayout addrLayout;
    /**
     * Number of items ordered; the text watcher, decreaseCount and increaseCount keep it within
     * 1..10.
     */
    private int quantity = 1;
    /**
     * price times quantity, formatted by priceFormat (for example "37.50"); only refreshPrice
     * writes it, and both order requests parse it back to compute the amount in cents.
     */
    private String totalPrice = "0";
    private String contact = "";
    /**
     * Order string taken from the server's Alipay response in handleAlipayResponse, set just
     * before startAlipay reads it on the worker thread.
     */
    private String orderInfo;

    /**
     * US symbols force a dot as the decimal separator, so Double.parseDouble can read totalPrice
     * back on any device locale; the "0.00" pattern always gives two decimals, so 37.5 becomes
     * "37.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Unit price parsed in onCreate, preferring the product price over the original price; it
     * stays 0.00 when both are missing.
     */
    private double price = 0.00d;

    private TextView receiverNameView;
    private TextView addrView;
    private TextView phoneView;

    /**
     * Assigned in onResume from the "addrData" preference file; loadAddr reads from it and the pay
     * button writes to it, so both rely on onResume having run first.
     */
    public static SharedPreferences addrPrefs;
    /**
     * Current delivery address; an id of -1 means none is chosen, which shows the add-address row
     * and makes submitOrder refuse to continue.
     */
    private AddrInfo addr;

    /**
     * 1 selects the Alipay path and 2 the WeChat path in submitOrder; the two payment rows in
     * onClick switch it.
     */
    private int payType = 1;
    /**
     * Created on the first Alipay request and reused; every request overwrites the same keys.
     */
    private Map alipayParams;
    /**
     * Both callbacks are built on first use and reused for later requests of the same channel.
     */
    private JsonCallback alipayCallback;
    private JsonCallback wxCallback;
    private Map wxParams;
    private HotVipService hotGoods;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so handleMessage can touch views even though startAlipay sends from a worker
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; startAlipay sends it with the result map returned by
            // payV2.
            switch (msg.what) {
                case 1:
                    // 支付宝付款
                    // 获取 PayResult 对象，处理自己要做的事情
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为"9000"则支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // Any status other than "9000", including cancellation, shows the failure
                        // toast.
                        ToastUtil.show(PayNewActivityHot.this, R.string.error_pay_success);
                    } else {
                        ToastUtil.show(PayNewActivityHot.this, R.string.error_pay_fail);
                    }
                    // Both on success and on failure, the user is sent to MyVipServiceActivity and
                    // this screen closes.
                    startActivity(new Intent(PayNewActivityHot.this, MyVipServiceActivity.class));
                    finish();
            }
        }
    };
    /**
     * Becomes true when the address list returns an address, so the following onResume keeps that
     * choice instead of reloading the stored default.
     */
    private boolean addrReturned = false;//是否刚从收货地址列表界面跳转回来

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_pay_new);
        titleView.setText(R.string.sure_order);

        //微信SDK注册
        PayManager.register(this);
        // The product to buy arrives as a Serializable under "hotgoods".
        hotGoods = (HotVipService) getIntent().getSerializableExtra("hotgoods");
        if (hotGoods == null) {
            LogUtil.debug("service == null");
            finish();
        }
        // Falls back to AppConfig.phone when no "default_contact" preference is stored.
        contact = PrefsUtil.getString("default_contact");
        if (TextUtils.isEmpty(contact)) {
            contact = AppConfig.phone;
        }
        productPic = (ImageView) findViewById(R.id.imageView_pay_new_pic);
        productTitle = (TextView) findViewById(R.id.tv_pay_new_title);
        ccNameView = (TextView) findViewById(R.id.tv_pay_new_ccname);
        priceView = (TextView) findViewById(R.id.tv_pay_new_price);
        countEdit = (EditText) findViewById(R.id.a_pay_tv_count);
        totalView = (TextView) findViewById(R.id.a_pay_tv_total);
        totalAllView = (TextView) findViewById(R.id.a_pay_tv_total_all);
        receiverNameView = (TextView) findViewById(R.id.textView9);
        addrView = (TextView) findViewById(R.id.textView10);
        phoneView = (TextView) findViewById(R.id.textView11);
        minusBtn = (ImageView) findViewById(R.id.a_pay_iv_minus);
        plusBtn = (ImageView) findViewById(R.id.a_pay_iv_plus);
        zfbChoose = (ImageView) findViewById(R.id.a_pay_iv_zfb_chose);
        wxChoose = (ImageView) findViewById(R.id.a_pay_iv_wx_chose);
        payButton = (TextView) findViewById(R.id.a_pay_btn);

        // All registered clicks go to onClick, which dispatches them on the view id.
        findViewById(R.id.a_pay_lay_zfb).setOnClickListener(this);
        findViewById(R.id.a_pay_lay_wx).setOnClickListener(this);

        addAddrLayout = (RelativeLayout) findViewById(R.id.rl_pay_new_add_addr);
        addrLayout = (RelativeLayout) findViewById(R.id.rl_pay_new_addr);
        addAddrLayout.setOnClickListener(this);
        addrLayout.setOnClickListener(this);
        minusBtn.setOnClickListener(this);
        plusBtn.setOnClickListener(this);
        payButton.setOnClickListener(this);
        if (hotGoods != null) {
            productTitle.setText(hotGoods.getProductName());
            // The price strings may be null, empty or the literal text "null". The discounted
            // price wins; otherwise the original price is used; otherwise price stays 0.
            if (hotGoods.getProductPrice() != null && !"".equals(hotGoods.getProductPrice()) && !"null".equals(hotGoods.getProductPrice())) {
                price = Double.parseDouble(hotGoods.getProductPrice());
            } else if (hotGoods.getProductOriginalPrice() != null && !"".equals(hotGoods.getProductOriginalPrice()) && !"null".equals(hotGoods.getProductOriginalPrice())) {
                price = Double.parseDouble(hotGoods.getProductOriginalPrice());
            }
            // price_format is a string resource template filled with the two-decimal price.
            priceView.setText(String.format(getString(R.string.price_format), priceFormat.format(price)));
            ccNameView.setText("规格 : "+hotGoods.getCcName());
            ImageOptions.imageLoader.displayImage((hotGoods.getProductImage()), productPic, ImageOptions.options);
        }

        // The initial quantity is written before the watcher is attached, so this setText does not
        // trigger it; refreshPrice then fills the totals and the +/- images.
        countEdit.setText(String.valueOf(quantity));
        countEdit.setSelection(String.valueOf(quantity).length());
        refreshPrice();

        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Integer.parseInt throws on text it cannot read, such as a number beyond int
                // range; the catch only logs it, leaving quantity as it was.
                try {
                    if (countEdit.getText().toString() != null && !"".equalsIgnoreCase(countEdit.getText().toString())) {
                        quantity = Integer.parseInt(countEdit.getText().toString());
                        // Clamps out-of-range input with a toast: typing 25 becomes 10, and typing
                        // 0 becomes 1.
                        if (quantity > 10) {
                            quantity = 10;
                            ToastUtil.show(PayNewActivityHot.this, R.string.can_not_add_10);
                        } else if (quantity < 1) {
                            quantity = 1;
                            ToastUtil.show(PayNewActivityHot.this, R.string.can_not_plus_1);
                        }
                    } else {
                        // An emptied field counts as 1, with no toast.
                        quantity = 1;
                    }
                    // The watcher is detached while the clamped value is written back, because
                    // setText inside afterTextChanged would otherwise call this method again; the
                    // cursor is then moved to the end.
                    countEdit.removeTextChangedListener(this);
                    countEdit.setText(String.valueOf(quantity));
                    countEdit.setSelection(String.valueOf(quantity).length());
                    countEdit.addTextChangedListener(this);
                    refreshPrice();
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the reload when an address was just picked on the list screen.
        if(!addrReturned){
            // addrPrefs is first assigned here, before loadAddr and any click can use it.
            addrPrefs = getSharedPreferences("addrData", MODE_PRIVATE);
            loadAddr();
            // An id of -1 (no stored address) shows the add-address row; otherwise the filled
            // address row is shown.
            if(addr.getId() != -1){
                addAddrLayout.setVisibility(View.GONE);
                addrLayout.setVisibility(View.VISIBLE);
                receiverNameView.setText(addr.getReceiverName());
                addrView.setText(addr.getArea() + addr.getAddress());
                phoneView.setText(addr.getPhone());
            }else{
                addAddrLayout.setVisibility(View.VISIBLE);
                addrLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 加载默认收货地址
     */
    private void loadAddr() {
        if(addr != null){
            addr = null;
        }
        // Rebuilds addr from "addrData" using -1 ids, zero dates and empty strings as defaults, so
        // an empty file yields an address with id -1.
        addr = new AddrInfo();
        addr.setId(addrPrefs.getInt("id", -1));
        addr.setUserId(addrPrefs.getInt("userId", -1));
        addr.setIsUse(addrPrefs.getInt("isUse", -1));
        addr.setCreateDate(addrPrefs.getLong("createDate", 0));
        addr.setUpdateDate(addrPrefs.getLong("updateDate", 0));
        addr.setPhone(addrPrefs.getString("phone", ""));
        addr.setReceiverName(addrPrefs.getString("receiverName", ""));
        addr.setArea(addrPrefs.getString("area", ""));
        addr.setAddress(addrPrefs.getString("address", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_pay_btn:
                // Stores the current addr back into "addrData" with a synchronous commit before
                // ordering, so an address picked from the list becomes the default that onResume
                // loads next time.
                addrPrefs.edit().putInt("userId", addr.getUserId()).putInt("id", addr.getId()).putInt("isUse", addr.getIsUse()).putLong("createDate", addr.getCreateDate()).putLong("updateDate", addr.getUpdateDate()).putString("phone", addr.getPhone()).putString("receiverName", addr.getReceiverName()).putString("area", addr.getArea()).putString("address", addr.getAddress()).commit();
                submitOrder();
                break;
            case R.id.a_pay_iv_minus:
                decreaseCount();
                break;
            case R.id.a_pay_iv_plus:
                increaseCount();
                break;
            // Tapping the row that is already selected does nothing; otherwise the two check
            // images swap.
            case R.id.a_pay_lay_zfb:
                if (payType != 1) {
                    payType = 1;
                    zfbChoose.setImageResource(R.drawable.icon_chose);
                    wxChoose.setImageResource(R.drawable.icon_unchose);
                }
                break;
            case R.id.a_pay_lay_wx:
                if (payType != 2) {
                    payType = 2;
                    zfbChoose.setImageResource(R.drawable.icon_unchose);
                    wxChoose.setImageResource(R.drawable.icon_chose);
                }
                break;
            case R.id.rl_pay_new_add_addr://+号添加收货地址
                // Request code 1; the returned address is handled in onActivityResult when the
                // list answers with result code -2.
                startActivityForResult(new Intent(this,PlaceOfReceiptListActivity.class),1);
                break;
            case R.id.rl_pay_new_addr:
                Bundle bundle = new Bundle();
                bundle.putSerializable("addr",addr);
                // When an address is already shown, the list is opened with type 1 and the current
                // addr under "addr".
                startActivityForResult(new Intent(this,PlaceOfReceiptListActivity.class).putExtra("type",1).putExtras(bundle),1);
                break;
            default:
                // Any other id is handled by BaseActivity.
                super.onClick(v);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code -2 is handled, and requestCode is not checked; any other result leaves
        // addr and addrReturned untouched.
        if(resultCode == -2){
            if(data != null){
                addrReturned = true;
                if(addr != null){
                    addr = null;
                }
                // The chosen address comes back under "addrback" and follows the same show/hide
                // rule on id -1 as onResume.
                addr = (AddrInfo)data.getSerializableExtra("addrback");
                if(addr.getId() != -1){
                    addAddrLayout.setVisibility(View.GONE);
                    addrLayout.setVisibility(View.VISIBLE);
                    receiverNameView.setText(addr.getReceiverName());
                    addrView.setText(addr.getArea() + addr.getAddress());
                    phoneView.setText(addr.getPhone());
                }else{
                    addAddrLayout.setVisibility(View.VISIBLE);
                    addrLayout.setVisibility(View.GONE);
                }
            }else{
                // A -2 result with no data clears the flag, so the next onResume reloads the
                // stored default.
                addrReturned = false;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 减少数量
     */
    private void decreaseCount() {
        // At 1 it shows a toast instead of going lower. The setText below also fires the text
        // watcher, which re-parses the same value and calls refreshPrice once more.
        if (quantity != 1) {
            quantity--;
            countEdit.setText(String.valueOf(quantity));
            countEdit.setSelection(String.valueOf(quantity).length());
            refreshPrice();
        } else {
            ToastUtil.show(this, R.string.can_not_plus);
        }
    }

    /**
     * 增加数量
     */
    private void increaseCount() {
        // At 10 it shows a toast instead of going higher; as in decreaseCount, the setText fires
        // the text watcher too.
        if (quantity != 10) {
            quantity++;
            countEdit.setText(String.valueOf(quantity));
            countEdit.setSelection(String.valueOf(quantity).length());
            refreshPrice();
        } else {
            ToastUtil.show(this, R.string.can_not_add);
        }
    }

    /**
     * 刷新费用
     */
    private void refreshPrice() {
        // For example, price 12.5 with quantity 3 gives "37.50", shown in both total views.
        totalPrice = priceFormat.format(price * quantity);
        totalView.setText(String.format(getString(R.string.price_format), totalPrice));
        totalAllView.setText(String.format(getString(R.string.price_format), totalPrice));
        // At the bounds the matching button image is greyed: minus at 1, plus at 10.
        if (quantity == 1) {
            minusBtn.setImageResource(R.drawable.minus_disabled);
            plusBtn.setImageResource(R.drawable.plus_available);
        } else if (quantity == 10) {
            plusBtn.setImageResource(R.drawable.plus_disabled);
            minusBtn.setImageResource(R.drawable.minus_available);
        } else {
            minusBtn.setImageResource(R.drawable.minus_available);
            plusBtn.setImageResource(R.drawable.plus_available);
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {

        // Blocks ordering until an address with an id other than -1 is chosen.
        if (addr == null || addr.getId() == -1) {
            ToastUtil.show(this, "请选择收货地址");
            return;
        }

        // Any payType other than 1 takes the WeChat path.
        if (payType == 1) {
            requestAlipayOrder();
        } else {
            requestWxOrder();
        }
    }

    /**
     * 启动支付
     */
    private void startAlipay() {
        // Runs on the new thread started below. The result map of payV2 is wrapped in a message
        // with what 1 and sent to payHandler, which handles it on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayNewActivityHot.this);
                LogUtil.debug("orderInfo==============" + orderInfo);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtil.debug(result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 请求订单信息
     */
    private void requestAlipayOrder() {
        if (alipayCallback == null) {
            alipayCallback = new JsonCallback(this, true,
                    false) {

                @Override
                public void onSuccess(String response, Call call, Response response2) {
                    super.onSuccess(response, call, response2);
                    ApiResult result = ResponseParser.parse(response);
                    // A reply counts as success when it parses, its code is not 10001 and it
                    // carries data; otherwise the server's message is shown, or a generic failure
                    // string if there is none.
                    if (result != null && result.code != 10001 && result.data != null) {
                        handleAlipayResponse(result.data);
                    } else if (result != null && result.message != null) {
                        ToastUtil.show(PayNewActivityHot.this, result.message.toString());
                    } else {
                        ToastUtil.show(PayNewActivityHot.this, R.string.error_pay_fail);
                    }
                }
            };
        }
        if (alipayParams == null) {
            alipayParams = new HashMap<>(10);
        }
        // Builds the goods list as a one-element JSON array by concatenation. If the product price
        // is the text "null", discountPrice falls back to the original price, and an original
        // price of "null" is sent as 0.
        String bodyStr = "[{\"originalPrice\":\"" + ("null".equals(hotGoods.getProductOriginalPrice()) ? 0 : hotGoods
                .getProductOriginalPrice()) + "\",\"discountPrice\":\"" + ("null".equals(hotGoods.getProductPrice()) ?
                hotGoods
                        .getProductOriginalPrice() : hotGoods.getProductPrice()) + "\",\"quantity\":\"" + quantity + "\","
                + "\"goodsID\":\""+hotGoods.getProductId()+"\"," + "\"goodsName\":\""+hotGoods.getProductName()+"\","
                + "\"image\":\""+hotGoods.getProductImage()+"\",\"ccName\":\""+hotGoods.getCcName()+"\"}]";
        alipayParams.put("subject", hotGoods.getProductName());
        alipayParams.put("phone", addr.getPhone());
        alipayParams.put("sourceType", "" + hotGoods.getProductType());
        alipayParams.put("source", ""+hotGoods.getProductProvider());
        alipayParams.put("attach", "");
        alipayParams.put("outtradeno", "");
        alipayParams.put("addressId", addr.getId());
        alipayParams.put("Body", bodyStr);
        // Amount in cents, from the already rounded totalPrice: "37.50" gives 3750. Math.round is
        // needed because binary doubles drift, for example 0.29 * 100 evaluates to
        // 28.999999999999996, which an int cast alone would turn into 28.
        alipayParams.put("total_amount", (int) Math.round(Double.parseDouble(totalPrice) * 100));
        alipayParams.put("childId", AppConfig.childId);
        // The reply arrives in alipayCallback, which leads to handleAlipayResponse.
        new HttpRequest().post(this, "alipay/client/getaliRepuest.do", alipayParams,
                alipayCallback);
    }

    /**
     * 处理订单信息
     */
    private void handleAlipayResponse(Object data) {
        try {
            // If data is not a JSONObject or has no "orderInfo" key, the exception is only logged
            // and no payment starts.
            orderInfo = ((JSONObject) data).getString("orderInfo");
            LogUtil.info("orderInfo:===========" + orderInfo);
            startAlipay();
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * 请求微信订单
     */
    private void requestWxOrder() {
        if (wxCallback == null) {
            wxCallback = new JsonCallback(this, true,
                    false) {

                @Override
                public void onSuccess(String response, Call call, Response response2) {
                    super.onSuccess(response, call, response2);
                    ApiResult result = ResponseParser.parse(response);
                    // Same success rule as the Alipay callback: code not 10001 and data present.
                    if (result != null && result.code != 10001 && result.data != null) {
                        handleWxResponse(result.data);
                    } else if (result != null && result.message != null) {
                        ToastUtil.show(PayNewActivityHot.this, result.message.toString());
                    } else {
                        ToastUtil.show(PayNewActivityHot.this, R.string.error_pay_fail);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            };
        }
        if (wxParams == null) {
            wxParams = new HashMap<>(10);
        }
        // Same goods array as in requestAlipayOrder, sent here under "detail", while "body"
        // carries only the product name.
        String bodyStr = "[{\"originalPrice\":\"" + ("null".equals(hotGoods.getProductOriginalPrice()) ? 0 : hotGoods
                .getProductOriginalPrice()) + "\",\"discountPrice\":\"" + ("null".equals(hotGoods.getProductPrice()) ?
                hotGoods
                        .getProductOriginalPrice() : hotGoods.getProductPrice()) + "\",\"quantity\":\"" + quantity + "\","
                + "\"goodsID\":\""+hotGoods.getProductId()+"\"," + "\"goodsName\":\""+hotGoods.getProductName()+"\","
                + "\"image\":\""+hotGoods.getProductImage()+"\",\"ccName\":\""+hotGoods.getCcName()+"\"}]";
        wxParams.put("body", hotGoods.getProductName());
        wxParams.put("attach", "");
        wxParams.put("outtradeno", "");
        wxParams.put("phone", addr.getPhone());
        wxParams.put("sourceType", "" + hotGoods.getProductType());
        wxParams.put("addressId", addr.getId());
        // The provider value goes in as it is, whereas the Alipay request turns it into a string
        // first.
        wxParams.put("source", hotGoods.getProductProvider());
        wxParams.put("detail", bodyStr);
        // Same cents conversion as total_amount: "37.50" becomes 3750.
        wxParams.put("total_fee", (int) Math.round(Double.parseDouble(totalPrice) * 100));
        wxParams.put("childId", AppConfig.childId);
        new HttpRequest().post(this, "wxpay/client/getWeinXinRequest.do", wxParams, wxCallback);
    }

    /**
     * 处理微信订单信息
     */
    private void handleWxResponse(Object data) {
        try {
            // The server's "result" string is handed to PayManager.pay unchanged; an empty value
            // ends the flow with no message.
            String xmlStr = ((JSONObject) data).getString("result");
            if (TextUtils.isEmpty(xmlStr)) {
                return;
            }
            LogUtil.debug("orderInfo=====" + xmlStr);

            // Success, failure and cancellation all open MyVipServiceActivity and close this
            // screen; only onNotSupported keeps the user here, where Alipay can still be chosen.
            PayManager.pay(xmlStr, new PayCallback() {
                @Override
                public void onSuccess(PayResp resp) {
                    LogUtil.debug("支付成功");
                    ToastUtil.show(PayNewActivityHot.this, R.string.error_pay_success);
                    startActivity(new Intent(PayNewActivityHot.this, MyVipServiceActivity.class));
                    finish();
                }

                @Override
                public void onFail(int code) {
                    LogUtil.debug("支付失败" + code);
                    ToastUtil.show(PayNewActivityHot.this, R.string.error_pay_fail);
                    startActivity(new Intent(PayNewActivityHot.this, MyVipServiceActivity.class));
                    finish();
                }

                @Override
                public void onCancel() {
                    LogUtil.debug("支付取消");
                    ToastUtil.show(PayNewActivityHot.this, R.string.error_pay_cancel);
                    startActivity(new Intent(PayNewActivityHot.this, MyVipServiceActivity.class));
                    finish();
                }

                @Override
                public void onNotSupported() {
                    LogUtil.debug("不支持微信支付");
                    ToastUtil.show(PayNewActivityHot.this, R.string.error_pay_not_support);
                }
            });
        } catch (Exception e) {
            LogUtil.error(e);

        }

    }

    @Override
    protected void onBack() {
        //释放微信SDK资源
        PayManager.unregister();
        // Pairs with PayManager.register in onCreate.
        super.onBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key runs onBack; the event still reaches
        // super.onKeyDown afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
