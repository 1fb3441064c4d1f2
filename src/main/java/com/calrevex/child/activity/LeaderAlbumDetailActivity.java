/*
 * Shows one album fetched by id, with its title, text, photos, praise names and comments. onCreate
 * binds every view and reads album_id. Unless the id is empty or "0", loadAlbum posts
 * SelectAlbumById with the album id, user id and type 0, using a lazily built AlbumDetailLoader.
 * showAlbum reads the album field, so album must be set before it runs; it fills the views and
 * only then attaches the praise and comment click listeners. A tap on the praise area sends an
 * AlbumPraiseTask, a tap on the comment area opens a DiscussEditDialog, and a 10008 result
 * replaces the photo list and passes the updated album back to the caller.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.adapter.PhotoAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Album;
import com.calrevex.child.bean.Discuss;
import com.calrevex.child.bean.Photo2;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.dialog.DiscussEditDialog;
import com.calrevex.child.dialog.DiscussItemView;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestMethod;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.NoScrollGridView;

import java.util.List;

import yuerhelper.com.R;

/**
 * 校园简展相册详情。点赞、评论相册信息，查看相册中的图片
 */
public class LeaderAlbumDetailActivity extends BaseActivity {

    /**
     * 相册容器
     */
    private ViewGroup detailLayout;

    /**
     * 相册信息：日期、点赞、评论
     */
    private TextView timeView, zanCountView, discussCountView;
    
    /**
     * 相册主题及内容
     */
    private TextView albumTitleView, contentView;

    private ImageView zanIcon, discussIcon;
    
    /**
     * 点赞、评论
     */
    private ViewGroup zanLayout , discussLayout;

    /**
     * 保存相册图片列表
     */
    private NoScrollGridView photoGrid;

    /**
     * 相册列表的点、评视图
     */
    private TextView praiseUsersView;
    private ViewGroup discussContainer;
    
    /**
     * 指定某个相册
     */
    Album album;

    /**
     * 相册ID
     */
    private String albumId;
    private RequestParams albumParams;
    private BaseCallback albumCallback;
    
    private PhotoAdapter photoAdapter;
    private int viewType = 2;
    
    DiscussEditDialog discussDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 布局，初始化控件
        setView(R.layout.a_leader_school_photo_detail);
        titleView.setText(R.string.album_detail);

        Intent in = getIntent();
        albumId = in.getStringExtra("album_id");

        // 配置相册导航视图
        detailLayout = (ViewGroup) findViewById(R.id.a_leader_sp_album_detail);

        // 相册主视图，信息相关控件：标题、内容、相册图片
        View detailTopView = findViewById(R.id.a_leader_sp_detail_top);

        albumTitleView = (TextView) detailTopView.findViewById(R.id.i_leader_sp_tv_title);
        albumTitleView.setSingleLine(false);
        contentView = (TextView) detailTopView.findViewById(R.id.i_leader_sp_tv_content);
        photoGrid = (NoScrollGridView) detailTopView.findViewById(R.id.i_leader_sp_gridview);

        // 相册信息视图包括时间、点与评
        View infoView = detailTopView.findViewById(R.id.i_leader_sp_lay_time);
        timeView = (TextView) infoView.findViewById(R.id.in_leader_sp_tv_time);
        zanLayout = (ViewGroup) infoView.findViewById(R.id.in_leader_sp_zan);
        zanCountView = (TextView) infoView.findViewById(R.id.in_leader_sp_tv_zan);
        zanIcon = (ImageView) infoView.findViewById(R.id.in_leader_sp_iv_zan);
        discussLayout = (ViewGroup) infoView.findViewById(R.id.in_leader_sp_discuss);
        discussIcon = (ImageView) infoView.findViewById(R.id.in_leader_sp_iv_discuss);
        discussCountView = (TextView) infoView.findViewById(R.id.in_leader_sp_tv_discuss);

        // 相册底部的赞与评展现列表
        View zanDiscussView = findViewById(R.id.a_leader_sp_album_detail_zan_discuss);
        praiseUsersView = (TextView) zanDiscussView.findViewById(R.id.in_leader_sp_detail_zan);
        discussContainer = (ViewGroup) zanDiscussView.findViewById(R.id.in_leader_sp_detail_vg_discuss);

        // 相册大图
        photoGrid.setOnItemClickListener(new AlbumPhotoItemClickListener(this));

        // 检查相册ID有效性
        if (TextUtils.isEmpty(albumId) || "0".equals(albumId)) {
            return;
        }

