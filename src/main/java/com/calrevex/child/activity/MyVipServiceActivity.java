/*
 * Shows a paged list of the user's service orders fetched from the server, with pull-down
 * reloading page one and pull-up appending the next page. Row buttons open booking or detail web
 * pages, cancel or delete an order after a confirm dialog, or start payment. A payment first asks
 * the server for a signed order string, then hands it to the Alipay SDK or to PayManager for
 * WeChat Pay, and a reported success reloads the first page. The fields selectedOrder and
 * selectedPosition carry the order a click chose into the later dialog and request callbacks, and
 * page holds the page number the next list request sends.
 */
package com.calrevex.child.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.OrderListAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Order;
import com.calrevex.child.bean.PayResult;
import com.calrevex.child.callback.PayCallback;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PayManager;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.dialog.ConfirmCallback;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.OrderOptionsDialog;
import com.calrevex.child.widget.pulldown.PullToRefreshBase;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 我的服务
 */

public class MyVipServiceActivity extends BaseActivity {

    private ViewGroup emptyView;
    private TextView emptyTextView;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private ConfirmDialog cancelOrderDialog;
    private ConfirmDialog cancelConfirmDialog;
    private OrderListAdapter orderAdapter;

    /**
     * orders is the accumulated list the adapter shows; newOrders holds only the page most
     * recently parsed, and refreshOrderList merges it into orders.
     */
    private ArrayList<Order> orders, newOrders;
    /**
     * Set by every click listener and read later by the dialogs and request builders, so each
     * request acts on the most recently clicked order.
     */
    private Order selectedOrder;
    /**
     * orderInfo passes the Alipay order string from handleAliPayResponse to the worker thread in
     * payWithAlipay; emptyMessage is chosen by loadOrders and shown by refreshOrderList when a
     * page comes back empty.
     */
    private String orderInfo, emptyMessage;
    /**
     * selectedPosition is set only by the cancel and delete listeners; -1 means no row position is
     * known, which makes a successful delete reload the list instead of removing one row.
     */
    private int page = 1, selectedPosition = -1;

    /**
     * Request parameter maps kept between calls; the list map is cleared before each use, while
     * the pay maps are overwritten key by key.
     */
    private Map orderListParams, aliPayParams, wxPayParams;

