/*
 * Shows the outcome of a request to bind the user to a child. The outcome is either passed in as a
 * parcelable extra or fetched from the server when the caller asks for it. showResult branches on
 * the result type: 0 opens BindApplyActivity, 1 saves the child's details into AppConfig and shows
 * them, and any other type shows an error panel, adding a rebind button for type 3. On leaving,
 * the screen reports a result code that depends on the type: 20008, 20018 or 10001. A result from
 * any activity it started is passed straight up to its own caller, and the screen then finishes.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.BindResult;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.OnRefreshListener;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.RoundedImageView;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 注册提交，审核中的提醒界面
 */
public class BindResultActivity extends BaseActivity {

    @Bind(R.id.a_bind_result_iv_type)
    ImageView  aBindResultIvType;
    @Bind(R.id.a_bind_result_tv_type)
    TextView   aBindResultTvType;
    @Bind(R.id.a_bind_result_iv_header)
    RoundedImageView   aBindResultIvHeader;
    @Bind(R.id.a_bind_result_tv_name)
    TextView   aBindResultTvName;
    @Bind(R.id.a_bind_result_tv_school_name)
    TextView   aBindResultTvSchoolName;
    @Bind(R.id.a_bind_result_tv_class_name)
    TextView   aBindResultTvClassName;
    @Bind(R.id.a_bind_result_vg_success)
    LinearLayout aBindResultVgSuccess;
    @Bind(R.id.a_bind_result_tv_error_msg)
    TextView   aBindResultTvErrorMsg;
    @Bind(R.id.a_bind_result_btn_rebind)
    Button     aBindResultBtnRebind;
    @Bind(R.id.a_bind_result_vg_error)
    LinearLayout aBindResultVgError;
    @Bind(R.id.a_bind_result_btn_home)
    Button     aBindResultBtnHome;

    private boolean     needLoadCount;//进入时是否需要加载绑定数量和审核信息
    /**
     * Null in two cases: the extra was missing, or a fetch returned no usable "result". showResult
     * treats null as a load failure. onClick and handleBack read this value to choose the result
     * code.
     */
    private BindResult  bindResult;//注册结果
    private String      relation;//关系
    /**
     * Compared with the R.string.yes text to decide AppConfig.isGuardian; a null value counts as
     * not the guardian.
     */
    private String      isFirst;//是否是主要帮带人
    /**
     * Created lazily on the first loadBindNum call and reused for any later request.
     */
    private JsonCallback bindNumCallback;//加载审核信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_bind_result);
        ButterKnife.bind(this);

        titleText.setText(R.string.bind_apply);//注册和申请的界面用同一个

        // Defaults to false, so callers that pass only a "result" extra go straight to showResult.
        needLoadCount = getIntent().getBooleanExtra("isNeedLoadCount",false);
        bindResult = getIntent().getParcelableExtra("result");
        relation = getIntent().getStringExtra("relation");
        isFirst = getIntent().getStringExtra("isFirst");

        aBindResultBtnHome.setOnClickListener(this);
        aBindResultBtnRebind.setOnClickListener(this);

