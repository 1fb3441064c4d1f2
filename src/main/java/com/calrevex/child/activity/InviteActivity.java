/*
 * Lets the user invite another parent for one child by picking the child, a relation and a phone
 * number, then posting them to the invite endpoint. loadData decides the starting state: a childId
 * passed in the intent is used directly, otherwise the user's baby list is fetched and its first
 * entry preselected. Relations are fetched on first use and cached. A phone number can be typed or
 * taken from a picked contact once the contacts permission is granted. The fields childId,
 * childName, relation and phone are shared by the click handlers, the dialogs and the network
 * callbacks, and leaving with a relation or phone entered asks for confirmation first.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Baby;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PermissionConstants;
import com.calrevex.child.util.PhoneUtils;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.request.RelationListRequest;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.BabySelectDialog;
import com.calrevex.child.dialog.ConfirmCallback;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.ErrorDialog;
import com.calrevex.child.widget.OptionDialog;
import com.calrevex.child.widget.ChoiceListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 家长邀请
 * 
 */
public class InviteActivity extends BaseActivity {

	/**
	 * Child the invite is for; 0 means no child came with the intent, which makes loadData fetch
	 * the baby list instead.
	 */
	private long childId;
	private String childName;

	private ViewGroup emptyLayout, contentLayout;
	private TextView babyNameView, relationView;
	private EditText phoneEdit;

	private OptionDialog relationDialog;
	/**
	 * Relation names fetched by chooseRelation and reused for as long as the list is non-empty.
	 */
	private List<String> relations;

	private BabySelectDialog babyDialog;
	/**
	 * Baby list from the last list reply; null when the reply was missing, failed to parse or had
	 * an empty list.
	 */
	private List<Baby> babies;

	/**
	 * Created by the first showTip call and reused for every later validation or error message.
	 */
	private ErrorDialog tipDialog;

	/**
	 * Values read from the form when the invite button is pressed; sendInvite puts these, not the
	 * views' current text, into the request.
	 */
	private String relation, phone;

	/**
	 * Each callback is built once on first use and then reused, so the showCircle flag of the
	 * first call applies to every later request.
	 */
	private JsonCallback babyListCallback, inviteCallback;

