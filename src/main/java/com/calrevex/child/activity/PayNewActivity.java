/*
 * Shows an order confirmation screen for one purchasable service and takes payment through Alipay
 * or WeChat Pay. The service comes either as a serialized "goods" extra or, if that is absent,
 * from a server query by commodity id whose first result fills the view later. The quantity is
 * kept between 1 and 10 by the plus and minus buttons and the text watcher, and each change reruns
 * updateTotal, which recomputes totalText. The pay button saves the chosen address to the
 * "addrData" preferences, then submitOrder asks the server for a signed order with the amount in
 * cents and hands it to the chosen payment SDK. Both payment paths end by toasting, setting a
 * result or opening MyVipServiceActivity, and finishing.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.AddrInfo;
import com.calrevex.child.bean.PayResult;
import com.calrevex.child.bean.VipService;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.callback.PayCallback;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.PayManager;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

public class PayNewActivity extends BaseActivity{
	
	/**
	 * The service being bought; refreshServiceView, submitOrder and both order requests read it,
	 * so it must be non-null before paying.
	 */
	private VipService vipService;
	private String commodityId;				//商品id
	
	/**
	 * Created once on the first query and reused for later ones, as are the other callback and
	 * parameter map fields.
	 */
	private JsonCallback queryCallback;
	private Map queryParams;
	
	private ImageView productPic;
	private TextView productTitle,priceView;
	private TextView ccNameView;			//商品规格
	private TextView totalView;				//小计
	private TextView totalAllView;			//总价格
	private ImageView minusIcon,plusIcon;	//增加,减少按钮
	private EditText countEdit;
	
	/**
	 * Quantity ordered, kept within 1..10 by increaseCount, decreaseCount and the text watcher.
	 */
	private int count = 1;
	/**
	 * Last formatted subtotal such as "39.80"; both order requests parse it back to compute the
	 * amount in cents.
	 */
	private String totalText = "0";

	/**
	 * Read from preferences with AppConfig.phone as the fallback, but nothing else in this class
	 * reads it.
	 */
	private String contact = "";
	
	/**
	 * Rebuilt from preferences on resume or replaced by the picker's result; an id of -1 means no
	 * usable address.
	 */
	private AddrInfo addrInfo;				//收货地址
	/**
	 * Static, so it is shared by all instances; it is assigned in onResume and written by the pay
	 * button.
	 */
	public static SharedPreferences addrPrefs;
	private RelativeLayout addrLayout, addAddrLayout;

	private TextView receiverNameView;
	private TextView addressView;
	private TextView phoneView;
	
	private TextView payButton;
	private ImageView zfbChoseIcon,wxChoseIcon;			//选择支付宝,微信支付
	
	/**
	 * Stays 0 when both the discount and original prices are empty or the literal "null", so the
	 * total shows 0.00.
	 */
	private double price = 0;							//商品原价或折扣价格
	/**
	 * Locale.US forces a '.' decimal separator, which Double.parseDouble needs when totalText is
	 * read back.
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
	
	private int payType = 1;						    //支付方式   1--支付宝  2--微信

	private JsonCallback alipayCallback;
	private Map alipayParams;
	private String orderInfo;
	
	private JsonCallback wxCallback;
	private Map wxParams;
	
	private List<VipService> serviceList;
	
	/**
	 * Set only by a non-null picker result, after which onResume stops reloading the address from
	 * preferences so the picked one is not overwritten.
	 */
	private boolean addrChanged=false;//地址是否改变了  如果改变了就不再读配置文件了

	/**
	 * Created on the main thread, so it runs the Alipay result there even though the payment call
	 * itself runs on a worker thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// msg.obj is the map returned by PayTask.payV2 in startAlipayPay.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtil.show(PayNewActivity.this, R.string.error_pay_success);
					// When the caller asked for a return, result code 10015 is set; otherwise the
					// user is sent on to MyVipServiceActivity. The failure branch always goes
					// there.
					if (needReturn) {
						PayNewActivity.this.setResult(10015);
					} else {
						startActivity(new Intent(PayNewActivity.this, MyVipServiceActivity.class));
					}

				} else {
					ToastUtil.show(PayNewActivity.this, R.string.error_pay_fail);
					startActivity(new Intent(PayNewActivity.this, MyVipServiceActivity.class));
				}
				// Finishes the screen on success and on failure alike.
				finish();
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * Read from the "isNeedReturn" extra; it decides between returning result 10015 and opening
	 * MyVipServiceActivity after a successful payment.
	 */
	private boolean needReturn = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_pay_new);
		titleView.setText(R.string.sure_order);
		// Paired with PayManager.release in goBack.
		PayManager.init(this);
		needReturn = getIntent().getBooleanExtra("isNeedReturn", false);
		vipService = (VipService) getIntent().getSerializableExtra("goods");
		// Without a "goods" extra the product is fetched asynchronously, and the view fields below
		// stay empty until parseServiceList calls refreshServiceView.
		if (vipService == null) {
			LogUtil.debug("service == null");
			commodityId = getIntent().getStringExtra("commodityId");
			if (commodityId == null || commodityId.length() <= 0) {
				LogUtil.debug("commodityId == null");
				finish();
			}
			//从服务器查询商品数据
	    	queryService(true);
		}

		contact = PrefsUtil.getString("default_contact");
		if (TextUtils.isEmpty(contact)) {
			contact = AppConfig.phone;
		}
		//商品
		productPic = (ImageView) findViewById(R.id.imageView_pay_new_pic);
		productTitle = (TextView) findViewById(R.id.tv_pay_new_title);
		ccNameView = (TextView) findViewById(R.id.tv_pay_new_ccname);
		priceView = (TextView) findViewById(R.id.tv_pay_new_price);
		countEdit = (EditText) findViewById(R.id.a_pay_tv_count);
		totalView = (TextView) findViewById(R.id.a_pay_tv_total);
		totalAllView = (TextView) findViewById(R.id.a_pay_tv_total_all);
		//地址
		receiverNameView = (TextView) findViewById(R.id.textView9);
		addressView = (TextView) findViewById(R.id.textView10);
		phoneView = (TextView) findViewById(R.id.textView11);
		
		minusIcon = (ImageView) findViewById(R.id.a_pay_iv_minus);
		plusIcon = (ImageView) findViewById(R.id.a_pay_iv_plus);
		
		zfbChoseIcon = (ImageView) findViewById(R.id.a_pay_iv_zfb_chose);
		wxChoseIcon = (ImageView) findViewById(R.id.a_pay_iv_wx_chose);
		
		payButton = (TextView) findViewById(R.id.a_pay_btn);

		//支付宝和微信支付
		findViewById(R.id.a_pay_lay_zfb).setOnClickListener(this);
		findViewById(R.id.a_pay_lay_wx).setOnClickListener(this);

		//地址
		addAddrLayout = (RelativeLayout) findViewById(R.id.rl_pay_new_add_addr);
		addrLayout = (RelativeLayout) findViewById(R.id.rl_pay_new_addr);
		addAddrLayout.setOnClickListener(this);
		addrLayout.setOnClickListener(this);
		
		minusIcon.setOnClickListener(this);
		plusIcon.setOnClickListener(this);
		
		payButton.setOnClickListener(this);

		
		// The same price choice as refreshServiceView: the discount price wins, and the original
		// price is used only when the discount is empty or the text "null".
		if (vipService != null) {
			productTitle.setText(vipService.getProductName());
			if(!TextUtils.isEmpty(vipService.getProductPrice()) && !"null".equalsIgnoreCase(vipService.getProductPrice())){
				//如果有折扣价格
				price = Double.parseDouble(vipService.getProductPrice());
			}else{
				//没有折扣价格
				if(!TextUtils.isEmpty(vipService.getProductOriginalPrice()) && !"null".equalsIgnoreCase(vipService.getProductOriginalPrice())){
					price = Double.parseDouble(vipService.getProductOriginalPrice());
				}
			}
			// For example, a price of 19.9 is shown through price_format as "19.90".
			priceView.setText(String.format(getString(R.string.price_format), priceFormat.format(price)));
			ccNameView.setText("规格 : "+vipService.getCcName());
			ImageOptions.imageLoader.displayImage(vipService.getProductImage(), productPic,ImageOptions.displayOptions);
		}
		
		countEdit.setText(String.valueOf(count));
		countEdit.setSelection(String.valueOf(count).length());

		// Runs before the watcher is attached, so the first total is drawn without going through
		// afterTextChanged.
		updateTotal();
		countEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Clamps typed input: "15" becomes 10 with a toast, "0" becomes 1 with a
					// toast, and empty text becomes 1 silently. Text that is not a number makes
					// parseInt throw, so count stays as it was.
					if (countEdit.getText().toString() != null
							&& !"".equalsIgnoreCase(countEdit.getText().toString())) {
						count = Integer.parseInt(countEdit.getText().toString());
						if (count > 10) {
							count = 10;
							ToastUtil.show(PayNewActivity.this, R.string.can_not_add_10);
						} else if (count < 1) {
							count = 1;
							ToastUtil.show(PayNewActivity.this, R.string.can_not_plus_1);
						}
					} else {
						count = 1;
					}
					// The listener is removed before rewriting the text, because setText would
					// otherwise call afterTextChanged again and loop.
					countEdit.removeTextChangedListener(this);
					countEdit.setText(String.valueOf(count));
					countEdit.setSelection(String.valueOf(count).length());
					countEdit.addTextChangedListener(this);
					updateTotal();
				} catch (Exception e) {
					LogUtil.error(e);
				}
			}
		});
	}

	/**
	 * Repaints the product block after the server query fills vipService, using the same price
	 * rules as onCreate, and always recomputes the total.
	 */
	private void refreshServiceView(){
		if (vipService != null) {
			productTitle.setText(vipService.getProductName());
			if(!TextUtils.isEmpty(vipService.getProductPrice()) && !"null".equalsIgnoreCase(vipService.getProductPrice())){
				//如果有折扣价格
				price = Double.parseDouble(vipService.getProductPrice());
			}else{
				//没有折扣价格
				if(!TextUtils.isEmpty(vipService.getProductOriginalPrice()) && !"null".equalsIgnoreCase(vipService.getProductOriginalPrice())){
					price = Double.parseDouble(vipService.getProductOriginalPrice());
				}
			}
			
			priceView.setText(String.format(getString(R.string.price_format), priceFormat.format(price)));
			ccNameView.setText("规格 : "+vipService.getCcName());
			ImageOptions.imageLoader.displayImage(vipService.getProductImage(), productPic,ImageOptions.displayOptions);
		}
		updateTotal();
	}

	private void queryService(boolean showLoading) {
		if (queryCallback == null) {
			// showLoading is fixed when the callback is first built; later calls reuse that
			// callback and ignore their own flag.
			queryCallback = new JsonCallback(PayNewActivity.this, showLoading, false) {
				@Override
				public void onSuccess(String s, Call call, Response response) {
					super.onSuccess(s, call, response);
					ApiResult result =
					ResponseParser.parse(s);
					if (null != result) {
						// Only code 10000 with non-null data is parsed; any other reply leaves the
						// screen as it is, with no message.
						if (result.code == 10000) {
							if (null != result.data) {
								parseServiceList(result.data);
							}
						}
					}
				}

				@Override
				public void onError(Call call, Response response, Exception e) {
					super.onError(call, response, e);
				}
			};
		}
		// The map is reused between queries and cleared, so only the current commodityId is sent.
		if (queryParams == null) {
			queryParams = new HashMap(1);
		} else {
			queryParams.clear();
		}
		queryParams.put("commodityId", commodityId);
		HttpRequest request = new HttpRequest();
		request.send(PayNewActivity.this, "mall/client/queryCommodityService.do", queryParams, queryCallback);
	}

	/**
	 * Expects data to be a JSONObject whose "list" field holds a JSON array of services; a cast or
	 * parse failure is only logged.
	 */
	private void parseServiceList(Object obj) {
		try {
			JSONObject json = (JSONObject) obj;
			String jsonList = json.getString("list");
			LogUtil.info("jsonList:" + jsonList);
			// An empty, "null" or "[]" list clears serviceList but keeps the screen open with no
			// product.
			if (null == jsonList || TextUtils.isEmpty(jsonList)
					|| "null".equals(jsonList) || "[]".equals(jsonList)) {
				serviceList = null;
			} else {
				Gson gson = new Gson();
				Type type = new TypeToken<List<VipService>>() {
				}.getType();
				serviceList = gson.fromJson(jsonList, type);
				// Only the first service is used; a parsed but empty list closes the screen.
				if (serviceList.size() > 0) {
					vipService = serviceList.get(0);
					refreshServiceView();
				} else {
					finish();
				}
			}
		} catch (Exception e) {
			LogUtil.error(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On first display addrChanged is false, so the address is always loaded here before any
		// click can use addrInfo.
		if(!addrChanged){
			addrPrefs = getSharedPreferences("addrData", 0);
			loadAddrFromPrefs();		
		
			// A stored id of -1, which is also the default when no address was saved, shows the
			// "add address" row instead of the address.
			if (addrInfo.getId() != -1) {
				addAddrLayout.setVisibility(View.GONE);
				addrLayout.setVisibility(View.VISIBLE);
				
				receiverNameView.setText(addrInfo.getReceiverName());
				addressView.setText(addrInfo.getArea()+addrInfo.getAddress());
				phoneView.setText(addrInfo.getPhone());
			}else {
				addAddrLayout.setVisibility(View.VISIBLE);
				addrLayout.setVisibility(View.GONE);
			} 
		}
	}
	
	/**
	 * Builds a fresh AddrInfo from the "addrData" keys, using -1 for missing ints, 0 for times and
	 * "" for text; it needs addrPrefs to be set first.
	 */
	private void loadAddrFromPrefs(){
		if (addrInfo != null){
			addrInfo = null;
		}
		addrInfo = new AddrInfo();
		addrInfo.setId(addrPrefs.getInt("id", -1));
		addrInfo.setUserId(addrPrefs.getInt("userId", -1));
		addrInfo.setIsUse(addrPrefs.getInt("isUse", -1));
		addrInfo.setCreateDate(addrPrefs.getLong("createDate", 0l));
		addrInfo.setUpdateDate(addrPrefs.getLong("updateDate", 0l));
		addrInfo.setPhone(addrPrefs.getString("phone", ""));
		addrInfo.setReceiverName(addrPrefs.getString("receiverName", ""));
		addrInfo.setArea(addrPrefs.getString("area", ""));
		addrInfo.setAddress(addrPrefs.getString("address", ""));
	}
	
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		// Passes the current address to the picker as "addr" with type 1; the add-address row
		// opens the same list with no extras. Both use request code 1.
		case R.id.rl_pay_new_addr:
			Bundle bundle = new Bundle();
			bundle.putSerializable("addr", addrInfo);
			intent = new Intent(PayNewActivity.this, PlaceOfReceiptListActivity.class).putExtra("type", 1).putExtras(bundle);
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_pay_new_add_addr:
			startActivityForResult(new Intent(PayNewActivity.this, PlaceOfReceiptListActivity.class),
					1);
			break;
			
		case R.id.a_pay_lay_wx:
			// The guard only avoids redundant icon updates; payType decides the branch in
			// submitOrder.
			if (payType != 2) {
				payType = 2;
				zfbChoseIcon.setImageResource(R.drawable.icon_unchose);
				wxChoseIcon.setImageResource(R.drawable.icon_chose);
			}
			break;
		
		case R.id.a_pay_lay_zfb:
			if (payType != 1) {
				payType = 1;
				zfbChoseIcon.setImageResource(R.drawable.icon_chose);
				wxChoseIcon.setImageResource(R.drawable.icon_unchose);
			}
			break;
		
		case R.id.a_pay_iv_minus://减少
			decreaseCount();
			break;

		case R.id.a_pay_iv_plus://增加
			increaseCount();
			break;
			
		case R.id.a_pay_btn://立即支付
			// Writes the on-screen address back under the same keys loadAddrFromPrefs reads, so a
			// picked address becomes the stored default. commit() writes synchronously before the
			// order request starts.
			SharedPreferences.Editor prefsEditor = addrPrefs.edit();
			prefsEditor.putInt("userId", addrInfo.getUserId());
			prefsEditor.putInt("id", addrInfo.getId());
			prefsEditor.putInt("isUse", addrInfo.getIsUse());
			prefsEditor.putLong("createDate", addrInfo.getCreateDate());
			prefsEditor.putLong("updateDate", addrInfo.getUpdateDate());
			prefsEditor.putString("phone", addrInfo.getPhone());
			prefsEditor.putString("receiverName", addrInfo.getReceiverName());
			prefsEditor.putString("area", addrInfo.getArea());
			prefsEditor.putString("address", addrInfo.getAddress());
			prefsEditor.commit();
			submitOrder();
			break;
		default:
			super.onClick(view);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code -2 is handled; any other result code leaves the address and addrChanged
		// as they are.
		if (resultCode == -2) {
			if (data != null) {
				addrChanged = true;
				if (addrInfo != null) {
					addrInfo = null;
				}
				addrInfo = (AddrInfo) data.getSerializableExtra("addrback");
				// The returned address is shown the same way onResume shows a stored one.
				if (addrInfo.getId() != -1) {
					addAddrLayout.setVisibility(View.GONE);
					addrLayout.setVisibility(View.VISIBLE);
					
					receiverNameView.setText(addrInfo.getReceiverName());
					addressView.setText(addrInfo.getArea()+addrInfo.getAddress());
					phoneView.setText(addrInfo.getPhone());
				}else {
					addAddrLayout.setVisibility(View.VISIBLE);
					addrLayout.setVisibility(View.GONE);
				} 
			}else{
				// A -2 result without data resets the flag, so the next onResume reloads the
				// address from preferences.
				addrChanged = false;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	//----------------------------业务逻辑实现------------------------------------------
	/**减少**/
	private void decreaseCount(){
		// At 1 the count is not lowered and a toast is shown. Because the text watcher is
		// attached, setText also reruns afterTextChanged, which recomputes the total again.
		if (count != 1) {
			count--;
			countEdit.setText(String.valueOf(count));
			countEdit.setSelection(String.valueOf(count).length());
			updateTotal();
		} else {
			ToastUtil.show(PayNewActivity.this, R.string.can_not_plus);
		}
	}
	
	/**增加**/
	private void increaseCount(){
		// Mirrors decreaseCount with 10 as the upper bound.
		if (count != 10) {
			count++;
			countEdit.setText(String.valueOf(count));
			countEdit.setSelection(String.valueOf(count).length());
			updateTotal();
		} else {
			ToastUtil.show(PayNewActivity.this, R.string.can_not_add);
		}
	}
	
	/**更新总价**/
	private void updateTotal() {
		// For example, price 19.9 and count 2 give 39.8, formatted as "39.80" for both labels.
		totalText = priceFormat.format(price * count);
		totalView.setText(String.format(getString(R.string.price_format), totalText));
		totalAllView.setText(String.format(getString(R.string.price_format), totalText));
		// Grey icons mark the end that is reached: minus at 1 and plus at 10.
		if (count == 1) {
			minusIcon.setImageResource(R.drawable.minus_disabled);
			plusIcon.setImageResource(R.drawable.plus_available);
		} else if (count == 10) {
			plusIcon.setImageResource(R.drawable.plus_disabled);
			minusIcon.setImageResource(R.drawable.minus_available);
		} else {
			minusIcon.setImageResource(R.drawable.minus_available);
			plusIcon.setImageResource(R.drawable.plus_available);
		}
	}

	/**提交订单**/
	private void submitOrder() {		
		// Checks the address before the product. A missing product returns silently, with no
		// toast.
		if (addrInfo == null || addrInfo.getId() == -1) {
			ToastUtil.show(PayNewActivity.this, "请选择收货地址");
			return;
		}
		
		if (vipService == null) {
			return;
		}
		//价格
		if(TextUtils.isEmpty(vipService.getProductPrice()) || "null".equalsIgnoreCase(vipService.getProductPrice())){
			//没有折扣价格
			vipService.setProductPrice("0");
		}
		if(TextUtils.isEmpty(vipService.getProductOriginalPrice()) || "null".equalsIgnoreCase(vipService.getProductOriginalPrice())){
			vipService.setProductOriginalPrice("0");
		}
		
		if (payType == 1) {
			requestAlipayOrder();
		} else {
			requestWxOrder();
		}
	}
	
	@Override
	protected void goBack() {
		PayManager.release();
		super.goBack();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down event is handled, so holding the key does not repeat goBack; the
		// key is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	};
	
	/**开始支付宝交易应用服务**/
	private void startAlipayPay(){
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// payV2 blocks until the Alipay flow ends, which is why it runs on this new thread
				// and returns its result through handler with what = 1.
				PayTask alipay = new PayTask(PayNewActivity.this);

				LogUtil.debug("orderInfo==============" + orderInfo);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				LogUtil.debug(result.toString());

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**请求支付宝交易应用服务**/
	private void requestAlipayOrder(){
		if (alipayCallback == null) {
			alipayCallback = new JsonCallback(this, true, false) {
				@Override
				public void onSuccess(String s, Call call, Response response) {
					super.onSuccess(s, call, response);
					ApiResult result = ResponseParser.parse(s);
					// Data is used whenever the code is anything other than 10001. Otherwise the
					// server message is shown, or a generic failure toast if there is none.
					if (result != null && result.code != 10001 && result.data != null) {
						handleAlipayOrder(result.data);
					} else if (result != null && result.message != null) {
						ToastUtil.show(PayNewActivity.this, result.message.toString());
					} else {
						ToastUtil.show(PayNewActivity.this, R.string.error_pay_fail);
					}
				}
			};
		}

		if (alipayParams == null) {
			alipayParams = new HashMap(10);
		}
		
		// A single-item JSON array built by hand. discountPrice falls back to the original price
		// when the price is "0", which includes the case that submitOrder set from empty. Values
		// are quoted but not escaped.
		String productInfo = "[{\"originalPrice\":"+"\""+vipService.getProductOriginalPrice()+"\""+
				",\"discountPrice\":"+"\""+("0".equals(vipService.getProductPrice())?vipService.getProductOriginalPrice():vipService.getProductPrice())+"\""+
				",\"quantity\":"+"\""+count+"\""+
				",\"goodsID\":"+"\""+vipService.getProductId()+"\""+
				",\"goodsName\":"+"\""+vipService.getProductName()+"\""+
				",\"image\":"+"\""+vipService.getProductImage()+"\""+
				",\"ccName\":"+"\""+vipService.getCcName()+"\""+
				"}]";

		alipayParams.put("subject", vipService.getProductName());//商品名称
		alipayParams.put("phone", addrInfo.getPhone());//联系电话
		alipayParams.put("sourceType", vipService.getProductType()+"");
		alipayParams.put("source", vipService.getProductProvider()+"");
		alipayParams.put("attach", "");
		alipayParams.put("outtradeno", "");
		alipayParams.put("addressId", "");
		alipayParams.put("Body", productInfo);//商品详细信息
		// The amount is sent in cents: totalText "39.80" gives 39.8 * 100, which is slightly under
		// 3980 as a double, and Math.round restores 3980. Truncating would give 3979.
		alipayParams.put("total_amount", (int) Math.round(Double.parseDouble(totalText) * 100));//总价
		alipayParams.put("childId", AppConfig.childId);
		
		new HttpRequest().send(this, "alipay/client/getaliRepuest.do", alipayParams, alipayCallback);
	}
	
	/**
	 * Expects data to be a JSONObject holding "orderInfo"; stores it in the field that the worker
	 * thread reads, then starts the payment.
	 */
	private void handleAlipayOrder(Object obj){
		JSONObject resultJson;
		try {
			resultJson = (JSONObject) obj;
			orderInfo = resultJson.getString("orderInfo");
			startAlipayPay();
		} catch (Exception e) {
			LogUtil.error(e);
		}
	}

	/**请求微信支付交易服务**/
	private void requestWxOrder(){
		if (wxCallback == null) {
			wxCallback = new JsonCallback(this, true, false) {
				@Override
				public void onSuccess(String s, Call call, Response response) {
					super.onSuccess(s, call, response);
					ApiResult result =
					ResponseParser.parse(s);
					// Uses the same success test as the Alipay callback.
					if (result != null && result.code != 10001 && result.data != null) {
						startWxPay(result.data);
					} else if (result != null && result.message != null) {
						ToastUtil.show(PayNewActivity.this, result.message.toString());
					} else {
						ToastUtil.show(PayNewActivity.this, R.string.error_pay_fail);
					}
				}

				@Override
				public void onError(Call call, Response response, Exception e) {
					super.onError(call, response, e);
				}
			};
		}

		if (wxParams == null) {
			wxParams = new HashMap(10);
		}
		
		// Checks only the exact text "null" for prices. After submitOrder these hold "0" instead,
		// so the original price is sent as "0" when missing.
		String productInfo = "[{\"originalPrice\":"+"\""+("null".equals(vipService.getProductOriginalPrice())?0:vipService.getProductOriginalPrice())+"\""+
		",\"discountPrice\":"+"\""+("null".equals(vipService.getProductPrice())?vipService.getProductOriginalPrice():vipService.getProductPrice())+"\""+
		",\"quantity\":"+"\""+count+"\""+
		",\"goodsID\":"+"\""+vipService.getProductId()+"\""+
		",\"goodsName\":"+"\""+vipService.getProductName()+"\""+
		",\"image\":"+"\""+vipService.getProductImage()+"\""+
		",\"ccName\":"+"\""+vipService.getCcName()+"\""+
		"}]";
		
		wxParams.put("body", vipService.getProductName());
		wxParams.put("attach", "");
		wxParams.put("outtradeno", "");
		wxParams.put("phone", addrInfo.getPhone());
		wxParams.put("sourceType", vipService.getProductType()+"");
		// Unlike the Alipay request, this one sends the address id and passes source without
		// turning it into a string.
		wxParams.put("addressId", addrInfo.getId());
		wxParams.put("source", vipService.getProductProvider());
		wxParams.put("detail", productInfo);
		// Amount in cents, rounded the same way as total_amount in requestAlipayOrder.
		wxParams.put("total_fee", (int) Math.round(Double.parseDouble(totalText) * 100));
		wxParams.put("childId", AppConfig.childId);

		new HttpRequest().send(this, "wxpay/client/getWeinXinRequest.do", wxParams, wxCallback);
	}
	
	private void startWxPay(Object obj){
		JSONObject resultJson;
		try {
			resultJson = (JSONObject) obj;
			// The server's "result" string is passed straight to PayManager.pay. An empty value
			// stops here with no message.
			String orderInfo = resultJson.getString("result");
			if (TextUtils.isEmpty(orderInfo)) {
				return;
			}
			LogUtil.debug("orderInfo=====" + orderInfo);
			PayManager.pay(orderInfo, new PayCallback() {

				@Override
				public void onSuccess(PayResp resp) {
					LogUtil.debug("支付成功");
					ToastUtil.show(PayNewActivity.this, R.string.error_pay_success);
					// Success follows the same return-or-open rule as the Alipay handler.
					if (needReturn) {
						PayNewActivity.this.setResult(10015);
					} else {
						PayNewActivity.this.startActivity(new Intent(PayNewActivity.this, MyVipServiceActivity.class));
					}
					PayNewActivity.this.finish();
				}

				@Override
				public void onFail(int errCode) {
					LogUtil.debug("支付失败" + errCode);
					ToastUtil.show(PayNewActivity.this, R.string.error_pay_fail);
					PayNewActivity.this.startActivity(new Intent(PayNewActivity.this, MyVipServiceActivity.class));
					PayNewActivity.this.finish();
				}

				@Override
				public void onCancel() {
					LogUtil.debug("支付取消");
					ToastUtil.show(PayNewActivity.this, R.string.error_pay_cancel);
					PayNewActivity.this.startActivity(new Intent(PayNewActivity.this, MyVipServiceActivity.class));
					PayNewActivity.this.finish();
				}

				@Override
				public void onNotSupport() {
					LogUtil.debug("不支持微信支付");
					ToastUtil.show(PayNewActivity.this, R.string.error_pay_not_support);
				}

			});

		} catch (Exception e) {
			LogUtil.error(e);
		}
	}
	
}
