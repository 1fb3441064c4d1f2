/*
 * Lists the user's bindings in four sections: bound students, applications awaiting reply,
 * students waiting for this user to bind, and failed bindings. LoadBindListTask fills them on
 * create. It runs again whenever the application form returns RESULT_OK, which also sets
 * hasNewBind. The add button opens KindBindApplyActivity and forwards this screen's launch flags,
 * so a skippable launch stays skippable there. A new binding is reported to the caller as result
 * 20008, while skipping returns RESULT_OK.
 */
package com.calrevex.child.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Student;

import java.util.List;

import yuerhelper.com.R;

/**
 * 绑定管理页面<br>
 * 该页面管理之前申请过的绑定和现在可以申请的绑定<br>
 * 该类含有：绑定成功、等待回复、等待我绑定、绑定失败<br>
 * 
 */
@SuppressLint("ResourceAsColor")
public class KindBindMainActivity extends BaseActivity {

    /** 成功绑定的学生 (该用户拥有的学生) **/
    LinearLayout successedLayout;

    /** 等待回复的绑定 **/
    LinearLayout waitAnswerLayout;

    /** 等待我绑定 **/
    LinearLayout waitBindLayout;

    /** 绑定失败 **/
    LinearLayout failLayout;

    /** 成功绑定的学生内容容器 (该用户拥有的学生) **/
    ViewGroup successedContent;

    /** 等待回复的绑定内容容器 **/
    ViewGroup waitAnswerContent;

    /** 等待我绑定内容容器 **/
    ViewGroup waitBindContent;

    /** 绑定失败内容容器 **/
    ViewGroup failContent;

    /** 成功绑定的学生集合 (该用户拥有的学生) **/
    List<Student> successedList;

    /** 等待回复的绑定数据 **/
    List<Student> waitAnswerList;

    /** 等待我绑定数据 **/
    List<Student> waitBindList;

    /** 绑定失败数据 **/
    List<Student> failList;

    /** 启动标记 为1时可跳过 **/
    int bindFlags;

    /** 是否新加了绑定信息 若是该页面销毁应刷新主页面 **/
    boolean hasNewBind = false;

    private void bindViews() {
        titleView.setText(R.string.bind);
        successedLayout = (LinearLayout) findViewById(R.id.lay_successed_bind);
        waitAnswerLayout = (LinearLayout) findViewById(R.id.lay_bind_wait_answer);
        waitBindLayout = (LinearLayout) findViewById(R.id.lay_wait_bind);
        failLayout = (LinearLayout) findViewById(R.id.lay_bind_fail);

        successedContent = (ViewGroup) findViewById(R.id.lay_successed_bind_content);
        waitAnswerContent = (ViewGroup) findViewById(R.id.lay_bind_wait_answer_content);
        waitBindContent = (ViewGroup) findViewById(R.id.lay_wait_bind_content);
        failContent = (ViewGroup) findViewById(R.id.lay_bind_fail_content);
        findViewById(R.id.a_bind_btn_add).setOnClickListener(this);
        // The raw flag set must equal exactly 1 for the skip menu to appear.
        bindFlags = getIntent().getFlags();
        if (bindFlags == 1) {
            setMenuVisible(true);
            menuView.setText(R.string.skip);
            menuView.setBackgroundResource(R.drawable.app_kind_menu_selector);
        } else {
            setMenuVisible(false);
        }
    }

    @Override
    protected void goBack() {
        if (hasNewBind) {
            // Result 20008 tells the caller that bindings changed. Without a new binding, no
            // result is set here.
            setResult(20008);
        }
        finish();
    }

    @Override
    protected void onMenuClick() {
        setResult(Activity.RESULT_OK);
        // Calls super.finish() directly, bypassing goBack, so skipping returns RESULT_OK even
        // after a new binding.
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            hasNewBind = true;
            new LoadBindListTask(this, true).execute();
        }
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
        case R.id.a_bind_btn_add:
            i = new Intent(this, KindBindApplyActivity.class);
            // setFlags replaces the intent's flags with the raw value, for example 1, which the
            // form reads through getFlags.
            i.setFlags(bindFlags);
            // The request code is not checked on return; any RESULT_OK reloads the lists.
            startActivityForResult(i, 0);
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.app_kind_bind);
        bindViews();
        new LoadBindListTask(this, true).execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press, not only back, sets the 20008 result once a new binding exists, before
        // the default handling runs.
        if (hasNewBind) {
            setResult(20008);
        }
        return super.onKeyDown(keyCode, event);
    }
}
