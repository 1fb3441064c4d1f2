package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseFragment;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.listener.ActivityEventListener;

import yuerhelper.com.R;

/**
 * "我的" tab of the home screen: the child's avatar with the user's name and phone, and rows to
 * 我的宝贝 (MyBaby), 我的收藏 (MyCollection), 我的服务 (MyVipService), 浏览记录 (BrowerHistory),
 * 系统消息 (SystemInfo) and 设置 (Set). A logout in the settings and a child bound on the baby
 * screen are reported to the host activity as events.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView;
    private TextView phoneView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.f_mine, container, false);
        avatarView = (ImageView) view.findViewById(R.id.f_mine_iv_header);
        nameView = (TextView) view.findViewById(R.id.f_mine_tv_name);
        phoneView = (TextView) view.findViewById(R.id.f_mine_tv_phone);

        view.findViewById(R.id.f_mine_lay_baby).setOnClickListener(this);
        view.findViewById(R.id.f_mine_lay_collection).setOnClickListener(this);
        view.findViewById(R.id.f_mine_lay_service).setOnClickListener(this);
        view.findViewById(R.id.f_mine_lay_history).setOnClickListener(this);
        view.findViewById(R.id.f_mine_lay_system_info).setOnClickListener(this);
        view.findViewById(R.id.f_mine_lay_set).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showInfo();
    }

    /**
     * Redraws the header from the current user; the host calls it after a user switch.
     */
    public void showInfo() {
        // Before the view exists there is nothing to draw; onViewCreated draws it later.
        if (nameView == null) {
            return;
        }
        // AppConfig is read at call time, so calling this again after a user switch shows the new
        // user.
        ImageOptions.imageLoader.displayImage(AppConfig.childAvatar, avatarView, ImageOptions.headOptions);
        nameView.setText(AppConfig.userName);
        phoneView.setText(AppConfig.phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.f_mine_lay_baby:
                // The baby screen is started for a result because a bind or join comes back as its
                // result code.
                startActivityForResult(new Intent(getActivity(), MyBabyActivity.class), 1);
                break;
            case R.id.f_mine_lay_collection:
                startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                break;
            case R.id.f_mine_lay_service:
                startActivity(new Intent(getActivity(), MyVipServiceActivity.class));
                break;
            case R.id.f_mine_lay_history:
                startActivity(new Intent(getActivity(), BrowerHistoryActivity.class));
                break;
            case R.id.f_mine_lay_system_info:
                startActivity(new Intent(getActivity(), SystemInfoActivity.class));
                break;
            case R.id.f_mine_lay_set:
                // The settings screen is started for a result because a logout comes back as its
                // result code.
                startActivityForResult(new Intent(getActivity(), SetActivity.class), 2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A host that does not implement ActivityEventListener gets no events, and the results are
        // dropped.
        if (!(getActivity() instanceof ActivityEventListener)) {
            return;
        }
        ActivityEventListener host = (ActivityEventListener) getActivity();
        // Only the result code decides, never the request code. Any other result, including a
        // cancel, does nothing. The second argument is always 1.
        if (resultCode == -10000) {
            // The settings screen logged out: the host goes to the login screen.
            host.onEvent(20000, 1);
        } else if (resultCode == 10016 || resultCode == 20008 || resultCode == 20018) {
            // A child was bound or joined: the host shows the school tab.
            host.onEvent(resultCode, 1);
        }
    }

}
