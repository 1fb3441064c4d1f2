/*
 * Lists the class's albums page by page in a pull-to-refresh list, with a page size of 3. Per-item
 * praise, comment and photo listeners are handed to LeaderAlbumAdapter. onCreate shows the video
 * alert badge, wires the list, resolves classId (empty becomes "0") and starts the first refresh.
 * loadAlbumPage posts SelectNewPhontoAlbumListByClassId with class, user and student ids, type 0,
 * size 3 and the current page to a lazily created PhotoMonitorAlbumLoader. loadSelectedAlbum
 * praises the album at selectedPosition, and onActivityResult writes the album or photo list
 * returned by a detail screen back into that same position.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrevex.child.adapter.LeaderAlbumAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Album;
import com.calrevex.child.bean.Photo2;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.PagedListCallback;
import com.calrevex.child.util.http.RequestMethod;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * 全班的简展相册列表
 */
public class LeaderPhotoMonitorActivity extends BaseActivity {
    
    /**
     * 布局之上拉加载列表
     */
    PullToRefreshListView refreshList;
    private ListView listView;
    
    /**
     * 适配到列表的数据源、
     */
    ArrayList<Album> albums;
    private String classId;
    /**
     * 指定相册
     */
    Album selectedAlbum;
    
    /**
     * 点、评之回调
     */
    private View.OnClickListener zanListener = new PhotoMonitorPositionClickListener(this);
    private View.OnClickListener discussListener = new PhotoMonitorItemClickListener(this);
    private AdapterView.OnItemClickListener itemListener = new PhotoMonitorPhotoClickListener(this);
    
    LeaderAlbumAdapter albumAdapter;
    
    /**
     * 上拉加载之页码，默认页码为1
     */
    int pageIndex = 1;
    
    /**
     * 上拉加载之列表分页请求，请求回调及请求参数
     */
    PagedListCallback<Album, ListView> albumPageCallback;
    private RequestParams albumParams;
    
    /**
     * 视讯提醒数
     */
    private int alertCount = 0;
    
    /**
     * 保存用户选中的列表项
     */
    int selectedPosition = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 布局，初始化控件
        setView(R.layout.a_leader_school_photo);
        titleView.setText(R.string.school_pictures);
        
        setMenuVisible(true);
        menuView.setBackgroundResource(R.drawable.s_video);
        
        Intent data = getIntent();
        alertCount = data.getIntExtra("video_alert_count", 0);
        if (alertCount != 0) {
            alertView.setVisibility(View.VISIBLE);
            NetworkUtil.showCount(alertCount, alertView);
        }
        
        refreshList = (PullToRefreshListView) findViewById(R.id.a_leader_school_photo_lv);
        listView = refreshList.getRefreshableView();
        
        refreshList.setOnRefreshListener(new PhotoMonitorRefreshListener(this));
        albumAdapter =
            new LeaderAlbumAdapter(this, albums, zanListener, discussListener, itemListener);
        listView.setAdapter(albumAdapter);
        listView.setOnItemClickListener(new PhotoMonitorAlbumClickListener(this));
        
        // 检查班级ID有效性
        classId = UserSession.classId;
        if (TextUtils.isEmpty(classId)) {
            classId = "0";
        }

        // On a fresh create, albums has not been assigned yet, so the first page is requested at
        // once and result 10015 is recorded.
        if (albums == null || albums.size() == 0) {
            refreshList.startRefresh(0L);
            setResult(10015);
        }
    }
    
    /**
     * 拉取相册分页列表
     */
    final void loadAlbumPage(int requestCode, boolean refresh) {
        if (albumPageCallback == null) {
            albumPageCallback = new PhotoMonitorAlbumLoader(this, this, refreshList, albumAdapter);
        }
        
        // The params are built once; only "page" is rewritten per call. The callback is given the
        // same pageIndex and request code, so it can tell a refresh from a further page.
        if (albumParams == null) {
            albumParams = new RequestParams();
            albumParams.put("classId", classId);
            albumParams.put("userInfoId", UserSession.userId);
            albumParams.put("studentId", UserSession.studentId);
            albumParams.put("type", 0);
            albumParams.put("size", 3);
        }
        
        albumParams.put("page", pageIndex);
        albumParams.logParams();
        
        albumPageCallback.setRequestCode(requestCode);
        albumPageCallback.setPageIndex(pageIndex);
        new NetworkTask(this, refresh).executeRequest(RequestMethod.POST, "http://api.example/V_1_1_0/Notification.asmx",
                                                      "SelectNewPhontoAlbumListByClassId",
                                                      albumParams, albumPageCallback);
    }
    
    /**
     * 点赞选中的相册
     */
    final void loadSelectedAlbum() {
        // A missing list, a position past the end, or a null entry each end the method without
        // sending a praise request.
        if (albums == null || selectedPosition >= albums.size()) {
            return;
        }
        
        selectedAlbum = albums.get(selectedPosition);
        
        if (selectedAlbum == null) {
            
            return;
        }
        
        // Praises the album's id with 0 as the last argument. selectedAlbum keeps this album, so a
        // later 10008 result updates it.
        new PhotoMonitorPraiseTask(this, this, selectedAlbum.id, 0).requestPraise();
    }
    
    // 相册全班视讯
    @Override
    protected void onMenuClick() {
        // 重置状态
        if (alertCount != 0) {
            // The count and badge are cleared only when there was an alert, before the video
            // screen opens.
            alertCount = 0;
            alertView.setVisibility(View.INVISIBLE);
        }
        // classId may be "0" here when the session had none.
        startActivity(new Intent(this, LeaderVideoMonitorActivity.class).putExtra("classId",
            classId));
        setResult(10015);
    }
    
    // 查看相册
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is -1, which differs from 10008, so at most one of the two branches runs per
        // result. This branch replaces the whole entry with the "Album" extra that
        // LeaderAlbumDetailActivity returns.
        if (resultCode == RESULT_OK && data != null) {
            // 相册信息
            selectedAlbum = data.getParcelableExtra("Album");
            if (albums != null && selectedPosition < albums.size()) {
                albums.set(selectedPosition, selectedAlbum);
                albumAdapter.notifyDataSetChanged();
            }
        }
        // Replaces only the photo list of selectedAlbum and recomputes PictureNum: a 4-item list
        // gives 4, a null list gives 0. The album is then written back at selectedPosition.
        if (resultCode == 10008 && data != null) {
            // 相册图片列表
            List<Photo2> photoList = data.getParcelableArrayListExtra("List");
            selectedAlbum.photos = photoList;
            selectedAlbum.PictureNum = photoList == null ? 0 : photoList.size();
            // 同步更新相册
            albums.set(selectedPosition, selectedAlbum);
            albumAdapter.notifyDataSetChanged();
        }
    }
}
