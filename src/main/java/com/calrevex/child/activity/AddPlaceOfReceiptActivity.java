/*
 * Collects a delivery address (receiver name, phone, area and detail) and saves it when the
 * title-bar save button is pressed. The area comes from ChooseAreaActivity and is shown in
 * areaText, and that displayed text is what gets sent. validateAndSubmit checks the fields in
 * order and stops at the first problem with a toast. saveAddress posts the form to the address
 * endpoint. The callback and the parameter map are created once and reused on later saves. A
 * response code of 10000 shows a toast and closes the screen.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.PhoneUtils;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

public class AddPlaceOfReceiptActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_add_addr);
		titleView.setText(R.string.addaddr);

		// The right title button acts as save, and onRightClick starts validation with a wait
		// dialog.
		showRightButton(true);
		rightButton.setText(R.string.save);
		areaText = ((TextView) this.findViewById(R.id.a_my_info_tv_area));

		nameInput = (EditText) findViewById(R.id.et_a_add_addr_name);
		phoneInput = (EditText) findViewById(R.id.et_a_add_addr_phone);
		addressInput = (EditText) findViewById(R.id.et_a_add_addr_detail);

		findViewById(R.id.a_my_info_lay_area).setOnClickListener(this);
	}

	@Override
	protected void onRightClick() {
		super.onRightClick();
		validateAndSubmit(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_my_info_lay_area:
			startActivityForResult(new Intent(this, ChooseAreaActivity.class),
					chooseAreaRequestCode);
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles request code 3 with result 10015. Province and city are joined with no
		// separator, so "A" and "B" become "AB". If both are empty, the area shows as not set.
		if (requestCode == chooseAreaRequestCode && resultCode == 10015) {
			area = "";
			String province = data.getStringExtra("province").toString();
			String city = data.getStringExtra("city").toString();
			if (TextUtils.isEmpty(province) == false) {
				area += province;
			}
			if (TextUtils.isEmpty(city) == false) {
				area += city;
			}
			setAreaText(areaText, area);
		}
	}

	private void setAreaText(TextView tv, String value) {
		// A value made only of whitespace counts as not set.
		if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim()))
			tv.setText(getString(R.string.not_set));
		else
			tv.setText(value);
	}

	private void validateAndSubmit(boolean showWaitDialog) {
		if ("".equals(nameInput.getText().toString())) {
			ToastUtil.show(AddPlaceOfReceiptActivity.this, "请填写收货人姓名");
			return;
		}

		// The phone must pass PhoneUtils.isMobileNumber; the name check before it only rejects an
		// exactly empty string.
		if (PhoneUtils.isMobileNumber(phoneInput.getText().toString()) == false) {
			ToastUtil.show(AddPlaceOfReceiptActivity.this, "您输入的是一个无效的手机号码");
			return;
		}

		if ("".equals(areaText.getText().toString())) {
			ToastUtil.show(AddPlaceOfReceiptActivity.this, "请选择所在地区");
			return;
		}

		if ("".equals(addressInput.getText().toString())) {
			ToastUtil.show(AddPlaceOfReceiptActivity.this, "请填写详细地址");
			return;
		}

		saveAddress(showWaitDialog);
	}

	private void saveAddress(boolean showWaitDialog) {
		// The callback is built once with the first showWaitDialog value, and later saves reuse
		// it.
		if (saveRequest == null) {
			saveRequest = new JsonCallback(AddPlaceOfReceiptActivity.this,
					showWaitDialog, false) {

				@Override
				public void onSuccess(String t, Call call, Response response) {
					super.onSuccess(t, call, response);
					// Only code 10000 counts as success and closes the screen; any other code
					// leaves the form open with no message.
					if (t != null && TextUtils.isEmpty(t) == false) {
						try {
							JSONObject main = new JSONObject(t);
							int code = main.getInt("code");
							if (code == 10000) {
								ToastUtil.show(AddPlaceOfReceiptActivity.this,
										R.string.submit_success);
								finish();
							}
						} catch (Exception e) {
							LogUtil.logException(e);
						}
					}
				}

				@Override
				public void onFailure(Call call, Response response,
									  Exception e) {
					super.onFailure(call, response, e);
				}
			};
		}

		// The map is cleared so that no value from an earlier save is carried over.
		if (params == null) {
			params = new HashMap<String, Object>();
		} else {
			params.clear();
		}

		// AppConfig.userId must be a decimal integer string, or Integer.parseInt throws before any
		// request is sent.
		params.put("userId", Integer.parseInt(AppConfig.userId));
		params.put("receiverName", nameInput.getText().toString());
		// Sends the displayed area text, not the area field.
		params.put("area", areaText.getText().toString());
		params.put("phone", phoneInput.getText().toString());
		params.put("address", addressInput.getText().toString());
		params.put("isUse", 0);
		params.put("type", "0");

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.request(AddPlaceOfReceiptActivity.this,
				"userInfo/client/addOrUpdateDeliveryAddress.do", params,
				saveRequest);
	}

	private TextView areaText;
	private EditText nameInput;
	private EditText phoneInput;
	private EditText addressInput;

	private JsonCallback saveRequest;
	private Map params;

	private String area;

	/**
	 * Must match the check in onActivityResult for the area result to be used.
	 */
	private final int chooseAreaRequestCode = 3;

}
