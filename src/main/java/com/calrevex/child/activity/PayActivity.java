/*
 * Shows a checkout screen for one service package passed in as JSON, where the user picks a
 * quantity from 1 to 10, enters a contact phone and chooses Alipay or WeChat Pay. onCreate parses
 * the extra, binds the views and calls refreshView, which keeps totalAmount in step with the
 * quantity. submitOrder checks the phone and routes to requestAlipayOrder or requestWxOrder; both
 * send the same item list and the total in cents to the server. The Alipay branch runs PayTask on
 * a worker thread and returns its result through handler, while the WeChat branch goes through
 * PayManager callbacks. Every finished outcome except an unsupported WeChat client opens
 * MyVipServiceActivity and closes this screen.
 */
package com.calrevex.child.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.calrevex.child.adapter.ServiceItemAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.PayResult;
import com.calrevex.child.bean.ServiceDetail;
import com.calrevex.child.callback.PayCallback;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.PayManager;
import com.calrevex.child.util.PhoneUtils;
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

public class PayActivity extends BaseActivity {

    private ViewGroup projectLayout;
    private ListView projectList;
    private TextView titleView, priceView, countView, totalView;
    private EditText contactEdit;
    private ImageView wxChoseView, alipayChoseView, minusView, plusView;
    private Button payButton;

    /**
     * Raw JSON taken from the "serviceJson" intent extra; it is parsed into service once in
     * onCreate.
     */
    private String serviceJson;

    /**
     * 服务项目列表
     */
    private ServiceItemAdapter adapter;

    /**
     * 数量
     */
    private int quantity = 1;

    /**
     * 总金额
     */
    private String totalAmount = "0";

    /**
     * 手机号
     */
    private String phone = "";

    /**
     * US symbols force a dot as the decimal separator, so the strings this produces can be read
     * back by Double.parseDouble when the order amount is built, e.g. 12.5 becomes "12.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

    /**
     * Unit price taken from the discount price; it stays 0.0 when that string cannot be parsed.
     */
    private double price = 0.0;

    /**
     * 支付方式：1 支付宝，2 微信
     */
    private int payType = 1;

