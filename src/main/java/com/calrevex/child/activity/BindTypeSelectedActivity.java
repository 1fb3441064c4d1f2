/*
 * Offers two ways to bind the user to a child. The a_bind_type_fy button posts the user's phone
 * number to bind/client/bindHhsChildInfo.do. The a_bind_type_kind button opens BindResultActivity,
 * which loads the bind status itself. After a direct submit, a type 1 result saves the child's
 * details and returns 20008 to the caller; any other result is shown in BindResultActivity. Any
 * activity started from here has its result code passed straight back, after which this screen
 * finishes.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.BindResult;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.OnRefreshListener;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 绑定提交界面
 */
public class BindTypeSelectedActivity extends BaseActivity {

    @Bind(R.id.a_bind_type_kind)
    Button    aBindTypeKind;
    @Bind(R.id.a_bind_type_fy)
    Button    aBindTypeFy;

    /**
     * Created on the first submit and reused for later ones.
     */
    private JsonCallback   submitCallback;//绑定提交的回调

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_bind_type);
        ButterKnife.bind(this);
        titleText.setText(R.string.bind_apply);//设置标题
        aBindTypeKind.setOnClickListener(this);
        aBindTypeFy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.a_bind_type_fy://泛化关系
                submitBind();
                break;
            case R.id.a_bind_type_kind://直属关系
                //查看绑定数量
                startActivityForResult(new Intent(this,BindResultActivity.class).putExtra("isNeedLoadCount", true), 1);
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 提交泛化关系的绑定
     */
    private void submitBind(){
        // On a parsed response with code 10000 and non-null data, the payload goes to
        // handleBindResult; anything else shows an operation-failed toast. Network errors are left
        // to the JsonCallback base class.
        if(submitCallback == null){
            submitCallback = new JsonCallback(this,true,true){
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    ApiResult result = ResponseParser.parse(s);
                    if (result != null && result.code == 10000 && result.data != null) {
                        handleBindResult(result.data);
                    } else {
                        ToastUtil.show(BindTypeSelectedActivity.this, R.string.operation_fail);
                    }
                }
            };
        }
        // The only parameter is the user's phone number, taken from AppConfig.
        Map params = new HashMap(1);
        params.put("relationPhone", AppConfig.phone);
        new HttpRequest().post(this,"bind/client/bindHhsChildInfo.do",params,submitCallback);
    }

    /**
     * Parses the "result" string of the payload into a BindResult. If the key is missing or empty,
     * or the parse gives null, nothing happens and no message is shown. A cast or parse exception
     * is logged and shows the failure toast.
     */
    private void handleBindResult(Object data){
        try{
            JSONObject jo = (JSONObject) data;
            if (jo.has("result")) {
                String result = jo.getString("result");
                if(!TextUtils.isEmpty(result)) {
                    BindResult bindResult = new Gson().fromJson(result, BindResult.class);
                    if(bindResult != null) {
                        //绑定成功的，保存信息，返回到主界面
                        if(bindResult.type == 1) {
                            ToastUtil.show(BindTypeSelectedActivity.this, R.string.bind_success);
                            //保存信息
                            AppConfig.isGuardian = true;
                            AppConfig.relation = "";
                            AppConfig.userType = 2;
                            AppConfig.setChildInfo(bindResult.childInfo);
                            //刷新
                            OnRefreshListener.getInstance().refresh();
                            //返回到主界面
                            setResult(20008);
                            finish();
                        } else {
                            //进入结果显示界面
                            startActivityForResult(new Intent(this, BindResultActivity.class).putExtra("result", bindResult), 2);
                        }
                    }
                }
            }
        } catch(Exception e){
            LogUtil.logError(e);
            ToastUtil.show(BindTypeSelectedActivity.this, R.string.operation_fail);
        }
    }

    /**
     * Whichever request finished, passes its result code back to this screen's caller and
     * finishes, so a success or back navigation several screens deep closes this one too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logDebug("bindType=========" + resultCode);
        setResult(resultCode);
        finish();
    }

}
