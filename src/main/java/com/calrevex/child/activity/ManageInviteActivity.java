/*
 * Shows one family member's profile for a child and lets the user edit the member's remark or
 * remove the binding. onCreate reads the member, a header resource and the child id from the
 * intent, looks up the views, and fills them when a member was given. onClick opens
 * UpdateRemarkActivity for the remark row and shows a confirm dialog for the unbind button id.
 * Confirming posts the delete request. Results go back to the caller as 10016 after a successful
 * unbind and 10000 after a remark change.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.FamilyMember;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.dialog.ConfirmCallback;
import com.calrevex.child.widget.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

/**
 * 家人 管理
 */
public class ManageInviteActivity extends BaseActivity {

    private ImageView headerIv;
    private TextView usernameTv;
    private TextView remarkTv;
    private TextView relationTv;
    private TextView relation2Tv;
    private TextView inviterTv;
    private TextView phoneTv;
    private TextView headDescTv;

    private ViewGroup thirdGroupLayout;
    private ViewGroup relationLayout;
    private ViewGroup remarkLayout;
    private Button unbindButton;
    private String childId;

    /**
     * Used as a drawable resource id for the header when the member has a name but no picture;
     * defaults to 0.
     */
    private int headerBgColor = 0;

    private FamilyMember member;
    /**
     * Created on first use and reused for later unbind prompts.
     */
    private ConfirmDialog unbindDialog;

    /**
     * Built once in unbindMember and reused on later attempts.
     */
    private JsonCallback unbindCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setView(R.layout.a_manage_invite);
        titleTv.setText(R.string.manage_contacts);

        // When no member is passed, fillData is skipped and the views stay as the layout defines
        // them.
        member = getIntent().getParcelableExtra("arg");
        headerBgColor = getIntent().getIntExtra("bgColor", 0);
        childId = getIntent().getStringExtra("childId");

        headerIv = (ImageView) findViewById(R.id.a_manage_invite_iv_header);
        headDescTv = (TextView) findViewById(R.id.a_manage_invite_head_tv_desc);
        usernameTv = (TextView) findViewById(R.id.a_manage_invite_tv_username);
        remarkTv = (TextView) findViewById(R.id.a_manage_invite_tv_remark);
        relationTv = (TextView) findViewById(R.id.a_manage_invite_tv_relation);
        relation2Tv = (TextView) findViewById(R.id.a_manage_invite_tv_relation2);
        inviterTv = (TextView) findViewById(R.id.a_manage_invite_tv_inviter);
        phoneTv = (TextView) findViewById(R.id.a_manage_invite_tv_phone);
        thirdGroupLayout = (ViewGroup) findViewById(R.id.a_manage_invite_group3);
        relationLayout = (ViewGroup) findViewById(R.id.a_manage_invite_lay_relation);
        remarkLayout = (ViewGroup) findViewById(R.id.a_manage_invite_lay_remark);
        unbindButton = (Button) findViewById(R.id.a_manage_invite_btn_unbind);

        // Registers this activity as the remark row's listener, so its clicks reach onClick.
        findViewById(R.id.a_manage_invite_lay_remark).setOnClickListener(this);

