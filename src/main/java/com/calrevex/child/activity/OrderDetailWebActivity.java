/*
 * Shows an order page in a WebView and lets the page's JavaScript, through the interface
 * registered as "Order", delete, cancel, inspect or pay for orders. Delete and cancel each go
 * through a reused confirm dialog and then a server request; a successful delete closes the
 * screen, and a successful cancel reloads the page. Payment starts when the page passes order JSON
 * to pay(), which fills orderDetail and selectedOrder and opens a PayDialog. The dialog's two
 * buttons request a signed order from the server, one for Alipay and one for Weixin, and hand the
 * reply to the matching SDK. The session token is appended to url in onCreate, and loadWebPage
 * loads that url as it stands.
 */
package com.calrevex.child.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.calrevex.child.bean.OrderDetailForWeb;
import com.calrevex.child.bean.OrderForWeb;
import com.calrevex.child.bean.PayResult;
import com.calrevex.child.callback.PayCallback;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PayManager;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.dialog.ConfirmCallback;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.PayDialog;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

public class OrderDetailWebActivity extends BaseWebActivity {
    /**
     * Filled by pay(); its first orderGoods entry supplies the goods fields for both payment
     * requests.
     */
    private OrderDetailForWeb orderDetail;
    /**
     * selectedOrder is the order the pay dialog was last opened for; both pay listeners do nothing
     * while it is null.
     */
    private OrderForWeb selectedOrder,orderForWeb;
    //取消订单
    private JsonCallback cancelOrderCallback;
    private ConfirmDialog cancelConfirmDialog;
    private String cancelOrderNo;

    //删除订单
    private JsonCallback deleteOrderCallback;
    private ConfirmDialog deleteConfirmDialog;
    private String deleteOrderNo;

    //支付
    private JsonCallback alipayCallback;
    private JsonCallback weixinCallback;
    /**
     * Signed order string from the server, read by the Alipay thread in startAlipaySdk rather than
     * passed to it.
     */
    private String alipayOrderInfo;
    /**
     * Raw maps created once and reused across attempts; every key is put again on each request, so
     * a new attempt replaces the previous order's values.
     */
    private Map alipayParams, weixinParams;

