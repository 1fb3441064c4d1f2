/*
 * Shows the signed-in user's children in two lists, babies they are bound to (jianhr) and babies
 * they are invited to follow (invited), fetched by posting the user's phone to
 * getMyBabyByUserId.do. onCreate wires the views and row taps, then calls refreshData, which shows
 * the empty view without a request when AppConfig.userType is 3 and an error page when offline.
 * The load callback parses into the shared myBaby field and rebuilds both adapters, toggling the
 * empty view, each section and the footer. Row buttons open other screens under distinct request
 * codes. Refusing an invitation passes through a confirm dialog, a separate network call and a tip
 * dialog whose button reloads the list.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.calrevex.child.adapter.BindBabyAdapter;
import com.calrevex.child.adapter.InvitedBabyAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.BabyInfo;
import com.calrevex.child.bean.FamilyMember;
import com.calrevex.child.bean.MyBaby;
import com.calrevex.child.bean.MyBabyInfo;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.dialog.ConfirmCallback;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.ErrorDialog;
import com.calrevex.child.widget.FamilyMemberPicker;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

/**
 * 我的孩子
 */
public class MyBabyActivity extends BaseActivity {

	/**
	 * Request code for the footer's bind-type screen; onActivityResult finishes this screen only
	 * when result 20008 or 20018 comes back under this code.
	 */
	private final int bindRequestCode = 100;

	private ErrorDialog tipDialog;
	
	/**
	 * Built once in loadMyBaby and reused on every reload.
	 */
	private JsonCallback myBabyCallback;
	/**
	 * Reused across refusals; each call overwrites userId and inviteId before building.
	 */
	private RequestParams refuseParams;
	private BaseCallback refuseCallback;

	private ViewGroup emptyView;

	private ViewGroup listContainer;

	private ViewGroup myBabyContent;

	private ViewGroup attentionContent;
	/** 我的宝宝 listview */
	private ListView jianhrListView;
	/** 受邀人 listview */
	private ListView invitedListView;

	private BindBabyAdapter jianhrAdapter;
	private InvitedBabyAdapter invitedAdapter;

	/**
	 * Set from the refuse button's tag and read later by refuseInvite after the dialog is
	 * confirmed, so refuseInvite depends on a prior refuse click.
	 */
	private BabyInfo selectedBaby;

	/**
	 * Latest parsed server response; replaced on each successful load.
	 */
	private MyBaby myBaby;

