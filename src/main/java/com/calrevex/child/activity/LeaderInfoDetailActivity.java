package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Discuss;
import com.calrevex.child.bean.Info;
import com.calrevex.child.dialog.DiscussEditDialog;
import com.calrevex.child.dialog.DiscussItemView;
import com.calrevex.child.image.StorageDirs;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestMethod;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.model.FileDownloadTask;
import com.calrevex.child.widget.AttachmentItemView;

import java.util.List;

import yuerhelper.com.R;

public class LeaderInfoDetailActivity extends BaseActivity {
    
    /**
     * 布局之相关按钮
     */
    private TextView infoTitleView, contentView;
    
    private TextView sendFromView, sendToView, timeView;
    
    TextView discussView;
    
    private ViewGroup extraLayout, attachmentsLayout, discussContainer;
    
    /**
     * 拉取详细通知的参数
     */
    private String infoId, notificationId;
    
    /**
     * 拉取详细通知所的网络请求的参数及其回调
     */
    private RequestParams infoParams;
    
    private BaseCallback infoCallback;
    
    /**
     * 拉取详细通知
     */
    Info info;
    
    private boolean isSend;
    
    DiscussEditDialog discussDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 配布局，初始化控件
        setView(R.layout.a_leader_inform_detail);
        
        Intent data = getIntent();
        isSend = data.getBooleanExtra("arg_isSend", false);
        infoId = data.getStringExtra("arg_id");
        notificationId = data.getStringExtra("arg_nid");
        if (TextUtils.isEmpty(notificationId)) {
            notificationId = "0";
        }
        
        titleView.setText(R.string.inform_detail);
        
        infoTitleView = (TextView) findViewById(R.id.a_leader_infos_detail_tv_title);
        contentView = (TextView) findViewById(R.id.a_leader_infos_detail_tv_content);
        sendToView = (TextView) findViewById(R.id.a_leader_infos_detail_tv_send_to);
        sendFromView = (TextView) findViewById(R.id.a_leader_infos_detail_tv_send_from);
        timeView = (TextView) findViewById(R.id.a_leader_infos_detail_tv_time);
        discussView = (TextView) findViewById(R.id.a_leader_infos_detail_tv_discuss);
        extraLayout = (ViewGroup) findViewById(R.id.a_leader_infos_detail_lay_extra);
        attachmentsLayout = (ViewGroup) findViewById(R.id.a_leader_infos_detail_lay_attachments);
        discussContainer = (ViewGroup) findViewById(R.id.a_leader_infos_detail_vg_discuss);
        
        discussView.setOnClickListener(this);
        
        // 检查通知ID有效性
        if (TextUtils.isEmpty(infoId) || "0".equals(infoId)) {
            
            return;
        }
        
        // 加载指定通知
        loadInfo();
    }
    
    /**
     * 拉取通知的详细信息模型:{@link Info}
     */
    private void loadInfo() {
        if (infoCallback == null) {
            infoCallback = new InfoDetailLoader(this, this);
        }
        
        if (infoParams == null) {
            infoParams = new RequestParams();
            infoParams.put("Id", infoId);
            infoParams.put("NotificationObjId", notificationId);
        }
        
        infoParams.logParams();
        
        new NetworkTask(this, true)
        .executeRequest(RequestMethod.POST, "http://api.example/V_1_1_0/Notification.asmx", "GetNotificationById", infoParams,
                        infoCallback);
    }
    
    private void showDiscussDialog() {
        discussDialog = new DiscussEditDialog(this, infoId, null, 8, new InfoDiscussCallback(this));
        discussDialog.applyFullWidth().show();
    }
    
    final void showInfo() {
        // 主题，内容，发送者，发送时间
        infoTitleView.setText(info.text);
        contentView.setText(info.content);
        sendFromView.setVisibility(View.GONE);
        
        // 填充通知的目标班级：发送者
        if (!TextUtils.isEmpty(info.sendFrom)) {
            sendToView.setText(String.format(getString(R.string.send_from_format), info.sendFrom));
        }
        timeView.setText(info.createTime);
        
        // 通知附件
        if (TextUtils.isEmpty(info.Attachment)) {
            extraLayout.setVisibility(View.GONE);
        } else {
            extraLayout.setVisibility(View.VISIBLE);
            // 通知附件
            String[] attach = info.Attachment.split("/\\u002A/");
            
            if (attach != null) {
                attachmentsLayout.removeAllViews();
                for (int i = 0; i < attach.length; i++) {
                    AttachmentItemView view = new AttachmentItemView(this, attach[i],
                        new InfoFileClickListener(this), new InfoImageClickListener(this));
                    attachmentsLayout.addView(view);
                }
            }
        }
        // 评论
        NetworkUtil.showCount(info.discussNum, discussView);
        List<Discuss> discussLs = info.discussLs;
        if (discussLs != null && discussLs.size() != 0) {
            showDiscussList(discussLs);
        }
    }
    
    void showDiscussList(List<Discuss> discussList) {
        discussContainer.removeAllViews();
        for(int i = 0; i < discussList.size(); i++) {
            DiscussItemView view = new DiscussItemView(LeaderInfoDetailActivity.this, infoId, 8, new InfoDiscussResultListener(this));
            view.setDiscuss(discussList.get(i));
            discussContainer.addView(view);
        }
    }
    
    /**
     * 下载附件
     * 
     * @param Url
     */
    final void downloadFile(String Url, String fileName) {
        new FileDownloadTask(this, true, true)
        .startDownload(
            Url,
            StorageDirs.getDownloadDir(LeaderInfoDetailActivity.this.getApplicationContext()).getPath(),
            fileName);
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.a_leader_infos_detail_tv_discuss:
                showDiscussDialog();
                break;
        }
        super.onClick(v);
    }
}
