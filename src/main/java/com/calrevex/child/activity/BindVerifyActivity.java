/*
 * Lets the user confirm a child's identity by picking one verification option out of a list. The
 * child's details and the options arrive as intent extras. Tapping a row makes it the only
 * selected option and enables the confirm button. Confirming posts the child details, the
 * relation, the guardian flag, the user's phone and the chosen option's type and objId to
 * bind/client/verifyChildInfo.do. A parsed result is then passed to BindResultActivity, together
 * with the relation and guardian flag. Whatever that screen returns is passed up to this screen's
 * caller, and this screen then finishes.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calrevex.child.adapter.VerifyListAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.BindResult;
import com.calrevex.child.bean.VerifyObject;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.response.ApiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 显示认证界面
 */
public class BindVerifyActivity extends BaseActivity {

    @Bind(R.id.a_bind_verify_tv_tips)
    TextView   aBindVerifyTvTips;
    @Bind(R.id.a_bind_verify_lv)
    ListView   aBindVerifyLv;//认证列表
    @Bind(R.id.a_bind_verify_btn_sure)
    Button     aBindVerifyBtnSure;//确定按钮

    private VerifyListAdapter    verifyAdapter;//认证列表适配器
    /**
     * Holds the same objects the adapter renders, so changing isSelected here and calling
     * notifyDataSetChanged updates the rows. Null if the "info" extra is missing, in which case
     * row taps are ignored.
     */
    private List<VerifyObject>      verifyList;//认证数据源
    /**
     * Remains null until a row is tapped, and while it is null the confirm click sends nothing.
     */
    private VerifyObject            selectedVerify;//选中的数据
    /**
     * Kept between submits and cleared before each one, so a retry never carries stale values.
     */
    private Map                  submitParams;
    private JsonCallback          submitCallback;//提交认证数据的回调

    /**
     * Defaults to 0 when the caller passes no "childID" extra.
     */
    private long childId;
    private String provinceId;
    private String childName;
    private String sex;
    private String birthdayDate;
    private String message;
    private String parentName;
    private String relation;
    private String isFirstParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_bind_verify);
        ButterKnife.bind(this);

        titleText.setText(R.string.bind_apply);//设置标题
        //获取数据
        childId = getIntent().getLongExtra("childID", 0);
        provinceId = getIntent().getStringExtra("provinceID");
        childName = getIntent().getStringExtra("name");
        sex = getIntent().getStringExtra("sex");
        birthdayDate = getIntent().getStringExtra("birthdayDate");
        message = getIntent().getStringExtra("message");
        parentName = getIntent().getStringExtra("parentName");
        relation = getIntent().getStringExtra("relation");
        isFirstParent = getIntent().getStringExtra("isFirstParent");
        verifyList = getIntent().getParcelableArrayListExtra("info");//认证信息
        //初始化界面
        aBindVerifyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (verifyList != null) {
                    VerifyObject item = verifyList.get(position);
                    if (!item.isSelected) {//没有选中状态的才会触发设置选中状态
                        item.isSelected = true;
                        selectedVerify = item;
                        for (int i = 0; i < verifyList.size(); i++) {
                            if (i != position && verifyList.get(i).isSelected)
                                verifyList.get(i).isSelected = false;//取消其他的选中状态
                        }
                        verifyAdapter.notifyDataSetChanged();
                        // Only a successful selection enables the button; nothing here disables it
                        // again.
                        aBindVerifyBtnSure.setEnabled(true);//允许点击确定按钮
                    }
                }
            }
        });
        aBindVerifyBtnSure.setOnClickListener(this);

        //初始化界面
        initViews();
    }

    private void initViews(){
        // Shows the "message" extra passed in by the caller above the list.
        aBindVerifyTvTips.setText(message);
        //初始化列表
        verifyAdapter = new VerifyListAdapter(this,verifyList);
        aBindVerifyLv.setAdapter(verifyAdapter);
    }

    @Override
    public void onClick(View v) {
        // Unlike the other bind screens, this one calls super.onClick for every click after the
        // switch, including the confirm button.
        switch (v.getId()){
            case R.id.a_bind_verify_btn_sure://点击发送认证请求
                if (selectedVerify != null) {
                    submitVerify();
                }
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    private void submitVerify(){
        if(submitCallback == null) {
            submitCallback = new JsonCallback(this, true, true) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    ApiResult result = ResponseParser.parse(s);
                    if (result == null || result.code != 10000 || result.data == null) {
                        ToastUtil.show(BindVerifyActivity.this, R.string.operation_fail);
                    } else {
                        handleVerifyResult(result.data);
                    }
                }
            };
        }
        // The initial capacity of 11 matches the eleven keys put below.
        if(submitParams == null){
            submitParams = new HashMap(11);
        } else {
            submitParams.clear();
        }
        submitParams.put("childID",childId);//孩子ID
        submitParams.put("provinceID",provinceId);//省份
        submitParams.put("name",childName);//名字
        submitParams.put("sex",sex);//性别
        submitParams.put("birthdayDate",birthdayDate);//出生日期
        submitParams.put("relationName",parentName);//家长姓名
        submitParams.put("relationType",relation);//关系
        // Sent as 1 when isFirstParent equals the R.string.yes text and as 2 otherwise, including
        // when it is null.
        submitParams.put("isGuardian",getString(R.string.yes).equals(isFirstParent)?1:2);//是否是主要帮带人
        submitParams.put("relationPhone",AppConfig.phone);//电话号码
        // selectedVerify is non-null here because onClick checks it before calling this method.
        submitParams.put("type",selectedVerify.type);//参考类型
        submitParams.put("objId",selectedVerify.objId);//参考信息
        new HttpRequest().post(this, "bind/client/verifyChildInfo.do", submitParams, submitCallback);
    }

    /**
     * Shows the failure toast when the payload has no "result" key, and also when a cast or parse
     * throws. An empty "result", or a parse that gives null, does nothing and shows no message.
     */
    private void handleVerifyResult(Object data){
        try {
            JSONObject jo = (JSONObject)data;
            if (jo.has("result")) {
                String result = jo.getString("result");
                if(!TextUtils.isEmpty(result)) {
                    BindResult bindResult = new Gson().fromJson(result, BindResult.class);
                    if(bindResult != null) {
                        //跳转结果显示界面
                        startActivityForResult(new Intent(this, BindResultActivity.class)
                                .putExtra("result", bindResult)
                                .putExtra("relation", relation)
                                .putExtra("isFirst", isFirstParent),1);
                    }
                }
            } else {
                ToastUtil.show(BindVerifyActivity.this, R.string.operation_fail);
            }
        } catch (Exception e) {
            LogUtil.logError(e);
            ToastUtil.show(BindVerifyActivity.this, R.string.operation_fail);
        }
    }

    /**
     * Passes the result screen's code up to this screen's caller and finishes, closing the chain
     * down to whatever started the bind flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logDebug("BindVerify=============================" + resultCode);
        setResult(resultCode);
        finish();
    }
}