    /**
     * 服务详情实体类
     */
    private ServiceDetail service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_pay);
        titleText.setText(R.string.pay);
        // Initialised before any WeChat payment can start; goBack releases it again.
        PayManager.init(this);

        serviceJson = getIntent().getStringExtra("serviceJson");
        if (TextUtils.isEmpty(serviceJson)) {
            LogUtil.d("pay json====  null");
            ToastUtil.show(this, R.string.operation_fail);
        } else {
            LogUtil.d("pay json====" + serviceJson);
            try {
                // If Gson succeeds but the discount price fails to parse, service is already set,
                // so the screen still opens with a zero price after the failure toast.
                service = new Gson().fromJson(serviceJson, ServiceDetail.class);
                price = Double.parseDouble(service.getDiscountPrice());
            } catch (Exception e) {
                ToastUtil.show(this, R.string.operation_fail);
                LogUtil.e(e);
            }
        }
        // service is null only when the extra was empty or Gson threw; finishing here, before any
        // view lookup, lets all later code assume service is non-null.
        if (service == null) {
            LogUtil.d("service == null");
            finish();
            return;
        }

        // A saved default contact takes precedence, and AppConfig.phone is the fallback when none
        // is stored.
        phone = PrefsUtil.getString("default_contact");
        if (TextUtils.isEmpty(phone))
            phone = AppConfig.phone;
        projectLayout = (ViewGroup) findViewById(R.id.a_pay_lay_proj);
        projectList = (ListView) findViewById(R.id.a_pay_lv_proj);
        titleView = (TextView) findViewById(R.id.a_pay_tv_name);
        priceView = (TextView) findViewById(R.id.a_pay_tv_price);
        countView = (TextView) findViewById(R.id.a_pay_tv_count);
        totalView = (TextView) findViewById(R.id.a_pay_tv_total);
        contactEdit = (EditText) findViewById(R.id.a_pay_edt_contact);
        minusView = (ImageView) findViewById(R.id.a_pay_iv_minus);
        plusView = (ImageView) findViewById(R.id.a_pay_iv_plus);
        alipayChoseView = (ImageView) findViewById(R.id.a_pay_iv_zfb_chose);
        wxChoseView = (ImageView) findViewById(R.id.a_pay_iv_wx_chose);
        payButton = (Button) findViewById(R.id.a_pay_btn);

        findViewById(R.id.a_pay_lay_zfb).setOnClickListener(this);
        findViewById(R.id.a_pay_lay_wx).setOnClickListener(this);
        minusView.setOnClickListener(this);
        plusView.setOnClickListener(this);
        payButton.setOnClickListener(this);

        titleView.setText(service.getTitle());
        priceView.setText(String.format(getString(R.string.price_format), priceFormat.format(price)));
        // refreshView writes to countView, totalView, payButton and both stepper icons, so it has
        // to run after all of them are bound.
        refreshView();
        contactEdit.setText(phone);
        // Puts the cursor after the prefilled number so the user can edit from the end.
        contactEdit.setSelection(contactEdit.length());

        // The item list is shown whenever list is non-null, even if it is empty; it is hidden only
        // for null.
        if (service.list != null) {
            projectLayout.setVisibility(View.VISIBLE);
            adapter = new ServiceItemAdapter(this, service.list);
            projectList.setAdapter(adapter);
        } else {
            projectLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Ids not handled here fall through to BaseActivity's onClick.
        switch (v.getId()) {
            case R.id.a_pay_lay_zfb:
                // payType starts at 1, so Alipay is the default; tapping the method that is
                // already selected changes nothing.
                if (payType != 1) {
                    payType = 1;
                    alipayChoseView.setImageResource(R.drawable.icon_chose);
                    wxChoseView.setImageResource(R.drawable.icon_unchose);
                }
                break;
            case R.id.a_pay_lay_wx:
                if (payType != 2) {
                    payType = 2;
                    alipayChoseView.setImageResource(R.drawable.icon_unchose);
                    wxChoseView.setImageResource(R.drawable.icon_chose);
                }
                break;
            case R.id.a_pay_iv_minus:
                decreaseCount();
                break;
            case R.id.a_pay_iv_plus:
                increaseCount();
                break;
            case R.id.a_pay_btn:
                submitOrder();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Quantity never drops below 1; at 1 a toast is shown instead.
     */
    private void decreaseCount() {
        if (quantity != 1) {
            --quantity;
            refreshView();
        } else {
            ToastUtil.show(this, R.string.can_not_plus);
        }
    }

    /**
     * Quantity never rises above 10; at 10 a toast is shown instead.
     */
    private void increaseCount() {
        if (quantity != 10) {
            ++quantity;
            refreshView();
        } else {
            ToastUtil.show(this, R.string.can_not_add);
        }
    }

    /**
     * Recomputes totalAmount, which both order requests later convert to cents, and sets the
     * stepper icons so the end that has reached its limit looks disabled.
     */
    private void refreshView() {
        countView.setText(String.valueOf(quantity));
        // For example, a price of 19.9 times 3 gives 59.699999999999996, which formats as "59.70".
        totalAmount = priceFormat.format(price * quantity);
        totalView.setText(String.format(getString(R.string.price_format), totalAmount));
        payButton.setText(String.format(getString(R.string.total_format), totalAmount));

        if (quantity == 1) {
            minusView.setImageResource(R.drawable.minus_disabled);
            plusView.setImageResource(R.drawable.plus_available);
        } else if (quantity == 10) {
            plusView.setImageResource(R.drawable.plus_disabled);
            minusView.setImageResource(R.drawable.minus_available);
        } else {
            minusView.setImageResource(R.drawable.minus_available);
            plusView.setImageResource(R.drawable.plus_available);
        }
    }

    private void submitOrder() {
        // Re-read from the field so the order uses what the user typed, not the prefilled value.
        phone = contactEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, R.string.error_update_tel_msg33);
            return;
        }
        if (!PhoneUtils.isMobile(phone)) {
            ToastUtil.show(this, R.string.error_update_tel_msg4);
            return;
        }
        // Any payType other than 1 is treated as WeChat.
        if (payType == 1) {
            requestAlipayOrder();
        } else {
            requestWxOrder();
        }
    }

    /**
     * Written by handleAlipayResponse before startAlipay runs, then read on the pay thread.
     */
    private String orderInfo;

    /**
     * 调用支付宝支付
     */
    private void startAlipay() {
        // payV2 blocks until the payment flow ends, so it runs off the main thread, and the result
        // map is passed back through handler with what = 1.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);

                LogUtil.d("orderInfo==============" + orderInfo);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtil.d(result.toString());

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //支付宝支付
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // Only the status "9000" shows the success toast; every other status shows the
                    // failure toast, but both paths open MyVipServiceActivity and finish.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show(PayActivity.this, R.string.error_pay_success);
                    } else {
                        ToastUtil.show(PayActivity.this, R.string.error_pay_fail);
                    }
                    startActivity(new Intent(PayActivity.this, MyVipServiceActivity.class));
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private JsonCallback alipayCallback;

    private Map alipayParams;

    /**
     * 获取支付宝订单
     */
    private void requestAlipayOrder() {
        // Built lazily once and reused on later taps of the pay button.
        if (alipayCallback == null) {
            alipayCallback = new JsonCallback(this, true, false) {
                @Override
                public void onSuccess(String str, Call call, Response response) {
                    super.onSuccess(str, call, response);
                    ApiResult result = ResponseParser.parse(str);
                    // A null parse, code 10001 or missing data ends the attempt with the server
                    // message when present, otherwise a generic failure toast; no payment is
                    // started.
                    if (result == null || result.code == 10001 || result.data == null) {
                        if (result != null && result.msg != null) {
                            ToastUtil.showText(PayActivity.this, result.msg.toString());
                        } else {
                            ToastUtil.show(PayActivity.this, R.string.error_pay_fail);
                        }
                    } else {
                        handleAlipayResponse(result.data);
                    }
                }
            };
        }
        // The map is reused between taps, and each call overwrites the same keys with current
        // values.
        if (alipayParams == null)
            alipayParams = new HashMap();
        // A one-element JSON array describing the package, with every value, including the current
        // quantity, written as a quoted string.
        String Body = "[{\"originalPrice\":" + "\"" + service.getOriginalPrice() + "\",\"discountPrice\":" + "\"" + service.getDiscountPrice() + "\",\"quantity\":" + "\"" + quantity + "\",\"goodsID\":" + "\"" + service.getServicePackId() + "\",\"goodsName\":" + "\"" + service.getTitle() + "\",\"image\":" + "\"" + service.getImage() + "\"" + "}]";
        alipayParams.put("subject", service.getTitle());//商品名称
        alipayParams.put("phone", phone);//手机号
        alipayParams.put("sourceType", service.getSourceType());//商品类型
        alipayParams.put("attach", "");//附加数据
        alipayParams.put("outtradeno", "");//外部交易号
        alipayParams.put("Body", Body);//商品列表（JSON）
        // Converts the formatted total to cents; "59.70" gives 5970.0 before rounding, and
        // Math.round keeps floating error from truncating a value such as 5969.999 to 5969.
        alipayParams.put("total_amount", (int) Math.round(Double.parseDouble(totalAmount) * 100));//订单总价，单位分
        alipayParams.put("childId", AppConfig.childId);

        // The callback is given to the request and runs when the server replies.
        new HttpRequest().request(this, "alipay/client/getaliRepuest.do", alipayParams, alipayCallback);
    }

    /**
     * 从返回json对象中获取orderInfo，并调起支付宝支付
     */
    private void handleAlipayResponse(Object object) {
        try {
            // data must be a JSONObject holding "orderInfo"; a failed cast or missing key is only
            // logged, so the user sees no message and no payment starts.
            orderInfo = ((JSONObject) object).getString("orderInfo");
            startAlipay();
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    private JsonCallback wxCallback;

    private Map wxParams;

    /**
     * 请求微信订单
     */
    private void requestWxOrder() {
        if (wxCallback == null) {
            wxCallback = new JsonCallback(this, true, false) {
                @Override
                public void onSuccess(String str, Call call, Response response) {
                    super.onSuccess(str, call, response);
                    ApiResult result = ResponseParser.parse(str);
                    // Same failure rules as the Alipay callback: code 10001 or missing data stops
                    // the flow with a toast.
                    if (result == null || result.code == 10001 || result.data == null) {
                        if (result != null && result.msg != null) {
                            ToastUtil.showText(PayActivity.this, result.msg.toString());
                        } else {
                            ToastUtil.show(PayActivity.this, R.string.error_pay_fail);
                        }
                    } else {
                        handleWxResponse(result.data);
                    }
                }

                // Overridden without extra handling; the base class decides what the user sees on
                // a request error.
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            };
        }
        if (wxParams == null) {
            wxParams = new HashMap(10);
        }

        // Same item array as the Alipay request, sent under the "detail" key.
        String Body = "[{\"originalPrice\":" + "\"" + service.getOriginalPrice() + "\",\"discountPrice\":" + "\"" + service.getDiscountPrice() + "\",\"quantity\":" + "\"" + quantity + "\",\"goodsID\":" + "\"" + service.getServicePackId() + "\",\"goodsName\":" + "\"" + service.getTitle() + "\",\"image\":" + "\"" + service.getImage() + "\"" + "}]";
        wxParams.put("body", service.getTitle());//商品描述
        wxParams.put("attach", "");//附加数据
        wxParams.put("outtradeno", "");//外部交易号
        wxParams.put("phone", phone);//手机号
        wxParams.put("sourceType", service.getSourceType());//商品类型
        wxParams.put("detail", Body);//商品列表(JSON)
        // Amount in cents, computed the same way as total_amount for Alipay.
        wxParams.put("total_fee", (int) Math.round(Double.parseDouble(totalAmount) * 100));//总价格（分）
        wxParams.put("childId", AppConfig.childId);

        new HttpRequest().request(this, "wxpay/client/getWeinXinRequest.do", wxParams, wxCallback);
    }

    /**
     * 调起微信支付
     */
    private void handleWxResponse(Object object) {
        try {
            // The WeChat payload is read from "result"; this local shadows the field, and an empty
            // value ends silently with no message.
            String orderInfo = ((JSONObject) object).getString("result");
            if (TextUtils.isEmpty(orderInfo))
                return;
            LogUtil.d("orderInfo=====" + orderInfo);
            // Success, failure and cancel each show a toast and then leave for
            // MyVipServiceActivity; onNotSupport only shows a toast and keeps the screen open so
            // Alipay can still be chosen.
            PayManager.pay(orderInfo, new PayCallback() {
                @Override
                public void onSuccess(PayResp response) {
                    LogUtil.d("支付成功");
                    ToastUtil.show(PayActivity.this, R.string.error_pay_success);
                    startActivity(new Intent(PayActivity.this, MyVipServiceActivity.class));
                    finish();
                }

                @Override
                public void onFail(int error) {
                    LogUtil.d("支付失败" + error);
                    ToastUtil.show(PayActivity.this, R.string.error_pay_fail);
                    startActivity(new Intent(PayActivity.this, MyVipServiceActivity.class));
                    finish();
                }

                @Override
                public void onCancel() {
                    LogUtil.d("支付取消");
                    ToastUtil.show(PayActivity.this, R.string.error_pay_cancel);
                    startActivity(new Intent(PayActivity.this, MyVipServiceActivity.class));
                    finish();
                }

                @Override
                public void onNotSupport() {
                    LogUtil.d("不支持微信支付");
                    ToastUtil.show(PayActivity.this, R.string.error_pay_not_support);
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    @Override
    protected void goBack() {
        // Releases PayManager before the base class handles going back, pairing with the init in
        // onCreate.
        PayManager.release();
        super.goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, so held-key repeats do not call goBack again;
        // super.onKeyDown still runs for every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