        if (member != null) {
            fillData();
        }
    }

    private void fillData() {
        // An inviter that is set and is not the kindergarten string hides the relation row, and
        // then userStatus 1 shows the third group. Otherwise the relation row is shown. The unbind
        // button is hidden in all three branches.
        if (!TextUtils.isEmpty(member.whoInvite) && !getString(R.string.kindergarten).equals(member.whoInvite)) {
            if (member.userStatus == 1) {
                thirdGroupLayout.setVisibility(View.VISIBLE);
                unbindButton.setVisibility(View.GONE);
                relationLayout.setVisibility(View.GONE);
            } else {
                thirdGroupLayout.setVisibility(View.GONE);
                unbindButton.setVisibility(View.GONE);
                relationLayout.setVisibility(View.GONE);
            }
        } else {
            thirdGroupLayout.setVisibility(View.GONE);
            unbindButton.setVisibility(View.GONE);
            relationLayout.setVisibility(View.VISIBLE);
        }

        // Blank names, including names of only spaces, show the not-set text.
        if (TextUtils.isEmpty(member.userName) || TextUtils.isEmpty(member.userName.trim())) {
            usernameTv.setText(R.string.not_set);
        } else {
            usernameTv.setText(member.userName);
        }

        if (TextUtils.isEmpty(member.userRemarkName)) {
            remarkTv.setText(R.string.not_set);
        } else {
            remarkTv.setText(member.userRemarkName);
        }
        // Status 0 always gets the not-activated head. Otherwise a picture URL comes first, then a
        // name badge over headerBgColor, then the default head.
        if(member.userStatus == 0) {
            headDescTv.setVisibility(View.GONE);
            headerIv.setImageResource(R.drawable.head_un_activate);
        } else if (!TextUtils.isEmpty(member.imageUrl)) {
            headDescTv.setVisibility(View.GONE);
            ImageOptions.imageLoader.displayImage(member.imageUrl, headerIv, ImageOptions.displayOptions);
        } else {
            if (TextUtils.isEmpty(member.userName) || TextUtils.isEmpty(member.userName.trim())) {
                headerIv.setImageResource(R.drawable.head_img_default);
                headDescTv.setVisibility(View.GONE);
            } else {
                headDescTv.setVisibility(View.VISIBLE);
                headerIv.setImageResource(headerBgColor);
                // The badge keeps the last two characters, e.g. a four-character name shows its
                // third and fourth; names of one or two characters are shown whole.
                if (member.userName.length() > 2) {
                    headDescTv.setText(member.userName.substring(member.userName.length() - 2));
                } else {
                    headDescTv.setText(member.userName);
                }
            }
        }

        // The same relation value is written to both relation views.
        relationTv.setText(member.userRelation);
        relation2Tv.setText(member.userRelation);
        inviterTv.setText(member.whoInvite);

        phoneTv.setText(member.userPhone);
    }

    /**
     * Ids not handled here go to the base class handler.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_manage_invite_btn_unbind:
                showUnbindDialog();
                break;
            case R.id.a_manage_invite_lay_remark:
                // onActivityResult matches only the result code 10015, not this request code 1.
                startActivityForResult(new Intent(this, UpdateRemarkActivity.class)
                        .putExtra("member", member)
                        .putExtra("childId", childId), 1);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * The confirm text is set on every show, including the first.
     */
    private void showUnbindDialog() {
        if (unbindDialog == null) {
            unbindDialog = new ConfirmDialog(this, R.string.un_bind_tips2, new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    unbindMember();
                }
            });
        }
        unbindDialog.setConfirmText(R.string.un_bind);
        unbindDialog.show();
    }

    /**
     * Sends the binding's inviId. A 10000 reply toasts success, sets result 10016 and closes the
     * screen; any other reply, including an unparsable one, toasts failure.
     */
    private void unbindMember() {
        if (unbindCallback == null) {
            unbindCallback = new JsonCallback(this, true, false) {
                @Override
                public void onSuccess(String json, Call call, Response response) {
                    super.onSuccess(json, call, response);
                    ApiResult result = ResponseParser.parse(json);
                    if (result != null && result.code == 10000) {
                        ToastUtil.show(ManageInviteActivity.this, R.string.un_bind_success);
                        setResult(10016);
                        finish();
                    } else {
                        ToastUtil.show(ManageInviteActivity.this, R.string.un_bind_fail);
                    }
                }
            };
        }
        Map params = new HashMap<>();
        params.put("id", member.inviId);
        HttpRequest request = new HttpRequest();
        // Posts the id to the delete-binding path with the shared callback.
        request.post(this, "userInfo/client/deleteBindByFirstGar.do", params, unbindCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 10015 result with data carries the new remark, and an empty or missing remark shows
        // the not-set text. setResult(10000) then passes the change to this screen's caller.
        if (resultCode == 10015 && data != null) {
            String remark = data.getStringExtra("remark");
            member.userRemarkName = remark;
            if (TextUtils.isEmpty(member.userRemarkName)) {
                remarkTv.setText(R.string.not_set);
            } else {
                remarkTv.setText(member.userRemarkName);
            }
            setResult(10000);
        }
    }
}