        //界面显示
        if (needLoadCount) {//需要加载审核信息
            // Keeps the content hidden until the response arrives; showResult makes it visible
            // again for every type except 0.
            contentLayout.setVisibility(View.GONE);
            loadBindNum();
        } else {
            showResult();
        }
    }
    
    /**
     * Posts to bind/client/getBindNum.do with no body. The callback maps outcomes onto
     * setBindNumState: 1 when the request starts, 2 on a network error or an unusable response.
     * Only a parsed response with code 10000 and non-null data reaches handleBindResult.
     */
    private void loadBindNum() {
        if (bindNumCallback == null) {
            bindNumCallback = new JsonCallback(this, true, true) {
                @Override
                public void onStart() {
                    super.onStart();
                    setLoading(true);
                    setBindNumState(1);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    setLoading(true);
                    setBindNumState(2);
                }

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    ApiResult result = ResponseParser.parse(s);
                    // Any of the three checks failing counts as an error. For example, code 10000
                    // with null data still sets state 2.
                    if (result == null || result.code != 10000 || result.data == null) {
                        setLoading(true);
                        setBindNumState(2);
                    } else {
                        handleBindResult(result.data);
                    }
                }
            };
        }
        new HttpRequest().post((Context) this, "bind/client/getBindNum.do", (Object) null, bindNumCallback);
    }

    /**
     * The payload is expected to be a JSONObject holding a "result" string of BindResult JSON. If
     * the cast or the parse throws, the exception is only logged and the screen keeps its loading
     * state.
     */
    private void handleBindResult(Object data) {
        try {
            JSONObject jo = (JSONObject)data;
            // Cleared first so that a missing or empty "result" reaches showResult as null, giving
            // state -1, instead of reusing the result passed in the intent.
            bindResult = null;
            if (jo.has("result")) {
                String result = jo.getString("result");
                if (!TextUtils.isEmpty(result)) {
                    bindResult = new Gson().fromJson(result, BindResult.class);
                }
            }
            showResult();
        } catch (Exception e) {
            LogUtil.logError(e);
        }
    }

    /**
     * Called either from onCreate with the intent's result or after a fetch; it must run on the UI
     * thread because it changes views.
     */
    private void showResult() {
        if (bindResult != null) {
            if (bindResult.type == 0) {//跳转到申请注册
                // Request code 1. Whatever BindApplyActivity returns is forwarded by
                // onActivityResult, which then finishes this screen. The content layout is left as
                // it was.
                startActivityForResult(new Intent(this, BindApplyActivity.class), 1);
            } else if (bindResult.type == 1) {//注册成功
                contentLayout.setVisibility(View.VISIBLE);
                //设置结果
                aBindResultTvType.setText(bindResult.typeName);
                aBindResultIvType.setImageResource(R.drawable.bind_success);

                aBindResultVgSuccess.setVisibility(View.VISIBLE);
                aBindResultVgError.setVisibility(View.INVISIBLE);

                aBindResultBtnHome.setBackgroundResource(R.drawable.s_blue_btn_corner);
                aBindResultBtnHome.setTextColor(NetworkUtil.getColor(this, R.color.s_menu_text));

                //保存信息
                AppConfig.isGuardian = getString(R.string.yes).equals(isFirst);
                AppConfig.relation = relation;
                AppConfig.userType = 2;
                // Must run before the lines below, because the name, school, class and avatar are
                // read back from AppConfig rather than from bindResult.
                AppConfig.setChildInfo(bindResult.childInfo);

                //显示孩子信息
                ImageOptions.imageLoader.displayImage(AppConfig.childAvatar,aBindResultIvHeader,ImageOptions.displayOptions);
                aBindResultTvName.setText(AppConfig.childName);
                aBindResultTvSchoolName.setText(AppConfig.schoolName);
                aBindResultTvClassName.setText(AppConfig.className);

                //刷新
                OnRefreshListener.getInstance().refresh();
            } else {//审核中，审核不通过
                contentLayout.setVisibility(View.VISIBLE);
                aBindResultVgSuccess.setVisibility(View.GONE);
                aBindResultVgError.setVisibility(View.VISIBLE);

                aBindResultTvType.setText(bindResult.typeName);
                aBindResultIvType.setImageResource(R.drawable.bind_failed);

                //错误信息
                String msg = " " + bindResult.message;
                showErrorMessage(msg);

                //类型3显示重新绑定，其他，直接返回主页
                if (bindResult.type == 3) {
                    // Type 3 gets an outline-styled home button next to a visible rebind button;
                    // every other non-success type hides rebind and keeps the filled home button.
                    aBindResultBtnRebind.setVisibility(View.VISIBLE);
                    aBindResultBtnHome.setBackgroundResource(R.drawable.s_blue_stroke_corner_with_status);
                    aBindResultBtnHome.setTextColor(NetworkUtil.getColor(this, R.color.blue_txt_color));
                } else {
                    aBindResultBtnRebind.setVisibility(View.GONE);
                    aBindResultBtnHome.setBackgroundResource(R.drawable.s_blue_btn_corner);
                    aBindResultBtnHome.setTextColor(NetworkUtil.getColor(this, R.color.s_menu_text));
                }
            }
        } else {//加载出错
            setLoading(true);
            setBindNumState(-1);
        }

    }

    /**
     * 设置错误显示
     * @param message
     */
    private void showErrorMessage(String message) {
        // The image span covers only index 0, so the message must be at least one character long;
        // showResult guarantees this with its leading space.
        SpannableString ss = new SpannableString(message);
        Drawable drawable = NetworkUtil.getDrawable(this, R.drawable.bind_err);
        // Sets the icon to a fixed 54 by 54 size in pixels; without bounds the ImageSpan would
        // draw nothing.
        drawable.setBounds(0, 0, 54, 54);
        ImageSpan span = new ImageSpan(drawable);
        ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        aBindResultTvErrorMsg.setText(ss);
    }

    @Override
    public void onClick(View v) {
        // Home returns 20008 only after a success and 20018 otherwise. Rebind goes through
        // handleBack: for type 3 that falls to its last branch and returns 10001.
        switch (v.getId()) {
            case R.id.a_bind_result_btn_home:
                //回到主页
                if (bindResult != null && bindResult.type == 1) {
                    setResult(20008);
                } else {
                    setResult(20018);
                }
                finish();
                break;
            case R.id.a_bind_result_btn_rebind:
                //回到重新绑定
                handleBack();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void handleBack() {
        // Maps the type to a result code. Type 1 gives 20008; types 2, 4 and 10 give 20018; any
        // other type, or a null result, gives 10001. For example, a type 3 result returns 10001.
        if (bindResult != null) {
            if (bindResult.type == 1) {
                setResult(20008);// 要跳转到主界面
            } else if (bindResult.type == 2 || bindResult.type == 4 || bindResult.type == 10) {
                setResult(20018);//要跳转到绑定界面
            } else {
                setResult(10001);//回到绑定界面
            }
        } else {
            setResult(10001);//回到绑定界面
        }

        finish();
    }

    /**
     * Sends the system back key through handleBack so a result code is set before the screen
     * finishes.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Ignores the request code and the data, passes only the child's result code up to this
     * screen's caller, and finishes, so the whole chain of screens closes together.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logDebug("bindResult=========" + resultCode);
        setResult(resultCode);
        finish();
    }
}