    /**
     * Passed to PayDialog as its cancel listener, and it starts the Weixin order request rather
     * than dismissing anything.
     */
    private View.OnClickListener payCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedOrder != null) {
                requestWeixinOrder();
            }

        }
    };
    /**
     * Passed to PayDialog as its confirm listener, and it starts the Alipay order request.
     */
    private View.OnClickListener payConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedOrder != null) {
                requestAlipayOrder();
            }
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url += "&token=" + PrefsUtil.getString(PrefsUtil.SESSION_KEY);
            } else {
                url += "?token=" + PrefsUtil.getString(PrefsUtil.SESSION_KEY);
            }
        }

        // Exposes this activity's @JavascriptInterface methods to the page as the object Order,
        // e.g. Order.cancelOrder(no).
        webView.addJavascriptInterface(this, "Order");
        setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links on the page's own host stay inside this WebView; anything else is
                // handed to the system so another app can open it.
                String home = OrderDetailWebActivity.this.url;
                // The host check uses the tokenized page url; a tel: link or a link to another
                // host goes to ACTION_VIEW instead, and if no app handles it the exception is
                // logged and nothing opens.
                if ((url.startsWith("http:") || url.startsWith("https:")) && home != null
                        && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(home).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.error(e);
                    }
                }
                // Returning true means the WebView never loads the original request itself,
                // including for same-host web links, which are loaded by the explicit loadUrl above.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Page state 2 is used for a load error, distinct from state 1, which loadWebPage
                // sets when no network is available.
                setErrorVisible(true);
                setPageState(2);
            }
        });
    }
    @Override
    protected void loadWebPage() {
        super.loadWebPage();
        // When offline, the WebView is never asked to load; the error view is shown with state 1
        // instead.
        if (NetworkUtil.isNetworkAvailable(this)) {
            try {
                webView.loadUrl(url);
            } catch (Exception e) {
                LogUtil.error(e);
            }
        } else {
            setErrorVisible(true);
            setPageState(1);
        }
    }
    //======================================================javascript interface==================================
    @JavascriptInterface
    public void delOrder(String orderNo) {
        // Called from the page; nothing is deleted until the user confirms in the dialog.
        showDeleteConfirm(orderNo);
    }
    private void showDeleteConfirm(final String orderNo) {
        // The dialog is created once and then reused; its confirm listener reads the order
        // number stored on the latest call.
        deleteOrderNo = orderNo;
        if (deleteConfirmDialog == null) {
            deleteConfirmDialog = new ConfirmDialog(this, R.string.cancel_order_sure2, new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    deleteOrder(deleteOrderNo);
                }
            });
        }
        deleteConfirmDialog.show();
    }

    /**
     * The callback is built once and reused; code 10000 counts as success, which toasts and closes
     * the activity, while a failed parse or any other code shows the failure toast.
     */
    private void deleteOrder(String orderNo) {
        if (deleteOrderCallback == null) {
            deleteOrderCallback = new JsonCallback(this, true, false) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    ApiResult r = ResponseParser.parse(s);
                    if (r!=null && r.code == 10000) {
                        ToastUtil.show(OrderDetailWebActivity.this, R.string.error_delete_success);
                        OrderDetailWebActivity.this.finish();
                    } else {
                        ToastUtil.show(OrderDetailWebActivity.this, R.string.error_delete_fail);
                    }
                }
            };
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        HttpRequest request = new HttpRequest();
        request.send(this, "order/client/deleteOrder.do", params, deleteOrderCallback);
    }

    //======================================================javascript interface==================================
    @JavascriptInterface
    public void cancelOrder(String orderNo){
        showCancelConfirm(orderNo);
    }
    private void showCancelConfirm(final String orderNo) {
        // Created once like the delete dialog; the listener reads the order number stored on
        // the latest call.
        cancelOrderNo = orderNo;
        if (cancelConfirmDialog == null) {
            cancelConfirmDialog = new ConfirmDialog(this, R.string.cancel_order_sure, new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    closeTrade(cancelOrderNo);
                }
            });

        }
        cancelConfirmDialog.show();
    }

    /**
     * Same pattern as deleteOrder, except that on code 10000 the page is reloaded through
     * loadWebPage instead of the activity closing; other results only toast.
     */
    private void closeTrade(String orderNo) {
        if (cancelOrderCallback == null) {
            cancelOrderCallback = new JsonCallback(this, true, false) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    ApiResult r = ResponseParser.parse(s);
                    if (r != null && r.code == 10000) {
                        ToastUtil.show(OrderDetailWebActivity.this, R.string.error_cancel_success);
                        OrderDetailWebActivity.this.loadWebPage();
                    } else {
                        ToastUtil.show(OrderDetailWebActivity.this, R.string.error_cancel_fail);
                    }
                }
            };
        }

        Map<String, String> params = new HashMap<>(1);
        params.put("orderNo", orderNo);
        HttpRequest request = new HttpRequest();
        request.send(this, "order/client/tradeClose.do", params, cancelOrderCallback);
    }
    //======================================================javascript interface==================================
    @JavascriptInterface
    public void lookDetail(String id){
        // Opens the detail screen, passing the page's id unchanged as the "commodityId" extra.
        startActivity(new Intent(this, VipServiceSelfSupportDetailActivity.class).putExtra("commodityId",id));
    }

    @Override
    @JavascriptInterface
    public boolean pay(String orderInfo) {
        LogUtil.debug("h5 return orderInfo："+orderInfo);

        // Expects API-style JSON whose data object is the order detail and whose "order" field,
        // taken as text, is parsed a second time as OrderForWeb.
        if (!TextUtils.isEmpty(orderInfo)) {

            try {
                ApiResult r = ResponseParser.parse(orderInfo);

                JSONObject o = (JSONObject) r.data;
                orderDetail = new Gson().fromJson(o.toString(),OrderDetailForWeb.class);
                String order = o.getString("order");
                orderForWeb = new Gson().fromJson(order,OrderForWeb.class);
                showPayDialog(orderForWeb);
            } catch (Exception e) {
                LogUtil.error(e);
            }
        }
        // Returns false on every path; the payment outcome arrives later through the dialog
        // listeners and SDK callbacks.
        return false;
    }


    /**
     * A null order shows nothing; otherwise selectedOrder is set before the dialog opens so that
     * both listeners act on this order.
     */
    private void showPayDialog(OrderForWeb orderForWeb) {
        if (orderForWeb != null) {
            selectedOrder = orderForWeb;
            PayDialog dialog = new PayDialog(this, orderForWeb, payConfirmListener, payCancelListener);
            dialog.show();
        }
    }

    //==============================================order pay============================================

    @SuppressLint("HandlerLeak")
    private Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what == 1 are handled, and those are sent by startAlipaySdk
            // carrying the SDK's result map.
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show(OrderDetailWebActivity.this, R.string.error_pay_success);
                        // Success closes the activity; any other status, including a user cancel,
                        // only shows the failure toast.
                        finish();
                    } else {
                        ToastUtil.show(OrderDetailWebActivity.this, R.string.error_pay_fail);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * payV2 blocks until the Alipay flow finishes, so it runs on a new thread and posts its result
     * to payResultHandler, which was created with the activity on the main thread and shows its
     * toasts there.
     */
    private void startAlipaySdk() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask对象
                PayTask alipay = new PayTask(OrderDetailWebActivity.this);
                // 调用支付接口，获取支付结果
                LogUtil.debug("orderInfo==============" + alipayOrderInfo);
                Map<String, String> result = alipay.payV2(alipayOrderInfo, true);
                LogUtil.debug(result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payResultHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Requires that pay() has set orderDetail with at least one goods entry, and that
     * selectedOrder is set. Only the first entry is sent, so an order with several items is
     * described by its first one.
     */
    private void requestAlipayOrder() {
        if (alipayCallback == null) {
            alipayCallback = new JsonCallback(this, true, false) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    ApiResult r = ResponseParser.parse(s);
                    // Any parsed reply with a code other than 10001 and non-null data is taken as
                    // a signed order; otherwise the server's message is shown if present, else the
                    // generic failure toast.
                    if (r != null && r.code != 10001 && r.data != null) {
                        handleAlipayResponse(r.data);
                    } else {
                        if (r != null && r.message !=null){
                            ToastUtil.showText(OrderDetailWebActivity.this,r.message.toString());
                        }else{
                            ToastUtil.show(OrderDetailWebActivity.this,R.string.error_pay_fail);
                        }
                    }
                }
            };
        }
        if (alipayParams == null) {
            alipayParams = new HashMap<>(10);
        }
        // Body is a one-element JSON array built by string concatenation, e.g.
        // [{"originalPrice":"99","discountPrice":"80","quantity":"1",...,"ccName":"X"}], with
        // every value inserted as quoted text.
        String body = "[{\"originalPrice\":\"" + selectedOrder.originalPrice + "\"," + "\"discountPrice\":\"" + selectedOrder.discountPrice + "\"," + "\"quantity\":\"" + orderDetail.orderGoods.get(0).count + "\"," + "\"goodsID\":\"" + orderDetail.orderGoods.get(0).orderGoodsID + "\"," +
                "\"goodsName\":\"" + orderDetail.orderGoods.get(0).title + "\"," + "\"image\":\"" + orderDetail.orderGoods.get(0).image + "\","+ "\"ccName\":\""+ orderDetail.orderGoods.get(0).ccName +"\"}]";
        alipayParams.put("subject", orderDetail.orderGoods.get(0).title);
        alipayParams.put("phone", selectedOrder.telphone);
        alipayParams.put("sourceType", orderDetail.orderGoods.get(0).sourceType);
        alipayParams.put("source", orderDetail.orderGoods.get(0).source);
        alipayParams.put("attach", ""); //String型
        alipayParams.put("addressId", selectedOrder.addressId);
        alipayParams.put("outtradeno", selectedOrder.orderNo);
        alipayParams.put("childId", AppConfig.childId);
        alipayParams.put("Body", body);
        // The Alipay request sends the total under "total_amount"; the Weixin request sends the
        // same selectedOrder.totalPrice under "total_fee".
        alipayParams.put("total_amount", selectedOrder.totalPrice);
        HttpRequest request = new HttpRequest();
        request.send(this, "alipay/client/getaliRepuest.do", alipayParams, alipayCallback);
    }
    private void handleAlipayResponse(Object o) {
        try {
            // The "orderInfo" string is stored in the field before the thread starts, because the
            // thread reads the field; a missing key or non-object data is logged and no payment
            // starts.
            alipayOrderInfo = ((JSONObject) o).getString("orderInfo");
            startAlipaySdk();
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }
    /**
     * Mirrors requestAlipayOrder with Weixin's keys: the goods title goes in "body", the JSON
     * array in "detail" and the total in "total_fee", with the same first-item precondition.
     */
    private void requestWeixinOrder() {
        if (weixinCallback == null) {
            weixinCallback = new JsonCallback(this, true, false) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    ApiResult r = ResponseParser.parse(s);
                    // Same acceptance rule as the Alipay callback: any code except 10001 with
                    // non-null data proceeds to the SDK.
                    if (r != null && r.code != 10001 && r.data != null) {
                        handleWeixinResponse(r.data);
                    } else {
                        if (r != null && r.message !=null){
                            ToastUtil.showText(OrderDetailWebActivity.this,r.message.toString());
                        }else{
                            ToastUtil.show(OrderDetailWebActivity.this,R.string.error_pay_fail);
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            };
        }
        if (weixinParams == null) {
            weixinParams = new HashMap<>(10);
        }
        String body = "[{\"originalPrice\":\"" + selectedOrder.originalPrice + "\"," + "\"discountPrice\":\"" + selectedOrder.discountPrice + "\"," + "\"quantity\":\"" + orderDetail.orderGoods.get(0).count + "\","
                + "\"goodsID\":\"" + orderDetail.orderGoods.get(0).orderGoodsID + "\"," + "\"goodsName\":\"" + orderDetail.orderGoods.get(0).title + "\"," + "\"image\":\"" + orderDetail.orderGoods.get(0).image + "\""
                + ","+ "\"ccName\":\""+ orderDetail.orderGoods.get(0).ccName +"\"}]";

        weixinParams.put("body", orderDetail.orderGoods.get(0).title);
        weixinParams.put("attach", ""); //String型
        weixinParams.put("outtradeno", selectedOrder.orderNo);
        weixinParams.put("phone", selectedOrder.telphone);
        weixinParams.put("sourceType", orderDetail.orderGoods.get(0).sourceType);
        weixinParams.put("source", orderDetail.orderGoods.get(0).source);
        weixinParams.put("addressId", selectedOrder.addressId);
        weixinParams.put("detail", body);
        weixinParams.put("total_fee", selectedOrder.totalPrice);
        weixinParams.put("childId", AppConfig.childId);
        HttpRequest request = new HttpRequest();
        request.send(this, "wxpay/client/getWeinXinRequest.do", weixinParams, weixinCallback);
    }
    private void handleWeixinResponse(Object o) {
        try {
            // The server's "result" string is handed whole to PayManager; an empty value stops
            // here with the failure toast.
            String orderInfo = ((JSONObject) o).getString("result");
            if (TextUtils.isEmpty(orderInfo)){
                ToastUtil.show(this, R.string.error_pay_fail);
                return;
            }


            LogUtil.debug("orderInfo====="+orderInfo);
            // Only onSuccess closes the activity; failure, cancel and an unsupported client each
            // show their own toast and leave the order page open.
            PayManager.startWeixinPay(orderInfo, new PayCallback() {
                @Override
                public void onSuccess(PayResp baseResp) {
                    LogUtil.debug("支付成功");
                    ToastUtil.show(OrderDetailWebActivity.this, R.string.error_pay_success);
                    finish();
                }

                @Override
                public void onFailure(int errCode) {
                    LogUtil.debug("支付失败"+errCode);
                    ToastUtil.show(OrderDetailWebActivity.this,R.string.error_pay_fail);
                }

                @Override
                public void onCancel() {
                    LogUtil.debug("支付取消");
                    ToastUtil.show(OrderDetailWebActivity.this, R.string.error_pay_cancel);
                }

                @Override
                public void onNotSupported() {
                    LogUtil.debug("不支持微信支付");
                    ToastUtil.show(OrderDetailWebActivity.this, R.string.error_pay_not_support);
                }
            });
        } catch (Exception e) {
            // A missing "result" key or data that is not a JSONObject is only logged, and the user
            // sees no message.
            LogUtil.error(e);
        }
    }


}
