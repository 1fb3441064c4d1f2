/*
 * Shows one point-mall item and lets the user exchange points for it, either with a phone number
 * or with a receiver address. onCreate reads the item and an optional exchange detail from the
 * intent and fills the static views. It then either shows the detail at once or posts a price
 * request whose reply sets exchangeDetail and calls showDetail. The charge button checks that
 * detail and picks the phone or address submission by commodity type; both post the same buy path
 * and pass the parsed reply to showChargeResult. The address is kept in preferences as JSON and
 * replaced through a picker started for result.
 */
package com.calrevex.child.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.AddrInfo;
import com.calrevex.child.bean.ChargeResult;
import com.calrevex.child.bean.ExchangeDetail;
import com.calrevex.child.bean.MallItemBean;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PhoneUtils;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.ChargeFailDialog;
import com.calrevex.child.widget.ChargeSuccessDialog;

import com.bumptech.glide.Glide;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

public class MallItemActivity extends BaseActivity {

    /**
     * Views injected by ButterKnife.bind in onCreate; they are null before that call.
     */
    @Bind(R.id.tv_good_name)
    TextView chargeNameTv;
    //商品图片
    @Bind(R.id.iv_top)
    ImageView topIv;
    //商品内容简介
    @Bind(R.id.tv_content)
    TextView contentTv;
    @Bind(R.id.tv_charge_time)
    TextView chargeTimeTv;
    @Bind(R.id.tv_points)
    TextView pointTv;
    /**
     * Phone entry row, made visible only for commodity types other than 1.
     */
    @Bind(R.id.ll_input_phone_infor)
    LinearLayout chargeLinearLayout;
    /**
     * Filled receiver row, shown once an address is known; the add row below is shown instead
     * while there is none.
     */
    @Bind(R.id.rl_receiver_infomation)
    RelativeLayout receiverInfoRl;
    @Bind(R.id.rl_add_receiver_infor)
    RelativeLayout addReceiverInfoRl;
    @Bind(R.id.tv_receiver_name)
    TextView receiverName;
    @Bind(R.id.tv_receiver_phone_num)
    TextView receiverPhone;
    @Bind(R.id.tv_receiver_address)
    TextView receiverAddress;
    @Bind(R.id.bt_charge)
    Button chargeButton;
    @Bind(R.id.et_phone)
    EditText phoneEt;
    @Bind(R.id.tv_discort)
    TextView discortTv;
    @Bind(R.id.tv_change_num)
    TextView changeTv;

    /**
     * Item from the intent; loadArguments and fillViews read it directly, so the caller must
     * supply it.
     */
    private MallItemBean mallItem;
    /**
     * First entry of the comma-separated picture list, e.g. "a.jpg,b.jpg" gives "a.jpg"; stays
     * null when the list is empty.
     */
    private String picUrl;

    /**
     * Exchangeability, points, discount and commodity type. It is null until it comes from the
     * intent or the price reply, and chargePoints treats null as not exchangeable.
     */
    private ExchangeDetail exchangeDetail;


    /**
     * Parameter map shared by all three requests and cleared before each one, so keys from an
     * earlier request never carry into the next.
     */
    private HashMap params;

