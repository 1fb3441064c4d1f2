/*
 * Builds the settings screen with rows for about, online leave, cache clearing, update check and
 * feedback, each routed to this fragment's onClick by view id. The cache size text comes from
 * CacheSizeTask the first time; when cacheSize already holds text, as when the view is recreated,
 * it is shown directly. Online leave needs a user id and bindStatus 2; the other rows need no
 * login.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevex.child.base.BaseFragment;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.dialog.DialogFactory;
import com.calrevex.child.util.HaiziguoApp;
import com.umeng.update.UmengUpdateAgent;

import yuerhelper.com.R;

/**
 * 更多系统设置
 * 
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {
    /** 缓存大小的展示view */
    private TextView cacheSizeView;

    /** 缓存大小 */
    String cacheSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.f_more, container, false);
        /* 缓存大小 */
        cacheSizeView = (TextView) layout.findViewById(R.id.tv_cache_size);
        /* about */
        layout.findViewById(R.id.f_lay_about).setOnClickListener(this);
        /* 在线请假 */
        layout.findViewById(R.id.f_lay_online_leave).setOnClickListener(this);
        /* 在清除缓存的条目 */
        layout.findViewById(R.id.lay_clear_cache).setOnClickListener(this);
        /* 检查新版本 */
        layout.findViewById(R.id.lay_checknewsoft).setOnClickListener(this);
        /* 意见反馈 */
        layout.findViewById(R.id.lay_feedback).setOnClickListener(this);
        // cacheSize lives on the fragment rather than the view, so a recreated view reuses it
        // instead of starting another CacheSizeTask.
        if (TextUtils.isEmpty(cacheSize)) {
            loadCacheSize();
        } else {
            showCacheSize();
        }
        return layout;
    }

    /**
     * 加载缓存，并显示出来
     */
    private void loadCacheSize() {
        // showCacheSize is final and package-visible, so the task classes in this package can call
        // it once they have a result.
        new CacheSizeTask(this, getActivity(), true, false).execute();
    }

    /**
     * 显示缓存到屏幕上
     */
    final void showCacheSize() {
        cacheSizeView.setText(cacheSize);
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        new ClearCacheTask(this, getActivity(), true, false).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.f_lay_online_leave: // 在线请假条
            // Login is judged here only by an empty user id, whereas HomeFragment asks
            // UserSession.isLoggedIn.
            if (TextUtils.isEmpty(UserSession.userId)) {
                // 未登陆
                DialogFactory.createApplyBindDialog(getActivity(), new MoreLoginPromptClickListener(this)).show();
            } else {
                // 已登录
                if (UserSession.bindStatus != 2) {
                    // 未绑定
                    Toast.makeText(getActivity(), R.string.apply_bind_info, Toast.LENGTH_SHORT).show();
                } else
                // 已绑定
                {
                    startActivity(new Intent(getActivity(), OnlineLeaveActivity.class));
                }
            }
            break;
        case R.id.f_lay_about: // about
            startActivity(new Intent(getActivity(), AboutActivity.class).putExtra("type", 1));
            break;
        case R.id.lay_feedback: // 意见反馈
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
            break;
        case R.id.lay_checknewsoft: // 检查新版本
            // The check-config, Wi-Fi-only and auto-popup options are turned off before the forced
            // check, so the outcome reaches SoftUpdateListener rather than the library's own
            // popup.
            UmengUpdateAgent.setUpdateCheckConfig(false);
            UmengUpdateAgent.setUpdateOnlyWifi(false);
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent.setUpdateListener(new SoftUpdateListener(this));
            UmengUpdateAgent.forceUpdate(HaiziguoApp.getInstance());
            break;
        case R.id.lay_clear_cache: // 清除缓存
            clearCache();
            break;
        default:
            break;
        }
    }
}
