/*
 * Full-screen pager for previewing a list of photos, with a per-photo option to switch to the
 * original image and a long-press prompt to download it. On recreation the list, start index and
 * showOriginal flag come from saved state; otherwise they come from the intent, where a single
 * "arg_image_one" photo is wrapped in a one-item list when no list is given. With no photos the
 * screen toasts and closes. The views' tags are read as a URL string on long press and as an
 * Integer index on the original button. finish reports result 10008 with the updated list only
 * when a photo was marked.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calrevex.child.adapter.PhotoPreviewPagerAdapter;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.model.FileDownloadTask;
import com.calrevex.child.widget.ConfirmDialog;

import java.util.ArrayList;

import yuerhelper.com.R;

public class ImageWithOriginalActivity extends BaseActivity {
    private ViewPager viewPager;
    private PhotoPreviewPagerAdapter photoAdapter;
    private ArrayList<Photo> photos;
    /**
     * Current page index; the original button listener also overwrites it with the index tagged on
     * the pressed view.
     */
    private int position;
    private TextView positionText;
    private String positionFormat;
    private boolean showOriginal;
    private String originalUrl;
    /**
     * Set once any photo is marked to show its original; gates the result in finish.
     */
    private boolean originalChanged;

    /**
     * 监听
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Kept in a field so the dialog's confirm callback downloads the URL of the view that
            // was long-pressed last. Returning false leaves the long press unconsumed.
            originalUrl = v.getTag().toString();
            showDownloadDialog();
            return false;
        }
    };

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener originalListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be an Integer; any other type throws ClassCastException here.
            position = (Integer) v.getTag();
            markOriginalShown();
        }
    };

    /**
     * 生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createBase(savedInstanceState);
        setContentView(R.layout.a_image);

        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("mPosition", 0);
            photos = savedInstanceState.getParcelableArrayList("mPhotoList");
            showOriginal = savedInstanceState.getBoolean("mShowOriginal",
                    false);
        } else {
            Intent intent = getIntent();
            position = intent.getIntExtra("current", 0);

            photos = intent.getParcelableArrayListExtra("image_list");

            if (photos == null) {
                Photo photo = intent.getParcelableExtra("arg_image_one");

                if (photo != null) {
                    photos = new ArrayList<Photo>();

                    photos.add(photo);
                }
            }

            showOriginal = intent.getBooleanExtra("is_show_original", false);
        }

        // Checked after both sources, so an absent list and an absent single photo both end here;
        // the return keeps the rest of setup from running.
        if (photos == null || photos.isEmpty()) {
            ToastUtil.show(getApplicationContext(), R.string.no_data);
            finish();
            return;
        }

        viewPager = (ViewPager) findViewById(R.id.a_image_vp_vp);
        positionText = (TextView) findViewById(R.id.a_image_vp_tv_pos);
        positionFormat = getString(R.string.photo_length_format);

        photoAdapter = new PhotoPreviewPagerAdapter(getApplicationContext(), photos,
                showOriginal, closeListener, longClickListener,
                originalListener);
        viewPager.setAdapter(photoAdapter);
        viewPager.setCurrentItem(position);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                position = pos;
                updatePositionText(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

        });

        // Re-read because ViewPager clamps the requested item: a start index of 7 with 3 photos
        // settles on 2, shown as 3 of 3.
        position = viewPager.getCurrentItem();

        updatePositionText(position + 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys match those read back in onCreate.
        if (outState != null) {
            outState.putInt("mPosition", position);
            outState.putParcelableArrayList("mPhotoList", photos);
            outState.putBoolean("mShowOriginal", showOriginal);
        }
    }

    @Override
    public void finish() {

        // With no photo marked, no result is set and the caller gets the default.
        if (originalChanged) {
            setResult(10008,
                    new Intent().putExtra("List", photos));
        }

        super.finish();
    }

    private void updatePositionText(int pos) {
        // pos is 1-based: page 0 of 5 photos passes 1 and 5 to the format.
        positionText
                .setText(String.format(positionFormat, pos, photos.size()));
    }

    /**
     * 显示下载原图
     */
    private void showDownloadDialog() {
        final ConfirmDialog cDialog = new ConfirmDialog(this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 下载原图片
                        new FileDownloadTask(ImageWithOriginalActivity.this,
                                true).startDownload(originalUrl);
                    }
                });
        cDialog.setMessage(R.string.download_original_tips);
        cDialog.show();
    }

    private void markOriginalShown() {

        // Guards against an index outside the list; the flag is set on the element, then the list
        // goes back to the adapter so pages can redraw.
        if (photos.size() > position && position != -1) {
            Photo p = photos.get(position);
            p.isShowOriginal = true;
            photos.set(position, p);

            photoAdapter.setPhotos(photos);
            originalChanged = true;
        }
    }
}
