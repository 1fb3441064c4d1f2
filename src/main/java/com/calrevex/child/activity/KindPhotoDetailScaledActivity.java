package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Praise;
import com.calrevex.child.bean.SchoolAndFamiliaData;
import com.calrevex.child.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * 图片详情：左右滑动浏览一组学校或宝宝的照片，显示描述、赞数和评论数；点图看大图，点赞、去评论。
 * Started with "picList" (the pictures), "position" (the one shown first) and "title" (a string
 * resource). The pictures of "child time" are the parent's own uploads, so only those can be
 * deleted here.
 */
public class KindPhotoDetailScaledActivity extends BaseActivity {

    ViewPager picPager;
    List<SchoolAndFamiliaData> pictures;
    /**
     * Index of the page shown. onActivityResult writes the returned picture back at this index.
     */
    int position;

    String pictureId;
    String pictureUrl;
    String compressedUrl;
    String praiseNum;
    String discussNum;
    String content;
    ArrayList<Praise> praises;

    TextView descView;
    TextView praiseCountView;
    TextView discussCountView;

    /** Click on a page: opens the picture full screen. */
    View.OnClickListener clickListener = new ImagePreviewClickListener(this);

    private PhotoPageChangeListener pageChangeListener;
    private Handler deleteHandler = new PhotoDeleteHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.app_kind_photo_detail_scaled);
        int titleRes = getIntent().getIntExtra("title", R.string.photo_detail);
        titleView.setText(titleRes);
        // Only the child-time title turns on the delete menu. Any other title hides it.
        if (titleRes == R.string.child_time) {
            setMenuVisible(true);
            menuView.setText(R.string.delete);
        } else {
            setMenuVisible(false);
        }

        picPager = (ViewPager) findViewById(R.id.a_photo_detail_vp);
        descView = (TextView) findViewById(R.id.a_photo_detail_tv_desc);
        praiseCountView = (TextView) findViewById(R.id.a_photo_detail_tv_praise);
        discussCountView = (TextView) findViewById(R.id.a_photo_detail_tv_discuss);
        praiseCountView.setOnClickListener(new PraiseClickListener(this));
        discussCountView.setOnClickListener(new DiscussClickListener2(this));

        pictures = getIntent().getParcelableArrayListExtra("picList");
        // A missing list gives an empty pager, and the first-page texts are never filled.
        if (pictures == null) {
            pictures = new ArrayList<SchoolAndFamiliaData>();
        }
        position = getIntent().getIntExtra("position", 0);

        pageChangeListener = new PhotoPageChangeListener(this);
        picPager.setOnPageChangeListener(pageChangeListener);
        picPager.setAdapter(new PhotoPagerAdapter(this));
        // A position past the end leaves the pager on its first item with empty texts.
        if (position < pictures.size()) {
            picPager.setCurrentItem(position);
            // The first page gets no selection callback, so its texts are filled here.
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    protected void onMenuClick() {
        // Copied before the thread starts, so a page change during the call still deletes the
        // picture that was shown.
        final String id = pictureId;
        // The SOAP call blocks, so it runs off the UI thread; the handler drops the picture.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A failed delete sends nothing, so the picture stays and no message is shown.
                if (ResponseParser.deletePicture(id)) {
                    // The message carries what 0 and the deleted id as obj.
                    deleteHandler.sendMessage(deleteHandler.obtainMessage(0, id));
                }
            }
        }).start();
    }

    /**
     * The discussion screen returns the picture with its new comments and praises as "data".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            SchoolAndFamiliaData picture = data.getParcelableExtra("data");
            // The returned picture replaces the entry at position and its texts are filled again.
            // RESULT_OK tells the caller the list changed.
            if (picture != null && position < pictures.size()) {
                pictures.set(position, picture);
                pageChangeListener.onPageSelected(position);
                setResult(RESULT_OK);
            }
        }
    }

}
