/*
 * Shows one photo fetched by id, with its praise names and comments. onCreate binds the views and,
 * unless photo_id is empty or "0", loadPhoto posts SelectPictureById with the photo id, user id
 * and type 0 to a lazily built PhotoDetailLoader. showPhoto reads the photo field, so photo must
 * be set before it runs. It shows the image, time, comments and praise, and only then attaches the
 * praise and comment click listeners. The praise request uses photo.id, while the comment dialog
 * and the comment rows use photoId.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Discuss;
import com.calrevex.child.bean.Photo2;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.dialog.DiscussEditDialog;
import com.calrevex.child.dialog.DiscussItemView;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestMethod;
import com.calrevex.child.util.http.RequestParams;

import java.util.List;

import yuerhelper.com.R;

public class LeaderPhotoDetailAcitivity extends BaseActivity {

    /**
     * 详情布局的视图
     */
    private ViewGroup  contentLayout, zanLayout, discussLayout;
    private TextView photoTitleView, timeView;
    TextView discussCountView;
    private TextView zanCountView, praiseUsersView;
    private ViewGroup discussContainer;
    private ImageView photoView, zanIcon, discussIcon;
    
    Photo2 photo;
    private String photoId;
    private RequestParams photoParams;
    private BaseCallback photoCallback;

    DiscussEditDialog discussDialog;
    /**
     * mode stays at 2 in this class, so the comment rows and the dialog receive mode - 2 = 0 and
     * the praise task receives mode - 1 = 1.
     */
    private int mode = 2;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setView(R.layout.a_leader_school_photo_one_detail);
        titleView.setText(R.string.discuss_detail);
        
        photoTitleView = (TextView) findViewById(R.id.a_leader_sp_detail_one_tv_title);
        photoView = (ImageView) findViewById(R.id.a_leader_sp_detail_one_iv);
        
        // 相册信息视图包括时间、点与评
        View infoView = findViewById(R.id.a_leader_sp_detail_time_zan_discuss);
        timeView = (TextView) infoView.findViewById(R.id.in_leader_sp_tv_time);
        zanLayout = (ViewGroup) infoView.findViewById(R.id.in_leader_sp_zan);
        zanCountView = (TextView) infoView.findViewById(R.id.in_leader_sp_tv_zan);
        zanIcon = (ImageView) infoView.findViewById(R.id.in_leader_sp_iv_zan);
        discussLayout = (ViewGroup) infoView.findViewById(R.id.in_leader_sp_discuss);
        discussIcon = (ImageView) infoView.findViewById(R.id.in_leader_sp_iv_discuss);
        discussCountView = (TextView) infoView.findViewById(R.id.in_leader_sp_tv_discuss);

        // 相册底部的赞与评展现列表
        View zanDiscussView = findViewById(R.id.a_leader_sp_detail_zan_discuss);
        praiseUsersView = (TextView) zanDiscussView.findViewById(R.id.in_leader_sp_detail_zan);
        discussContainer = (ViewGroup) zanDiscussView.findViewById(R.id.in_leader_sp_detail_vg_discuss);
        
        contentLayout = (ViewGroup) findViewById(R.id.a_leader_sp_one_content);
        
        photoId = getIntent().getStringExtra("photo_id");
        
        // 检查图片ID有效性
        if (TextUtils.isEmpty(photoId) || "0".equals(photoId)) {
            
            // An empty id or "0" stops here: no request is sent and contentLayout stays as
            // inflated.
            return;
        }
        
        // 加载图片
        loadPhoto();

    }

    private void loadPhoto() {
        if (photoCallback == null) {
            photoCallback = new PhotoDetailLoader(this, this);
        }
        
        // The params are created once. photoId is fixed after onCreate, so reusing them on a later
        // load sends the same request.
        if (photoParams == null) {
            photoParams = new RequestParams();
            photoParams.put("pictureId", photoId);
            photoParams.put("userInfoId", UserSession.userId);
            photoParams.put("type", 0);
        }
        
        new NetworkTask(this, true)
        .executeRequest(RequestMethod.POST, "http://api.example/V_1_1_0/Notification.asmx", "SelectPictureById", photoParams,
                        photoCallback);
    }

    final void showPhoto() {
        // 图片视图可见
        contentLayout.setVisibility(View.VISIBLE);
        photoTitleView.setText(photo.name);
        
        ImageOptions.imageLoader.displayImage(photo.path2, photoView, ImageOptions.emptyOptions,
            ImageOptions.loadingListener);
        timeView.setText(photo.time);
        showDiscussList(photo.discussLs);
        showPraise();
        
        // The listeners are attached only after content exists, so a praise tap cannot reach
        // praisePhoto, which reads photo.id, before a photo is loaded.
        discussLayout.setOnClickListener(this);
        zanLayout.setOnClickListener(this);
    }
    
    final void showPraise() {
        NetworkUtil.showCount(photo.praiseNum, zanCountView);
        if (TextUtils.isEmpty(photo.PraiseUserInfos)) {
            praiseUsersView.setVisibility(View.GONE);
        } else {
            praiseUsersView.setVisibility(View.VISIBLE);
            // The color span covers only the names, because its end is exclusive. For "Ann, Bob"
            // it spans 0..8, and the zan_format suffix appended afterwards keeps the default
            // color.
            SpannableStringBuilder builder = new SpannableStringBuilder(photo.PraiseUserInfos);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.leader_name_bg)), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(getString(R.string.zan_format));
            praiseUsersView.setText(builder);
            if (photo.isZan) {
                zanIcon.setImageResource(R.drawable.zan_icon_orange);
            } else {
                zanIcon.setImageResource(R.drawable.zan_icon_gray);
            }
        }
    }
    
    void showDiscussList(List<Discuss> discussList) {
        // The count comes from photo.discussNum, not from the list size. Update the photo fields
        // before calling this with a new list.
        NetworkUtil.showCount(photo.discussNum, discussCountView);

        if (discussList == null || discussList.size() == 0) {
            discussContainer.setVisibility(View.GONE);
        } else {
            discussContainer.setVisibility(View.VISIBLE);
            // Clearing the container before the loop means each call rebuilds the rows instead of
            // appending. Each row gets photoId, mode - 2 and its own PhotoDiscussResultListener.
            discussContainer.removeAllViews();
            for(int i = 0; i < discussList.size(); i++) {
                DiscussItemView view = new DiscussItemView(this, photoId, mode - 2, new PhotoDiscussResultListener(this));
                view.setDiscuss(discussList.get(i));
                discussContainer.addView(view);
            }
        }
        
        // The comment icon is set whether or not there are rows, so it always follows
        // photo.isDisucss.
        if (photo.isDisucss) {
            discussIcon.setImageResource(R.drawable.app_discuss_icon_red);
        } else {
            discussIcon.setImageResource(R.drawable.app_discuss_icon_gray);
        }
    }
    
    private void showDiscussDialog() {
        // A new dialog is created on every tap and kept in discussDialog. It uses the same photoId
        // and mode - 2 value as the rows.
        discussDialog = new DiscussEditDialog(this, photoId, null, mode - 2, new PhotoDiscussCallback(this));
        discussDialog.applyFullWidth().show();
    }
    
    /**
     * 点赞图片
     */
    private void praisePhoto(Photo2 photo2) {
        // The id comes from the loaded photo object, not from the intent's photoId. With mode 2,
        // the last argument is 1.
        new PhotoPraiseTask(this, this, photo2.id, mode - 1).requestPraise();
    }
    
    @Override
    public void onClick(View v) {
        // The praise and comment areas are handled here; any other view id goes to
        // BaseActivity.onClick.
        switch (v.getId()) {
            case R.id.in_leader_sp_zan:
                praisePhoto(photo);
                break;
            case R.id.in_leader_sp_discuss:
                showDiscussDialog();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