        // 加载相册
        loadAlbum();
    }

    /**
     * 加载相册详情及相册图片
     */
    private void loadAlbum() {
        // The callback and the params are built once and then reused. albumId does not change
        // after onCreate, so the cached params stay valid for repeated loads.
        if (albumCallback == null) {
            albumCallback = new AlbumDetailLoader(this, this);
        }

        // 相册ID，用户ID, 类型
        if (albumParams == null) {
            albumParams = new RequestParams();
            albumParams.put("albumId", albumId);
            albumParams.put("userInfoId", UserSession.userId);
            albumParams.put("type", 0);
        }

        albumParams.logParams();
        new NetworkTask(this, true)
        .executeRequest(RequestMethod.POST, "http://api.example/V_1_1_0/Notification.asmx", "SelectAlbumById", albumParams,
                        albumCallback);
    }

    /**
     * 显示相册
     */
    final void showAlbum() {
        // 配置相册详情
        detailLayout.setVisibility(View.VISIBLE);
        // 相册主题
        albumTitleView.setText(album.text);
        // 相册内容：相册标签与内容
        if (TextUtils.isEmpty(album.content) && TextUtils.isEmpty(album.AlbumTags)) {
            contentView.setVisibility(View.GONE);
        } else {
            // Tags come first when both are present, so tags "Spring" and content "Trip" become
            // "Spring\nTrip". With only one of them, that one is shown alone; with neither, the
            // view is hidden.
            if (TextUtils.isEmpty(album.AlbumTags)) {
                contentView.setText(album.content);
            } else if (TextUtils.isEmpty(album.content)) {
                contentView.setText(album.AlbumTags);
            } else {
                contentView.setText(album.AlbumTags + "\n" + album.content);
            }
            contentView.setVisibility(View.VISIBLE);
        }
        timeView.setText(album.time);
        showDiscussList(album.discussLs);
        // 配置相册图片列表
        List<Photo2> photoList = album.photos;
        // A null or empty photo list hides the grid. Otherwise a new PhotoAdapter wraps the list,
        // and onActivityResult later updates that adapter in place.
        if (photoList == null || photoList.size() == 0) {
            photoGrid.setVisibility(View.GONE);
        } else {
            photoAdapter = new PhotoAdapter(this, photoList);
            photoGrid.setAdapter(photoAdapter);
            photoGrid.setVisibility(View.VISIBLE);
        }

        showPraise();

        // The click listeners are attached only here, after the album is shown. This keeps praise
        // taps from reaching praiseAlbum, which reads album.id, before an album exists.
        discussLayout.setOnClickListener(this);
        zanLayout.setOnClickListener(this);
    }

    /**
     * Reads album, so album must already be set. It sets the praise count, the names line and the
     * praise icon, and can be called on its own to refresh just these.
     */
    final void showPraise() {
        NetworkUtil.showCount(album.praiseNum, zanCountView);
        if (TextUtils.isEmpty(album.PraiseUserInfos)) {
            praiseUsersView.setVisibility(View.GONE);
        } else {
            praiseUsersView.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder(album.PraiseUserInfos);
            // The color span covers only the names, from 0 to their length. Because the span's end
            // is exclusive, the zan_format suffix appended next stays uncolored: for "Ann, Bob"
            // the span is 0..8 and the suffix follows in the default color.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.leader_name_bg)), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(getString(R.string.zan_format));
            praiseUsersView.setText(builder);
        }
        
        if (album.isZan) {
            zanIcon.setImageResource(R.drawable.zan_icon_orange);
        } else {
            zanIcon.setImageResource(R.drawable.zan_icon_gray);
        }
    }
    
    void showDiscussList(List<Discuss> discussList) {
        // The count and the icon come from album, not from discussList. A caller passing a new
        // list should first update album.discussNum and album.isDisucss.
        NetworkUtil.showCount(album.discussNum, discussCountView);
        if (album.isDisucss) {
            discussIcon.setImageResource(R.drawable.app_discuss_icon_red);
        } else {
            discussIcon.setImageResource(R.drawable.app_discuss_icon_gray);
        }

        if (discussList == null || discussList.size() == 0) {
            discussContainer.setVisibility(View.GONE);
        } else {
            discussContainer.setVisibility(View.VISIBLE);
            // Old rows are removed before the loop, so each call rebuilds the list instead of
            // appending to it. Each row gets albumId, the value 10 and its own
            // AlbumDiscussResultListener.
            discussContainer.removeAllViews();
            for(int i = 0; i < discussList.size(); i++) {
                DiscussItemView view = new DiscussItemView(LeaderAlbumDetailActivity.this, albumId, 10, new AlbumDiscussResultListener(this));
                view.setDiscuss(discussList.get(i));
                discussContainer.addView(view);
            }
        }
    }
    
    private void showDiscussDialog() {
        // A new dialog is built on every tap, with the same albumId and value 10 that the comment
        // rows use. The latest one is kept in discussDialog.
        discussDialog = new DiscussEditDialog(this, albumId, null, 10, new AlbumDiscussCallback(this));
        discussDialog.applyFullWidth().show();
    }
    
    /**
     * 点赞相册
     */
    private void praiseAlbum() {
        new AlbumPraiseTask(this, this, album.id, 0).requestPraise();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10008 with data is handled. The returned "List" replaces album.photos,
        // PictureNum becomes its size (0 for null), and the grid adapter is refreshed. The updated
        // album is then returned under "Album" with RESULT_OK, which LeaderPhotoMonitorActivity
        // reads to replace its list entry.
        if (resultCode == 10008 && data != null) {
            // 相册图片列表
            List<Photo2> photoList = data.getParcelableArrayListExtra("List");
            album.photos = photoList;
            album.PictureNum = photoList == null ? 0 : photoList.size();
            // 更新相册图片
            photoAdapter.setItems(album.photos);
            photoAdapter.notifyDataSetChanged();
            // 返回更新后的相册信息
            setResult(RESULT_OK, new Intent().putExtra("Album", album));
        }
    }
    
    // 点、评，切换视图
    @Override
    public void onClick(View v) {
        // Taps on the praise and comment areas are handled here; any other view id goes to
        // BaseActivity.onClick.
        switch (v.getId()) {
            case R.id.in_leader_sp_zan:
                praiseAlbum();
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
