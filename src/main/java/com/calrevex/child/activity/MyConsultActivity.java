/*
 * Shows the consult screen: onCreate inflates the layout, sets the title, binds three count text
 * views and registers click handling on three rows. Clicks from those three rows reach onClick,
 * which matches their ids and does nothing further, while any other view id is passed to
 * BaseActivity's onClick.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;

import yuerhelper.com.R;

public class MyConsultActivity extends BaseActivity {
    /**
     * 总量
     */
    private TextView totalView;

    /**
     * 昨日量
     */
    private TextView yesterdayView;

    /**
     * 输入量
     */
    private TextView inputView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_my_consult);
        titleView.setText(R.string.my_consult);
        totalView = (TextView) findViewById(R.id.a_my_consult_tv_total);
        yesterdayView = (TextView) findViewById(R.id.a_my_consult_tv_yesterday);
        inputView = (TextView) findViewById(R.id.a_my_consult_tv_input);
        findViewById(R.id.a_my_consult_lay_my_question).setOnClickListener(this);
        findViewById(R.id.a_my_consult_lay_my_listen).setOnClickListener(this);
        findViewById(R.id.a_my_consult_lay_focus_doctor).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three rows share one empty case, so tapping any of them performs no action in
            // this class.
            case R.id.a_my_consult_lay_my_question://我的提问
            case R.id.a_my_consult_lay_my_listen://我的听讲座
            case R.id.a_my_consult_lay_focus_doctor://我关注的医生
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
