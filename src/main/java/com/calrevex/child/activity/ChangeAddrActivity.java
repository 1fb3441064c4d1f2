/*
 * Edits one delivery address passed in as the "addr" extra, lets the user pick a new area, and
 * saves or deletes the address on the server. onCreate fills the fields from that AddrInfo. The
 * save button runs validateAndSave, which checks each field in turn before saveAddress posts them.
 * The delete row opens a confirm dialog whose confirm button calls deleteAddress. Both callbacks
 * and both parameter maps are built once and reused. On success the screen finishes, and when the
 * AddrInfo is marked as a selector it first returns a result to the caller.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrevex.child.bean.AddrInfo;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.PhoneUtils;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

public class ChangeAddrActivity extends BaseActivity {
    private EditText nameEdit, phoneEdit, detailEdit;
    private TextView areaView;
    /**
     * Each is created on first use and kept, so later saves or deletes reuse the same callback
     * object.
     */
    private JsonCallback saveCallback, deleteCallback;
    /**
     * Raw maps reused across requests; each call clears them and fills them again.
     */
    private Map saveParams, deleteParams;
    /**
     * Province and city from the area picker, joined with no separator.
     */
    private String areaText;
    //dialog
    private ConfirmDialog deleteDialog;
    /**
     * Request code for the area picker; being a final constant, it can serve as a case label in
     * onActivityResult.
     */
    private final int requestCode = 3;
    private AddrInfo addrInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化视图
        setView(R.layout.a_change_addr);
        titleText.setText(R.string.changeaddr);
        showRightButton(true);
        rightText.setText(R.string.save);

        // The lines below read this address directly, so the intent has to carry it.
        addrInfo = (AddrInfo) getIntent().getSerializableExtra("addr");

        areaView = (TextView) findViewById(R.id.a_my_info_tv_area);

        nameEdit = (EditText) findViewById(R.id.et_a_add_addr_name); //收货人姓名
        phoneEdit = (EditText) findViewById(R.id.et_a_add_addr_phone); //收货人电话
        detailEdit = (EditText) findViewById(R.id.et_a_add_addr_detail); //收货人地址

        areaView.setText(addrInfo.getArea());
        detailEdit.setText(addrInfo.getAddress());
        nameEdit.setText(addrInfo.getReceiverName());
        phoneEdit.setText(addrInfo.getPhone());

        // Both rows send their clicks to this activity's onClick.
        findViewById(R.id.a_my_info_lay_area).setOnClickListener(this);
        findViewById(R.id.ll_a_add_addr_delete).setOnClickListener(this);

    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // The true here becomes the withDialog flag of the save callback.
        validateAndSave(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_my_info_lay_area: //所在地区
                startActivityForResult(new Intent(ChangeAddrActivity.this, ChooseAreaActivity.class), requestCode);
                break;
            case R.id.ll_a_add_addr_delete: //删除地址

                // The dialog is built on the first tap and reused. Its confirm button starts the
                // delete, and its cancel button only dismisses it.
                if (deleteDialog == null) {
                    deleteDialog = new ConfirmDialog(ChangeAddrActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteAddress(true);
                        }
                    }, cancelListener);
                    deleteDialog.setMessage(R.string.sure_to_delete_record);
                    deleteDialog.setConfirmText(R.string.sure);
                    deleteDialog.setCancelText(R.string.cancel);
                }
                deleteDialog.show();
                break;
            default:
                super.onClick(v);
                break;
        }

    }

    /**
     * It reads deleteDialog only when clicked, and by then the dialog has been built.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            deleteDialog.dismiss();
        }
    };

    @Override
    protected void onActivityResult(int requestCode2, int resultCode, Intent data) {
        super.onActivityResult(requestCode2, resultCode, data);
        switch (requestCode2) {
            case requestCode: //所在地区
                // Only result code 10015 carries an area; other results leave the area text as it
                // is. Example: province A and city B give "AB", and an empty city gives just the
                // province.
                if (resultCode == 10015) {
                    areaText = "";
                    String province = data.getStringExtra("province").toString();
                    String city = data.getStringExtra("city").toString();
                    if (!TextUtils.isEmpty(province)) {
                        areaText = areaText + province;
                    }
                    if (!TextUtils.isEmpty(city)) {
                        areaText = areaText + city;
                    }
                    setAreaText(areaView, areaText);
                }
                break;
        }
    }

    private void setAreaText(TextView view, String text) {
        // Blank or whitespace-only text shows the not-set string instead.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            view.setText(getString(R.string.not_set));
        } else {
            view.setText(text);
        }
    }

    /**
     * 验证并保存
     *
     * @param withDialog
     */
    private void validateAndSave(boolean withDialog) {
        // The checks run in order (name, mobile number, area, detail) and stop at the first
        // failure with its own toast. The name, area and detail checks fail only on exactly empty
        // text; spaces pass.
        if ("".equals(nameEdit.getText().toString())) {
            ToastUtil.show(ChangeAddrActivity.this, "请填写收货人姓名");
            return;
        }
        if (!PhoneUtils.isMobile(phoneEdit.getText().toString())) {
            ToastUtil.show(ChangeAddrActivity.this, "您输入的是一个无效的手机号码");
            return;
        }
        if ("".equals(areaView.getText().toString())) {
            ToastUtil.show(ChangeAddrActivity.this, "请选择所在地区");
            return;
        }
        if ("".equals(detailEdit.getText().toString())) {
            ToastUtil.show(ChangeAddrActivity.this, "请填写详细地址");
            return;
        }
        saveAddress(withDialog);
    }

    /**
     * 保存地址
     */
    private void saveAddress(final boolean withDialog) {
        if (saveCallback == null) {
            // The withDialog value of the first call is fixed into the callback, and later saves
            // reuse it with that same flag.
            saveCallback = new JsonCallback(ChangeAddrActivity.this, withDialog, false) {
                @Override
                public void onSuccess(String data, Call call, Response response) {
                    super.onSuccess(data, call, response);
                    ApiResult result = ResponseParser.parse(data);
                    if (result != null && result.code == 10000) {
                        ToastUtil.show(ChangeAddrActivity.this, R.string.update_success);
                        // For a selector caller, the edited fields are copied back into the
                        // AddrInfo and returned under "address" with result 10008; otherwise the
                        // screen just closes.
                        if (addrInfo.isSelector) {
                            addrInfo.setReceiverName(nameEdit.getText().toString());
                            addrInfo.setArea(areaView.getText().toString());
                            addrInfo.setPhone(phoneEdit.getText().toString());
                            addrInfo.setAddress(detailEdit.getText().toString());
                            Intent resultIntent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("address", addrInfo);
                            resultIntent.putExtras(bundle);
                            setResult(10008, resultIntent);
                        }
                        finish();
                    } else {
                        ToastUtil.show(ChangeAddrActivity.this, R.string.update_fail);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }

            };
        }
        if (saveParams == null) {
            saveParams = new HashMap();
        } else {
            saveParams.clear();
        }
        saveParams.put("id", addrInfo.getId());
        // userId is sent as a number parsed from AppConfig.userId.
        saveParams.put("userId", Integer.parseInt(AppConfig.userId));
        saveParams.put("receiverName", nameEdit.getText().toString());
        saveParams.put("area", areaView.getText().toString());
        saveParams.put("phone", phoneEdit.getText().toString());
        saveParams.put("address", detailEdit.getText().toString());
        // isUse is sent back as it was received, and type is fixed at 1.
        saveParams.put("isUse", addrInfo.getIsUse());
        saveParams.put("type", 1);
        new HttpRequest().post(ChangeAddrActivity.this, "userInfo/client/addOrUpdateDeliveryAddress.do", saveParams, saveCallback);
    }

    /**
     * 删除地址
     */
    private void deleteAddress(boolean withDialog) {
        if (deleteCallback == null) {
            deleteCallback = new JsonCallback(ChangeAddrActivity.this, withDialog, false) {
                @Override
                public void onSuccess(String data, Call call, Response response) {
                    super.onSuccess(data, call, response);
                    ApiResult result = ResponseParser.parse(data);
                    if (result != null && result.code == 10000) {
                        ToastUtil.show(ChangeAddrActivity.this, R.string.delete_addr_success);
                        // When the deleted address has the same id as the one stored in the
                        // addrData preferences, that file is cleared so it no longer holds the
                        // removed address.
                        if (getSharedPreferences("addrData", 0) != null) {
                            if (addrInfo.getId() == getSharedPreferences("addrData", 0).getInt("id", -1)) {
                                SharedPreferences sharedPreferences = getSharedPreferences("addrData", 0);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.clear();
                                editor.commit();
                            }
                        }
                        if (addrInfo.isSelector) {
                            // A selector caller gets result 10008 with no data, unlike the save
                            // path, which attaches the address.
                            setResult(10008);
                        }
                        finish();
                    } else {
                        ToastUtil.show(ChangeAddrActivity.this, R.string.delete_fail);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            };
        }
        if (deleteParams == null) {
            deleteParams = new HashMap();
        } else {
            deleteParams.clear();
        }
        // The id is widened to long for the delete request.
        deleteParams.put("id", (long) addrInfo.getId());
        deleteParams.put("userId", Integer.parseInt(AppConfig.userId));
        new HttpRequest().post(ChangeAddrActivity.this, "userInfo/client/deleteDeliveryAddress.do", deleteParams, deleteCallback);
    }
}