	private ConfirmDialog giveUpDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_invite);
		titleView.setText(R.string.invite_parent);
		rightView.setText(R.string.invite_history);
		emptyLayout = (ViewGroup) findViewById(R.id.a_invite_member_lay_empty);
		contentLayout = (ViewGroup) findViewById(R.id.a_invite_member_lay_content);
		babyNameView = (TextView) findViewById(R.id.a_invite_my_baby);
		relationView = (TextView) findViewById(R.id.a_invite_relation);
		phoneEdit = (EditText) findViewById(R.id.a_invite_edt_phone);
		findViewById(R.id.a_invite_btn).setOnClickListener(this);
		findViewById(R.id.a_invite_iv_chose_from_contact).setOnClickListener(this);
		relationView.setOnClickListener(this);
		// The extras default to 0 and null, which loadData treats as no preselected child.
		childId = getIntent().getLongExtra("childId", 0);
		childName = getIntent().getStringExtra("childName");
		loadData();
	}

	@Override
	protected void loadData() {
		super.loadData();
		if (NetworkUtil.isNetworkAvailable(this)) {
			// With a known child the form shows at once. Otherwise both layouts stay hidden until
			// the list reply decides which one to show, and the name view becomes clickable to
			// open the baby picker.
			if (childId != 0) {
				setHasData(true);
				babyNameView.setText(childName);
				contentLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			} else {
				setHasData(false);
				babyNameView.setOnClickListener(this);
				contentLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
				loadBabyList(true);
			}
		} else {
			// Without a network no request is made and the base class error state is shown
			// instead.
			setNetworkError(true);
			showErrorState(1);
		}
	}

	private void loadBabyList(boolean showCircle) {
		if (babyListCallback == null) {
			babyListCallback = new JsonCallback(this, showCircle, false) {

				@Override
				public void onSuccess(String result, Call call,
						Response response) {
					super.onSuccess(result, call, response);
					ApiResult requestResult = ResponseParser.parse(result);
					// A reply that did not parse, carries code 10001 or has no data is treated the
					// same as an empty list.
					if (requestResult != null
							&& requestResult.code != 10001
							&& requestResult.data != null) {
						try {
							JSONObject jo = (JSONObject) requestResult.data;
							// The list arrives as a JSON string under "list" and is decoded a
							// second time with Gson into Baby objects; any exception here also
							// leaves babies null.
							String list = jo.getString("list");
							if (!TextUtils.isEmpty(list)) {
								Gson gson = new Gson();
								java.lang.reflect.Type type = new TypeToken<List<Baby>>() {
								}.getType();
								babies = gson.fromJson(list, type);
							} else {
								babies = null;
							}
						} catch (Exception e) {
							LogUtil.log(e);
							babies = null;
						}
					} else {
						babies = null;
					}
					if (babies == null || babies.size() == 0) {
						emptyLayout.setVisibility(View.VISIBLE);
						contentLayout.setVisibility(View.GONE);
						setHasData(false);
					} else {
						setHasData(true);
						contentLayout.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
						// The first baby is preselected, overwriting childId and childName, so the
						// invite targets it unless the user picks another.
						Baby baby = babies.get(0);
						childId = baby.childId;
						childName = baby.name;
						babyNameView.setText(childName);
					}
				}

				@Override
				public void onError(Call call, Response response, Exception e) {
					super.onError(call, response, e);
				}
			};
		}
		new HttpRequest().post(this, "invite/client/getMyBabyList.do", null,
				babyListCallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_invite_btn:
			// Inputs are checked in the order baby, relation, empty phone, phone format; only the
			// first failing check is shown, and the request is sent only when all of them pass.
			phone = phoneEdit.getText().toString();
			relation = relationView.getText().toString();
			childName = babyNameView.getText().toString();
			//验证输入
			if (TextUtils.isEmpty(childName)) {
				showTip(getString(R.string.error_baby_empty));
			} else if (TextUtils.isEmpty(relation)) {
				showTip(getString(R.string.error_relation_empty));
			} else if (TextUtils.isEmpty(phone)) {
				showTip(getString(R.string.error_phone_empty));
			} else if (!PhoneUtils.isValidPhone(phone)) {
				//格式不正确
				showTip(getString(R.string.error_update_tel_msg4));
			} else {
				sendInvite(true);
			}
			break;
		case R.id.a_invite_iv_chose_from_contact:
			pickContact();
			break;
		case R.id.a_invite_my_baby:
			showBabyDialog();
			break;
		case R.id.a_invite_relation:
			chooseRelation();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Posts childId, relation and phone as a map. Only code 10000 counts as success; anything else
	 * shows a failure toast plus the server message, or a generic failure text when there is none.
	 */
	private void sendInvite(boolean showCircle) {
		if (inviteCallback == null) {
			inviteCallback = new JsonCallback(this, showCircle, false) {
				@Override
				public void onSuccess(String result, Call call,
						Response response) {
					super.onSuccess(result, call, response);
					ApiResult apiResult = ResponseParser.parse(result);
					if(apiResult == null || apiResult.code != 10000){
						ToastUtil.show(InviteActivity.this, R.string.operation_fail);
						if(apiResult != null && apiResult.message != null)
							showTip(apiResult.message.toString());
						else showTip(getString(R.string.operation_fail));
					}
					else{
						// On success, result code 10000 goes back to the caller and relation and
						// phone are cleared, so confirmExit and the back key stop asking before
						// leaving; the selected child stays for another invite.
						setResult(10000);
						relation = "";
						phone = "";
						relationView.setText(relation);
						phoneEdit.setText(phone);
						ErrorDialog errorDialog = new ErrorDialog(InviteActivity.this, null);
						errorDialog.setMessage(getString(R.string.error_invite_success));
						errorDialog.setButtonText(getString(R.string.i_know));
						errorDialog.show();
					}
				}
			};
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("childId", childId);
		params.put("relation", relation);
		params.put("phone", phone);
		logParams(new Gson().toJson(params));
		new HttpRequest().post(this, "invite/client/invite.do", params,
				inviteCallback);
	}

	private void pickContact() {
		// Clears the stored phone only; the edit text keeps its content until a contact is
		// returned.
		phone = "";
		try {
			// With the contacts permission the system contact picker opens with request code 0.
			// Without it, the permission is requested with code 1006, which
			// onRequestPermissionsResult matches to open the picker after a grant.
			if(NetworkUtil.checkPermissions(this, PermissionConstants.CONTACTS)){
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI), 0);
			}
			else{
				ActivityCompat.requestPermissions(this, PermissionConstants.CONTACTS, 1006);
			}
		} catch (Exception e) {
			LogUtil.log(e);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode == 1006){
			// Only the first grant result is checked; a denial shows a toast pointing the user to
			// settings.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI), 0);
			}
			else{
				ToastUtil.show(this, R.string.err_permissions_in_set);
			}
		}
	}

	private void chooseRelation() {
		// The relations are fetched for the current childId only while none are cached; a null or
		// empty reply shows a toast and no dialog.
		if (relations == null || relations.isEmpty()) {
			new RelationListRequest(this, new RelationListRequest.CallbackReturn() {

				@Override
				public void onLoaded(List<String> relations) {
					if (relations != null && !relations.isEmpty()) {
						InviteActivity.this.relations = relations;
						showRelationDialog();
					} else {
						ToastUtil.show(InviteActivity.this,
								R.string.error_get_relations_fail);
					}
				}
			}).load(childId);
		} else {
			showRelationDialog();
		}
	}

	private void showRelationDialog() {
		// The dialog is built once with the relations list as it is at that moment; a choice only
		// writes the chosen text into relationView.
		if (relationDialog == null) {
			relationDialog = new OptionDialog(this, relations,
					new ChoiceListener() {

						@Override
						public void onChoice(int position, String filter) {
							relationView.setText(filter);
						}
					});
		}
		relationDialog.show();
	}

	private void showBabyDialog() {
		// Built once with the babies list of the first call; a selection updates childId,
		// childName and the name view together.
		if (babyDialog == null) {
			babyDialog = new BabySelectDialog(this, babies,
					new BabySelectDialog.BabySelectListener() {

						@Override
						public void onSelect(Baby filter) {
							childId = filter.childId;
							childName = filter.name;
							babyNameView.setText(childName);
						}
					});
		}
		babyDialog.show();
	}

	private void showTip(String tip) {
		if (tipDialog == null) {
			tipDialog = new ErrorDialog(this, null);
		}
		tipDialog.setMessage(tip);
		tipDialog.show();
	}

	/** 从联系人获取电话号码 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any result other than RESULT_OK, such as a cancelled pick, leaves the field as it was;
		// the request code is not checked.
		if (resultCode == Activity.RESULT_OK) {
			try {
				ContentResolver resolver = getContentResolver();
				// The picked contact URI yields the contact id, which is then used to query that
				// contact's phone rows; a null cursor shows the parse-error text instead of a
				// number.
				Cursor cursorOriginal = managedQuery(intent.getData(), null,
						null, null, null);
				if (cursorOriginal == null) {
					phone = "";
					phoneEdit.setText(R.string.error_parse_phone_number_);
					return;
				}
				cursorOriginal.moveToFirst();
				String contactId = cursorOriginal.getString(cursorOriginal
						.getColumnIndex(ContactsContract.Contacts._ID));
				Cursor cursor = resolver.query(
						Phone.CONTENT_URI,
						null,
						Phone.CONTACT_ID + " = ?",
						new String[] { contactId },
						null);
				// Each phone row overwrites phone and the field, so a contact with several numbers
				// ends on the last one. Spaces are removed, so "138 0000 1111" becomes
				// "13800001111".
				while (cursor.moveToNext()) {
					String result = cursor
							.getString(cursor
									.getColumnIndex(Phone.NUMBER));
					phone = result;
					if (!TextUtils.isEmpty(phone)) {
						phone = phone.replaceAll(" ", "");
					}
					phoneEdit.setText(phone);
				}
				// If the last row had no number, the field shows the parse-error text.
				if(TextUtils.isEmpty(phone)){
					phoneEdit.setText(R.string.error_parse_phone_number_);
				}
				// Places the cursor after whatever text was set.
				phoneEdit.setSelection(phoneEdit.length());
			} catch (Exception e) {
				// Any failure during the lookup, such as a null intent, clears phone and shows the
				// parse-error text.
				phone = "";
				phoneEdit.setText(R.string.error_parse_phone_number_);
				LogUtil.log(e);
			}
		}
	}

	/**
	 * Opens the history for the current childId, which is still 0 if no child was passed in or
	 * loaded.
	 */
	@Override
	protected void onRightViewClick() {
		// 打开邀请历史
		startActivity(new Intent(this, InviteHistoryActivity.class).putExtra(
				"childId", childId));
	}

	@Override
	protected void confirmExit() {
		// Relation or phone text counts as unsaved input and leads to the give-up dialog; the baby
		// name is not considered.
		if(!TextUtils.isEmpty(relationView.getText().toString())
			|| !TextUtils.isEmpty(phoneEdit.getText().toString())){
			//正在编辑状态
			showGiveUpDialog();
		}
		else{
			super.confirmExit();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event is handled here, and it uses the same unsaved-input rule
		// as confirmExit; repeats and other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(TextUtils.isEmpty(relationView.getText().toString())
					&& TextUtils.isEmpty(phoneEdit.getText().toString()))
				return super.onKeyDown(keyCode, event);
			else{
				showGiveUpDialog();
				return true;
			}
		}
		else return super.onKeyDown(keyCode, event);
	}

	private void showGiveUpDialog(){
		if(giveUpDialog == null){
			// Built once; confirming calls finish directly and skips confirmExit.
			giveUpDialog = new ConfirmDialog(this, R.string.error_invite_unfinish,
					new ConfirmCallback() {
				
				@Override
				public void onConfirm() {
					finish();
				}
			});
			giveUpDialog.setConfirmText(R.string.give_up);
		}
		giveUpDialog.show();
	}
	
}