    /**
     * Each callback is built on first use and reused afterwards, so the constructor flags given
     * when it is first created stay fixed for later requests.
     */
    private JsonCallback orderListCallback, cancelOrderCallback, deleteOrderCallback,
            aliPayCallback, wxPayCallback;

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * handleMessage runs where views and toasts may be touched, even though the Alipay result is
     * produced on a worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; payWithAlipay posts that code with the Alipay result map
            // as msg.obj.
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show(MyVipServiceActivity.this, R.string.error_pay_success);
                        // Resetting page before reloading means the refreshed list replaces the
                        // old one rather than being appended to it.
                        page = 1;
                        loadOrders(10022, true);
                    } else {
                        ToastUtil.show(MyVipServiceActivity.this, R.string.error_pay_fail);
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_my_vip_service);
        titleView.setText(R.string.my_service);
        // Paired with PayManager.unregister in onDestroy, bracketing the activity's lifetime for
        // WeChat Pay callbacks.
        PayManager.register(this);
        // On recreation the saved order list is restored from the "List" entry; otherwise orders
        // stays null until the first non-empty page arrives.
        if (savedInstanceState != null) {
            orders = savedInstanceState.getParcelableArrayList("List");
        }
        emptyView = (ViewGroup) findViewById(R.id.a_my_service_empty);
        emptyTextView = (TextView) emptyView.findViewById(R.id.in_empty_page_tv);
        emptyTextView.setText(R.string.no_data);
        emptyView.setVisibility(View.GONE);
        refreshListView = (PullToRefreshListView) findViewById(R.id.a_my_service_lv);
        listView = refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Type 1 reloads from page one; type 2 asks loadOrders for the next page, which
                // increments page itself. Other values do nothing.
                int refreshType = refreshListView.getRefreshType();
                if (refreshType == 1) {
                    page = 1;
                    loadOrders(10022, false);
                } else if (refreshType == 2) {
                    loadOrders(10021, false);
                }
            }
        });
        // The adapter receives the current orders reference, which may still be null here; later
        // loads pass the list again through setData.
        orderAdapter = new OrderListAdapter(this, orders, cancelClickListener,
                detailClickListener, bookClickListener, deleteClickListener);
        listView.setAdapter(orderAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the row itself opens the order detail page only when the order has a
                // non-empty orderUrl.
                selectedOrder = orders.get(position);
                if (selectedOrder != null) {
                    if (!TextUtils.isEmpty(selectedOrder.orderUrl)) {
                        startActivity(new Intent(MyVipServiceActivity.this,
                                OrderDetailWebActivity.class)
                                .putExtra("url", selectedOrder.orderUrl)
                                .putExtra("title", getString(R.string.order_detail)));
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Without a connection no request is made; the base class error page is shown with error
        // type 1 instead.
        if (NetworkUtil.isConnected((Context) this)) {
            page = 1;
            loadOrders(10022, true);
        } else {
            showErrorPage(true);
            setErrorType(1);
        }
    }

    private void showDeleteConfirm() {
        // The dialog is built once and reused; deleteOrder reads selectedOrder when confirmed, so
        // it acts on whichever order was clicked last.
        if (cancelOrderDialog == null) {
            cancelOrderDialog = new ConfirmDialog(this, R.string.cancel_order_sure2,
                    new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            deleteOrder();
                        }
                    });
        }
        cancelOrderDialog.show();
    }

    // 10022 reloads the first page, any other code loads the next page
    private void loadOrders(final int requestCode, boolean isFirstTime) {
        if (requestCode == 10022) {
            page = 1;
            emptyMessage = getString(R.string.no_data);
        } else {
            // Paging forward increments before the request, so the page sent is the next one; a
            // failed load steps it back, so the next pull-up asks for the same page again.
            page++;
            emptyMessage = getString(R.string.no_more_data);
        }
        // The callback is created only on the first call, so isFirstTime takes effect only then;
        // for example, the first call from loadData passes true, and later pull-to-refresh loads
        // reuse that callback.
        if (orderListCallback == null) {
            orderListCallback = new JsonCallback(this, isFirstTime, false) {
                @Override
                public void onSuccess(String json, Call call, Response response) {
                    super.onSuccess(json, call, response);
                    ApiResult result = ResponseParser.parse(json);
                    if (result != null && result.code != 10001
                            && result.data != null) {
                        parseOrderList(result.data);
                    } else {
                        // Any non-null code other than 10001 with data counts as success;
                        // otherwise the list is hidden and only the empty view remains until a
                        // later load or delete that leaves orders shows the list again.
                        refreshListView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    if (page > 1) {
                        page--;
                    }
                }

                @Override
                public void onAfter(String json, Exception e) {
                    super.onAfter(json, e);
                    // onAfter stops the pull-to-refresh spinner after both success and error.
                    refreshListView.onRefreshComplete();
                }
            };
        }
        // Cleared before reuse so the map carries only the page key, for example {page=3} on the
        // second pull-up after a first-page load.
        if (orderListParams == null) {
            orderListParams = new HashMap<Object, Object>(1);
        } else {
            orderListParams.clear();
        }
        orderListParams.put("page", page);
        HttpRequest request = new HttpRequest();
        request.send(this, "order/client/getOrderList.do", orderListParams, orderListCallback);
    }

    private void refreshOrderList() {
        // An empty or missing page shows emptyMessage as a toast; only on page one is the existing
        // list cleared and the empty view shown, so an empty later page leaves the loaded rows in
        // place.
        if (newOrders == null || newOrders.isEmpty()) {
            ToastUtil.show(this, emptyMessage);
            if (page == 1) {
                if (orders != null) {
                    orders.clear();
                    orderAdapter.setData(orders);
                }
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);
            // orders is created lazily because it stays null when nothing was restored and no page
            // had arrived yet.
            if (orders == null) {
                orders = new ArrayList<Order>();
            }
            // Page one replaces the list; later pages append, for example 10 rows on page one plus
            // 10 from page two gives 20 rows.
            if (page == 1) {
                orders.clear();
            }
            orders.addAll(newOrders);
            orderAdapter.setData(orders);
        }
    }

    private void parseOrderList(Object object) {
        try {
            // org.json's getString returns the "list" value as JSON text, which Gson then parses
            // into Order objects; a missing key throws and is only logged, leaving the display
            // unchanged.
            JSONObject jsonObject = (JSONObject) object;
            String array = jsonObject.getString("list");
            if (!TextUtils.isEmpty(array)) {
                newOrders = new Gson().fromJson(array, new TypeToken<List<Order>>() {
                }.getType());
            } else {
                // A blank list string sets newOrders to null so refreshOrderList takes its empty
                // branch rather than reusing the previous page.
                newOrders = null;
            }
            refreshOrderList();
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    // 点击预约
    private View.OnClickListener bookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The adapter is expected to tag the booking button with its Order; nothing happens
            // when bookUrl is empty.
            selectedOrder = (Order) view.getTag();
            if (selectedOrder != null) {
                if (!TextUtils.isEmpty(selectedOrder.bookUrl)) {
                    startActivity(new Intent(MyVipServiceActivity.this, CommonWebActivity.class)
                            .putExtra("url", selectedOrder.bookUrl)
                            .putExtra("title", getString(R.string.order_now)));
                }
            }
        }
    };

    // 点击删除
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the booking and detail buttons, this button's tag is read as an int row
            // position; it must be within 0..size-1 before the order is looked up.
            selectedPosition = (int) v.getTag();
            if (selectedPosition != -1 && selectedPosition <= orders.size() - 1) {
                selectedOrder = orders.get(selectedPosition);
                if (selectedOrder != null) {
                    showDeleteConfirm();
                }
            }
        }
    };

    // 点击立即支付
    private View.OnClickListener payAliClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Used by the options dialog's Alipay button; the dialog is expected to tag it with
            // the order being paid.
            selectedOrder = (Order) v.getTag();
            if (selectedOrder != null) {
                requestAliPay();
            }
        }
    };

    private View.OnClickListener payWxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same as the Alipay listener, but the tagged order is paid through WeChat Pay.
            selectedOrder = (Order) v.getTag();
            if (selectedOrder != null) {
                requestWxPay();
            }
        }
    };

    private void showOrderOptions() {
        if (selectedOrder != null) {
            // The dialog gets both pay listeners and the order, so the chosen button starts the
            // matching payment flow.
            new OrderOptionsDialog(this, selectedOrder,
                    payAliClickListener, payWxClickListener).show();
        }
    }

    // 支付宝支付
    private void payWithAlipay() {
        // payV2 waits for the Alipay flow to finish and return its result map, so it runs on a
        // separate thread; the result goes back to the main thread through payHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(MyVipServiceActivity.this);
                LogUtil.debug("orderInfo==============" + orderInfo);
                // The second argument asks the SDK to show its own loading indicator while the
                // payment starts.
                Map<String, String> result = aliPay.payV2(orderInfo, true);
                LogUtil.debug(result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void requestAliPay() {
        if (aliPayCallback == null) {
            // As with the list callback, any parsed result whose code is not 10001 and whose data
            // is present counts as success; otherwise the server message is toasted, or a generic
            // failure text if there is none.
            aliPayCallback = new JsonCallback(this, true, false) {
                @Override
                public void onSuccess(String json, Call call, Response response) {
                    super.onSuccess(json, call, response);
                    ApiResult result = ResponseParser.parse(json);
                    if (result != null && result.code != 10001
                            && result.data != null) {
                        handleAliPayResponse(result.data);
                    } else {
                        if (result != null && result.message != null) {
                            ToastUtil.show(MyVipServiceActivity.this, result.message.toString());
                        } else {
                            ToastUtil.show(MyVipServiceActivity.this, R.string.error_pay_fail);
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            };
        }
        if (aliPayParams == null) {
            aliPayParams = new HashMap<Object, Object>(10);
        }
        // Builds a one-element JSON array of goods by concatenation, with every value quoted as a
        // string; for example count 2 becomes "quantity":"2".
        String body = "[{" +
                "\"originalPrice\":\"" + selectedOrder.originalPrice + "\"," +
                "\"discountPrice\":\"" + selectedOrder.discountPrice + "\"," +
                "\"quantity\":\"" + selectedOrder.count + "\"," +
                "\"goodsID\":\"" + selectedOrder.orderGoodsID + "\"," +
                "\"goodsName\":\"" + selectedOrder.title + "\"," +
                "\"image\":\"" + selectedOrder.image + "\"," +
                "\"ccName\":\"" + selectedOrder.ccName + "\"" +
                "}]";
        // The order title serves as the Alipay subject and totalPrice as total_amount; orderNo is
        // sent as outtradeno so the server ties the payment to this existing order.
        aliPayParams.put("subject", selectedOrder.title);
        aliPayParams.put("phone", selectedOrder.telphone);
        aliPayParams.put("sourceType", selectedOrder.sourceType);
        aliPayParams.put("source", selectedOrder.source);
        aliPayParams.put("attach", "");
        aliPayParams.put("addressId", selectedOrder.addressId);
        aliPayParams.put("outtradeno", selectedOrder.orderNo);
        aliPayParams.put("Body", body);
        aliPayParams.put("childId", AppConfig.childId);
        aliPayParams.put("total_amount", selectedOrder.totalPrice);
        HttpRequest request = new HttpRequest();
        request.send(this, "alipay/client/getaliRepuest.do", aliPayParams, aliPayCallback);
    }

    private void handleAliPayResponse(Object object) {
        try {
            JSONObject jsonObject = (JSONObject) object;
            // The server response must contain an "orderInfo" string; if it is absent the
            // exception is only logged and no payment starts.
            orderInfo = jsonObject.getString("orderInfo");
            payWithAlipay();
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    // 微信支付
    private void requestWxPay() {
        if (wxPayCallback == null) {
            wxPayCallback = new JsonCallback(this, true, false) {
                @Override
                public void onSuccess(String json, Call call, Response response) {
                    super.onSuccess(json, call, response);
                    ApiResult result = ResponseParser.parse(json);
                    if (result != null && result.code != 10001
                            && result.data != null) {
                        handleWxPayResponse(result.data);
                    } else {
                        if (result != null && result.message != null) {
                            ToastUtil.show(MyVipServiceActivity.this, result.message.toString());
                        } else {
                            ToastUtil.show(MyVipServiceActivity.this, R.string.error_pay_fail);
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            };
        }
        if (wxPayParams == null) {
            wxPayParams = new HashMap<Object, Object>(10);
        }
        // Same goods JSON as the Alipay request, sent here under "detail".
        String body = "[{" +
                "\"originalPrice\":\"" + selectedOrder.originalPrice + "\"," +
                "\"discountPrice\":\"" + selectedOrder.discountPrice + "\"," +
                "\"quantity\":\"" + selectedOrder.count + "\"," +
                "\"goodsID\":\"" + selectedOrder.orderGoodsID + "\"," +
                "\"goodsName\":\"" + selectedOrder.title + "\"," +
                "\"image\":\"" + selectedOrder.image + "\"," +
                "\"ccName\":\"" + selectedOrder.ccName + "\"" + "}]";
        // WeChat keys differ from Alipay's: the title goes in "body" and totalPrice in
        // "total_fee".
        wxPayParams.put("body", selectedOrder.title);
        wxPayParams.put("attach", "");
        wxPayParams.put("outtradeno", selectedOrder.orderNo);
        wxPayParams.put("phone", selectedOrder.telphone);
        wxPayParams.put("sourceType", selectedOrder.sourceType);
        wxPayParams.put("source", selectedOrder.source);
        wxPayParams.put("addressId", selectedOrder.addressId);
        wxPayParams.put("detail", body);
        wxPayParams.put("total_fee", selectedOrder.totalPrice);
        wxPayParams.put("childId", AppConfig.childId);
        HttpRequest request = new HttpRequest();
        request.send(this, "wxpay/client/getWeinXinRequest.do", wxPayParams, wxPayCallback);
    }

    private void handleWxPayResponse(Object object) {
        try {
            JSONObject jsonObject = (JSONObject) object;
            // The "result" field holds the payment request passed to PayManager; an empty value
            // ends the flow with a failure toast.
            String orderInfo = jsonObject.getString("result");
            if (TextUtils.isEmpty(orderInfo)) {
                ToastUtil.show(this, R.string.error_pay_fail);
                return;
            }
            LogUtil.debug("orderInfo=====" + orderInfo);
            // PayManager reports the outcome through exactly one of these four callbacks; only
            // success reloads the list, through loadData, so the reload also depends on
            // connectivity.
            PayManager.pay(orderInfo, new PayCallback() {
                @Override
                public void onSuccess(PayResp resp) {
                    LogUtil.debug("支付成功");
                    ToastUtil.show(MyVipServiceActivity.this, R.string.error_pay_success);
                    loadData();
                }

                @Override
                public void onFailure(int code) {
                    LogUtil.debug("支付失败" + code);
                    ToastUtil.show(MyVipServiceActivity.this, R.string.error_pay_fail);
                }

                @Override
                public void onCancel() {
                    LogUtil.debug("支付取消");
                    ToastUtil.show(MyVipServiceActivity.this, R.string.error_pay_cancel);
                }

                @Override
                public void onNotSupported() {
                    LogUtil.debug("不支持微信支付");
                    ToastUtil.show(MyVipServiceActivity.this, R.string.error_pay_not_support);
                }
            });
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayManager.unregister();
    }

    // 点击取消订单
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Records the row position as well as the order; the cancel flow itself uses only
            // selectedOrder.orderNo, and the position stays set for a later delete.
            selectedPosition = (int) v.getTag();
            if (selectedPosition != -1 && selectedPosition <= orders.size() - 1) {
                selectedOrder = orders.get(selectedPosition);
                if (selectedOrder != null) {
                    showCancelConfirm();
                }
            }
        }
    };

    // 点击订单详情
    private View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedOrder = (Order) v.getTag();
            if (selectedOrder != null) {
                // Orders whose source is "WJ" open their detail page directly; any other source,
                // including null, gets the payment options dialog instead.
                if ("WJ".equals(selectedOrder.source)) {
                    if (!TextUtils.isEmpty(selectedOrder.orderUrl)) {
                        startActivity(new Intent(MyVipServiceActivity.this, CommonWebActivity.class)
                                .putExtra("url", selectedOrder.orderUrl)
                                .putExtra("title", getString(R.string.order_detail)));
                    }
                } else {
                    showOrderOptions();
                }
            }
        }
    };

    private void showCancelConfirm() {
        // Built once and reused, like the delete dialog; confirming sends a cancel request for the
        // currently selected order.
        if (cancelConfirmDialog == null) {
            cancelConfirmDialog = new ConfirmDialog(this, R.string.cancel_order_sure,
                    new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            cancelOrder();
                        }
                    });
        }
        cancelConfirmDialog.show();
    }

    private void cancelOrder() {
        if (cancelOrderCallback == null) {
            cancelOrderCallback =
                    new JsonCallback(this, true, false) {
                        @Override
                        public void onSuccess(String json, Call call, Response response) {
                            super.onSuccess(json, call, response);
                            ApiResult result = ResponseParser.parse(json);
                            // Only code 10000 counts as a successful cancel, stricter than the
                            // list and pay checks; success reloads page one through loadData.
                            if (result != null && result.code == 10000) {
                                ToastUtil.show(MyVipServiceActivity.this, R.string.error_cancel_success);
                                loadData();
                            } else {
                                ToastUtil.show(MyVipServiceActivity.this, R.string.error_cancel_fail);
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    };
        }
        // A fresh one-entry map per call; the server identifies the order by orderNo alone.
        Map params = new HashMap<Object, Object>(1);
        params.put("orderNo", selectedOrder.orderNo);
        HttpRequest request = new HttpRequest();
        request.send(this, "order/client/tradeClose.do", params, cancelOrderCallback);
    }

    private void deleteOrder() {
        if (deleteOrderCallback == null) {
            deleteOrderCallback =
                    new JsonCallback(this, true, false) {
                        @Override
                        public void onSuccess(String json, Call call, Response response) {
                            super.onSuccess(json, call, response);
                            ApiResult result = ResponseParser.parse(json);
                            // Success again requires code 10000. With a known position the row is
                            // removed locally without a reload, then the list or empty view is
                            // shown depending on whether rows remain; without a position page one
                            // is reloaded.
                            if (result != null && result.code == 10000) {
                                ToastUtil.show(MyVipServiceActivity.this, R.string.error_delete_success);
                                if (selectedPosition != -1 && orders != null) {
                                    orders.remove(selectedPosition);
                                    orderAdapter.setData(orders);
                                    // Reset so a later success without a new position selection
                                    // reloads instead of removing another row.
                                    selectedPosition = -1;
                                    if (orders.size() == 0) {
                                        refreshListView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        refreshListView.setVisibility(View.VISIBLE);
                                        emptyView.setVisibility(View.
                                                GONE);
                                    }
                                } else {
                                    page = 1;
                                    loadOrders(10022, true);
                                }
                            } else {
                                ToastUtil.show(MyVipServiceActivity.this, R.string.error_delete_fail);
                            }
                        }
                    };
        }
        // Sends only orderNo of the order selected when the delete dialog was confirmed.
        Map params = new HashMap<Object, Object>(1);
        params.put("orderNo", selectedOrder.orderNo);
        HttpRequest request = new HttpRequest();
        request.send(this, "order/client/deleteOrder.do", params, deleteOrderCallback);
    }
}