    /**
     * Receiver address restored from preferences in showDetail or returned by the picker; null
     * means no address yet.
     */
    private AddrInfo addrInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_mall_item);
        ButterKnife.bind(this);
        titleTv.setText(R.string.mall_item_details);
        // fillViews needs mallItem and picUrl, which are set here, so this call must come first.
        loadArguments();
        fillViews();

        // A detail passed in the intent skips the price request.
        if (exchangeDetail != null){
            showDetail();
        } else {
            fetchPrice();
        }
    }

    private void loadArguments() {
        mallItem = getIntent().getParcelableExtra("ARG_MALL_ITEM");
        exchangeDetail = getIntent().getParcelableExtra("ARG_ITEM_DETAIL");
        // The length check matters: a value of only commas such as "," splits to an empty array.
        if (!TextUtils.isEmpty(mallItem.getCPictures())){
            String arr[] = mallItem.getCPictures().split(",");
            if (arr.length > 0){
                picUrl = arr[0];
            }
        }
    }

    /**
     * A missing or non-exchangeable detail shows the fail dialog without any request. Type 1 takes
     * the address route and every other type takes the phone route.
     */
    @OnClick(R.id.bt_charge)
    public void chargePoints(View v){
        if (exchangeDetail == null || !exchangeDetail.isExchangeable()){
            new ChargeFailDialog(this).show();
            return;
        }
        if (exchangeDetail.getCommodityType() == 1) {
            submitAddressCharge();
        } else {
            submitPhoneCharge();
        }
    }

    /**
     * An empty phone field shows a short toast and a number PhoneUtils rejects shows a long one;
     * neither sends anything.
     */
    private void submitPhoneCharge(){
        if (TextUtils.isEmpty(phoneEt.getText())){
            ToastUtil.show(this, R.string.please_input_phone_number1);
            return;
        }
        if (!PhoneUtils.isMobileNumber(phoneEt.getText().toString())) {
            ToastUtil.showLong(this, R.string.please_input_correct_phone_number);
            return;
        }

        // Unparsable replies are ignored. Only a 10000 code with non-null data becomes a
        // ChargeResult; other replies get no handling in this override.
        JsonCallback callback = new JsonCallback(this, true, true) {

            @Override
            public void onSuccess(String json, Call call, Response response) {
                super.onSuccess(json, call, response);
                ApiResult result = ResponseParser.parse(json);
                if (result == null) {
                    return;
                }
                if (result.code == 10000 && result.data != null) {
                    // data is serialized back to text and parsed again with Gson to get the typed
                    // result.
                    String dataJsonStr = result.data.toString();
                    Gson gson = new Gson();
                    ChargeResult res = gson.fromJson(dataJsonStr, ChargeResult.class);
                    showChargeResult(res);
                }
            }
        };
        if (params == null){
            params = new HashMap();
        } else {
            params.clear();
        }
        // Commodity id and type come from the item, not from exchangeDetail.
        params.put("commodityId", mallItem.getCommodityID());
        params.put("commodityType", mallItem.getCType());
        params.put("phone", phoneEt.getText().toString());


        HttpRequest httpRequest = new HttpRequest();
        // postTo takes a base address and a path; the reply reaches the callback's onSuccess.
        httpRequest.postTo(this, "https://www.mall-server.example/", "pts/exchange/buy",
                params, callback);
    }

    /**
     * Without an address, a long toast asks the user to add one and no request is sent.
     */
    private void submitAddressCharge(){
        if (addrInfo == null){
            ToastUtil.showLong(this, R.string.please_add_receiver_infor);
            return;
        }
        JsonCallback callback = new JsonCallback(this, true, true) {

            @Override
            public void onSuccess(String json, Call call, Response response) {
                super.onSuccess(json, call, response);
                ApiResult result = ResponseParser.parse(json);
                if (result == null) {
                    return;
                }
                if (result.code == 10000 && result.data != null) {
                    String dataJsonStr = result.data.toString();
                    Gson gson = new Gson();
                    ChargeResult res = gson.fromJson(dataJsonStr, ChargeResult.class);
                    showChargeResult(res);
                }
            }
        };
        if (params == null){
            // Capacity 8 with the default 0.75 load factor holds 6 entries before resizing, enough
            // for the five keys below; it applies only when the map is first created.
            params = new HashMap(8);
        } else {
            params.clear();
        }
        params.put("commodityId", mallItem.getCommodityID());
        params.put("commodityType", mallItem.getCType());
        // Name, phone and address go to the server; the area that showReceiver prepends is not
        // sent.
        params.put("receiverName", addrInfo.getReceiverName());
        params.put("phone", addrInfo.getPhone());
        params.put("address", addrInfo.getAddress());


        HttpRequest httpRequest = new HttpRequest();
        httpRequest.postTo(this, "https://www.mall-server.example/", "pts/exchange/buy",
                params, callback);
    }

    /**
     * On success, dismissing the dialog opens the charge record screen; on failure, dismissing it
     * only closes this screen. In both cases the activity finishes on dismiss.
     */
    private void showChargeResult(ChargeResult res){
        if (res.isExchangeable()){
            ChargeSuccessDialog dialog = new ChargeSuccessDialog(this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Intent intent = new Intent(MallItemActivity.this, ChargeRecordActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            dialog.show();

        } else {
            ChargeFailDialog dialog = new ChargeFailDialog(this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * Loads the first picture with a fallback drawable, renders the description as HTML and fills
     * the title and listing time.
     */
    private void fillViews(){
        NetworkUtil.imageOptions(R.drawable.image_fail_empty, false);
        Glide.with(this)
                .load(picUrl)
                .apply(NetworkUtil.imageOptions(R.drawable.image_fail_empty, true))
                .into(topIv);
        contentTv.setText(Html.fromHtml(mallItem.getCContent()));
        chargeNameTv.setText(mallItem.getCTitle());
        chargeTimeTv.setText("兑换时间:" + mallItem.getPutawayTime());
        // The saved user name, when present, prefills the phone field.
        String username = PrefsUtil.getString("UserName");
        if (!TextUtils.isEmpty(username)){
            phoneEt.setText(username);
        }
    }

    /**
     * Requests the price detail by commodity id alone. A 10000 reply with data replaces
     * exchangeDetail and runs showDetail.
     */
    private void fetchPrice(){
        JsonCallback callback = new JsonCallback(this, true, true) {

            @Override
            public void onSuccess(String json, Call call, Response response) {
                super.onSuccess(json, call, response);
                ApiResult result = ResponseParser.parse(json);
                if (result == null) {
                    return;
                }
                if (result.code == 10000 && result.data != null) {
                    String dataJsonStr = result.data.toString();
                    Gson gson = new Gson();
                    exchangeDetail = gson.fromJson(dataJsonStr, ExchangeDetail.class);
                    showDetail();
                }
            }
        };
        if (params == null){
            // Capacity 1 applies only on first creation; a map left by an earlier request is
            // cleared and reused instead.
            params = new HashMap(1);
        } else {
            params.clear();
        }
        params.put("commodityId", mallItem.getCommodityID());


        HttpRequest httpRequest = new HttpRequest();
        httpRequest.postTo(this, "https://www.mall-server.example/", "pts/exchange/price",
                params, callback);
    }

    /**
     * Needs exchangeDetail to be non-null; it runs from onCreate or the price reply. The charge
     * button is enabled only when the detail is exchangeable.
     */
    private void showDetail() {
        chargeButton.setEnabled(exchangeDetail.isExchangeable());
        changeTv.setText(getString(R.string.has_charged) + mallItem.getBaseSales());
        // For example, 300 points shows 300 followed by the points string.
        pointTv.setText("" + exchangeDetail.getCommodityPoints() + getString(R.string.points));
        // A blank saved value, which saveAddress writes on removal, leaves addrInfo unchanged.
        if (!TextUtils.isEmpty(PrefsUtil.getString(AppConfig.USER_RECIPIENT))) {
            addrInfo = new Gson().fromJson(PrefsUtil.getString(AppConfig.USER_RECIPIENT), AddrInfo.class);
        }
        if (!TextUtils.isEmpty(exchangeDetail.getDiscountTypeName())){
            discortTv.setVisibility(View.VISIBLE);
            discortTv.setText(exchangeDetail.getDiscountTypeName());
        }
        // Type 1 items use a delivery address; the other types use the phone row.
        if (exchangeDetail.getCommodityType() == 1){
            if (addrInfo != null){
                showReceiver();
            } else {
                addReceiverInfoRl.setVisibility(View.VISIBLE);
            }
        } else {
            chargeLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the address list. When an address exists it is passed with type 1; request code 110 is
     * matched in onActivityResult.
     */
    @OnClick({R.id.rl_add_receiver_infor, R.id.rl_receiver_infomation})
    public void addUserReceiverAddress(View view) {
        Intent intent = new Intent(MallItemActivity.this, PlaceOfReceiptListActivity.class);
        if (addrInfo != null) {
            intent.putExtra("addr", addrInfo);
            intent.putExtra("type", 1);
        }
        startActivityForResult(intent, 110);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code -2 for request 110 changes the address; a null intent clears it, and
        // other results keep the current one.
        if (requestCode == 110 && resultCode == -2) {
            if (data != null) {
                addrInfo = (AddrInfo) data.getSerializableExtra("addrback");
            } else {
                addrInfo = null;
            }
            saveAddress();
        }
    }

    /**
     * Saves the address as JSON and shows it, or writes an empty string and swaps back to the add
     * row. showDetail reads that empty string as no address.
     */
    private void saveAddress(){
        if (addrInfo != null) {
            PrefsUtil.putString(AppConfig.USER_RECIPIENT, new Gson().toJson(addrInfo));
            showReceiver();
        } else {
            PrefsUtil.putString(AppConfig.USER_RECIPIENT, "");
            addReceiverInfoRl.setVisibility(View.VISIBLE);
            receiverInfoRl.setVisibility(View.GONE);
        }
    }

    private void showReceiver(){
        addReceiverInfoRl.setVisibility(View.GONE);
        receiverInfoRl.setVisibility(View.VISIBLE);
        receiverName.setText(addrInfo.getReceiverName());
        receiverPhone.setText(addrInfo.getPhone());
        // Area and address are joined without a separator, so area "X" and address "Y" show "XY".
        receiverAddress.setText(addrInfo.getArea() + addrInfo.getAddress());
    }
}