	/**
	 * Footer holding the add-baby button, inflated once and moved in and out of listContainer on
	 * each load.
	 */
	private ViewGroup footView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_my_baby);
		titleText.setText(R.string.my_baby);
		emptyView = (ViewGroup) findViewById(R.id.a_my_baby_empty);
		listContainer = (ViewGroup) findViewById(R.id.a_my_baby_list);
		myBabyContent = (ViewGroup) findViewById(R.id.a_my_baby_my_baby_content);
		attentionContent = (ViewGroup) findViewById(R.id.a_my_baby_my_attention_baby_content);
		jianhrListView = (ListView) findViewById(R.id.a_my_baby_lv);
		invitedListView = (ListView) findViewById(R.id.a_my_baby_lv_attented);
		
		footView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.v_my_baby_foot, null);
		footView.findViewById(R.id.v_my_baby_foot_btn).setOnClickListener(this);
		
		invitedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Invited rows hold BabyInfo; only bound ones (isBind 1) open BabyInfoActivity
				// with flag 2 under request code 2, other taps do nothing.
				BabyInfo info = (BabyInfo) parent.getItemAtPosition(position);
				if(info.isBind ==1 ){//已绑定：跳至宝宝信息管理
					startActivityForResult(new Intent(MyBabyActivity.this, BabyInfoActivity.class).putExtra("flag", 2).putExtra("BabyInfo", info), 2);
				}
			}
		});
		
		jianhrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				/*
				 * isBind == 1 宝宝已绑定 跳转至[宝宝信息管理]界面
				 */
				MyBabyInfo info = (MyBabyInfo) parent
						.getItemAtPosition(position);
				// Bound babies open BabyInfoActivity with flag 1 under request code 1; unbound
				// rows ignore the tap.
				if (info.isBind == 1) {
					LogUtil.debug("  orgType===" + info.orgType);
					startActivityForResult(new Intent(MyBabyActivity.this, BabyInfoActivity.class).putExtra("flag", 1).putExtra("BabyInfo", info), 1);
				}
			}
		});

		refreshData();
	}

	/**
	 * 获取我的孩子
	 */
	@Override
	protected void refreshData() {
		super.refreshData();
		if (NetworkUtil.isNetworkAvailable(this)) {
			// User type 3 gets the empty view and no request.
			if(AppConfig.userType==3){
				emptyView.setVisibility(View.VISIBLE);
			}else{
				loadMyBaby();
			}
		} else {
			// Offline: no request is made and the base class error page is shown.
			setNetErrorVisible(true);
			showErrorPage(1);
		}
	}

	private void loadMyBaby() {

		// Created lazily so repeated reloads share one callback.
		if (myBabyCallback == null) {
			myBabyCallback = new JsonCallback(this, true, false) {

				@Override
				public void onSuccess(String tag, Call call, Response response) {
					super.onSuccess(tag, call, response);
					ApiResult result = ResponseParser.parse(tag);
					// Only code 10000 with non-null data counts as success; anything else falls
					// through to the empty view.
					if (result != null && result.code == 10000
							&& result.data != null) {
						try {
							myBaby = new Gson().fromJson(result.data.toString(),
									MyBaby.class);
							if (myBaby != null) {
								// Removed first so the re-add below never attaches the footer
								// twice, since ViewGroup.addView throws when the view already has
								// a parent.
								listContainer.removeView(footView);
								// The list area shows if either list has entries; for example an
								// empty invited list and two jianhr entries hide the attention
								// section and show only my-baby rows.
								if ((myBaby.invited != null && !(myBaby.invited
										.size() == 0))
										|| (myBaby.jianhr != null && !(myBaby.jianhr
												.size() == 0))) {
									listContainer.setVisibility(View.VISIBLE);
									emptyView.setVisibility(View.GONE);
									if (myBaby.invited != null
											&& !(myBaby.invited.size() == 0)) {
										attentionContent
												.setVisibility(View.VISIBLE);
										invitedAdapter = new InvitedBabyAdapter(
												MyBabyActivity.this,
												myBaby.invited, refuseClickListener, invitedClickListener);
										invitedListView
												.setAdapter(invitedAdapter);
										// Sized after the adapter is set so the height reflects
										// the new rows.
										NetworkUtil.setListViewHeight(invitedListView);
									} else {
										attentionContent.setVisibility(View.GONE);
									}
									if (myBaby.jianhr != null
											&& !(myBaby.jianhr.size() == 0)) {
										myBabyContent
												.setVisibility(View.VISIBLE);
										jianhrAdapter = new BindBabyAdapter(
												MyBabyActivity.this,
												myBaby.jianhr, jianhrClickListener, familyMemberListener);
										jianhrListView
												.setAdapter(jianhrAdapter);
										NetworkUtil.setListViewHeight(jianhrListView);
									} else {
										myBabyContent.setVisibility(View.GONE);
									}
									
									listContainer.addView(footView);

								} else {
									emptyView.setVisibility(View.VISIBLE);
									listContainer.setVisibility(View.GONE);
								}
							} else {
								emptyView.setVisibility(View.VISIBLE);
								listContainer.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							LogUtil.error(e);
							emptyView.setVisibility(View.VISIBLE);
							listContainer.setVisibility(View.GONE);
						}

					} else {
						emptyView.setVisibility(View.VISIBLE);
						listContainer.setVisibility(View.GONE);
					}
				}

				@Override
				public void onError(Call call, Response response, Exception e) {
					// Errors only reach the base callback; the current views stay as they were.
					super.onError(call, response, e);
				}
			};
		}

		Map<String, String> params = new HashMap<String, String>(1);

		params.put("phone", AppConfig.phone);
		new HttpRequest().post(this, "userInfo/client/getMyBabyByUserId.do", params,
				myBabyCallback);

	}
	
	
	/** 拒绝邀请 */
	private View.OnClickListener refuseClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The clicked button's tag is read as the row's BabyInfo and kept for the confirm
			// step.
			selectedBaby = (BabyInfo) v.getTag();
			ConfirmDialog dialog = new ConfirmDialog(MyBabyActivity.this, R.string.refuse_tips, new ConfirmCallback() {
				
				@Override
				public void onConfirm() {
					refuseInvite();
					
				}
			});
			dialog.setConfirmText(R.string.refuse);
			dialog.show();
			
		}
	};

	/** 接受邀请 */
	private View.OnClickListener invitedClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			BabyInfo info = (BabyInfo) v.getTag();
			// childId goes as a string, "0" when childInfo is missing, under request code 3.
			startActivityForResult(new Intent(MyBabyActivity.this,
					InvitationCodeActivity.class)
					.putExtra("childId",
							(info.childInfo == null) ? "0"
									: String.valueOf(info.childInfo.childId)),
					3);
		}
	};

	/** 已绑定：邀请他人；未绑定：激活 */
	private View.OnClickListener jianhrClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MyBabyInfo info = (MyBabyInfo) v.getTag();

			/*
			 * isBind==1,跳转邀请界面，否则跳转激活
			 */
			if (info.isBind == 1) {
				// Bound babies open the invite screen with childId as a number (0 without
				// childInfo) and the name ("" without childInfo) under request code 4; return
				// skips activation.
				startActivityForResult(new Intent(MyBabyActivity.this,
						InviteActivity.class)
						.putExtra("childId",
								(info.childInfo == null) ? 0
										: info.childInfo.childId)
						.putExtra(
								"childName",
								(info.childInfo == null) ? ""
										: info.childInfo.name), 4);
				return;
			}
			// Unbound babies go to activation with childId as a string, "0" when missing, reusing
			// request code 1.
			startActivityForResult(
					new Intent(MyBabyActivity.this, ActivateAccountActivity.class)
							.putExtra("childId",
									(info.childInfo == null) ? "0"
											: String.valueOf(info.childInfo.childId)),
					1);
		}
	};
	
	private FamilyMemberPicker.OnMemberSelectListener familyMemberListener = new FamilyMemberPicker.OnMemberSelectListener() {
		
		@Override
		public void onMemberSelected(FamilyMember member, String babyId, int bgColor) {
			// A null member is ignored; otherwise the member, row colour and baby id go to
			// ManageInviteActivity under request code 6.
			if(member!=null){
				startActivityForResult(new Intent(MyBabyActivity.this,
						ManageInviteActivity.class).putExtra("arg", member).putExtra("bgColor", bgColor).putExtra("childId", babyId), 6);
			}
		}
	};
	
	/** 拒绝邀请网络请求 */
	private void refuseInvite(){

		if (refuseCallback == null) {
			refuseCallback = new BaseCallback(this, false) {

				@Override
				public Object parseResponse(InputStream result, RequestParams params) {
					return ResponseParser.parseStream(result);
				}

				@Override
				public void onSuccess(Object result) {
					ApiResult data = (ApiResult) result;
					// This endpoint signals success with code 0, unlike 10000 in loadMyBaby;
					// failure only shows a toast.
					if (data != null && data.code == 0) {
						showTip(getString(R.string.error_refuse_success));
					} else {
						ToastUtil.show(MyBabyActivity.this, R.string.operation_fail);
					}
				}
			};
		}

		if (refuseParams == null) {
			refuseParams = new RequestParams();
		}

		// userId falls back to 0 when AppConfig.userId is empty.
		refuseParams.put("userId", TextUtils.isEmpty(AppConfig.userId) ? 0 : AppConfig.userId);
		refuseParams.put("inviteId", selectedBaby.inviteId);
		// Built only after both values are put, just before sending.
		refuseParams.build();

		new NetworkTask(MyBabyActivity.this, true).send("InviteUserRefuse", refuseParams, refuseCallback);

	}
	
	private void showTip(String msg) {
		// The tip dialog is created once; its button reloads the list so a successful refusal
		// disappears.
		if (tipDialog == null) {
			tipDialog = new ErrorDialog(this, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					loadMyBaby();
				}
			});
		}
		tipDialog.setMessage(msg);
		tipDialog.setButtonText(getString(R.string.i_know));
		tipDialog.show();

	}

	@Override
	public void onClick(View v) {
		// The footer button opens bind-type selection; every click is still passed to the base
		// handler.
		if(v.getId() == R.id.v_my_baby_foot_btn){
			startActivityForResult(new Intent(this, BindTypeSelectedActivity.class), bindRequestCode);
		}
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debug("MyBaby========================" + resultCode);
		// Results 10000 or 10016 from any child screen reload the list and report 10016 to this
		// screen's caller; for example BabyInfoActivity returning 10000 makes this screen return
		// 10016.
		if (resultCode == 10000 || resultCode == 10016) {
			setResult(10016);
			loadMyBaby();
		}else if(requestCode == bindRequestCode && (resultCode == 20008 || resultCode == 20018)){
			setResult(resultCode);
			finish();
		}

	}

}
