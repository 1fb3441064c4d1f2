/*
 * Full-screen pager for the class-circle photos passed in as "ARG_PHOTO_LIST", starting at
 * "ARG_POSITION". For the photo on screen it shows praise and comment counts, comma-separated name
 * tags and an original-image button. Page changes, image taps and menu actions go to helper
 * listeners that receive this activity and share its package-visible fields. A successful delete
 * response, delivered through the ResponseListener callbacks, removes the current photo and
 * rebuilds the pager. An edited photo returned from the comment screen replaces the current one,
 * and when anything changed, finish returns the remaining list to the caller.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.child.adapter.PhotoPagerAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Photo2;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.RequestException;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.http.ResponseListener;
import com.calrevex.child.widget.PhotoUploadDialog;

import java.io.InputStream;
import java.util.ArrayList;

import yuerhelper.com.R;

/**
 * 班级圈预览
 */
public class PreviewClassPhotoActivity extends BaseActivity implements ResponseListener {

    private int defaultSpan = 2;
    TextView praiseText;
    private TextView discussText;
    /**
     * Index of the photo on screen; onCreate and onSuccess set it, and showPhoto and the
     * original-button handler use it to index photos.
     */
    int currentPosition;
    ArrayList<Photo2> photos;
    private TextView indexText;
    private ViewGroup choiceContainer;
    ViewPager viewPager;
    /**
     * Becomes null once the last photo is deleted; showPhoto then hides the counts and menu.
     */
    Photo2 currentPhoto;
    private ViewGroup zanOrDiscussLayout;
    private ViewGroup choiceLayout;
    private PhotoPagerAdapter pagerAdapter;
    private View.OnClickListener clickListener = new PreviewImageClickListener(this);
    private Button originalButton;

    /**
     * Set after a delete or an edited photo, so finish knows to return the list.
     */
    boolean modified;
    /**
     * Pool of tag views taken off the container by clearChoiceViews and handed out again by
     * obtainChoiceView, so switching photos reuses tags instead of inflating new ones.
     */
    private ArrayList<TextView> recycledViews;
    private LinearLayout.LayoutParams itemLayoutParams;
    private LayoutInflater inflater;
    private PhotoUploadDialog menuDialog;
    /**
     * Written by parseResponse and read by onSuccess for the same response.
     */
    boolean resultOk;
    /**
     * Collects photos removed by successful deletes; the list is created on the first delete.
     */
    private ArrayList<Photo2> deletedPhotos;
    RequestParams requestParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_preview_class_photo);
        setMenuVisible(true);
        menuView.setBackgroundResource(R.drawable.app_kind_detail_selector);

        praiseText = (TextView) findViewById(R.id.activity_preview_class_photo_tv_zan);
        discussText = (TextView) findViewById(R.id.activity_preview_class_photo_tv_discuss);
        indexText = (TextView) findViewById(R.id.activity_preview_class_photo_tv_length);
        choiceContainer = (ViewGroup) findViewById(R.id.activity_preview_class_photo_ll_choice);
        choiceLayout = (ViewGroup) findViewById(R.id.activity_preview_class_photo_vg_choice);
        viewPager = (ViewPager) findViewById(R.id.activity_preview_class_photo_vp_vp);
        zanOrDiscussLayout = (ViewGroup) findViewById(R.id.activity_preview_class_photo_lay_zan_or_discuss);

        praiseText.setOnClickListener(this);
        originalButton = (Button) findViewById(R.id.activity_preview_class_photo_btn_original);
        originalButton.setOnClickListener(this);

        discussText.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new PreviewPageChangeListener(this));

        inflater = LayoutInflater.from(getApplicationContext());
        int spacing = getResources().getDimensionPixelSize(R.dimen.view_spacing);
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.setMargins(spacing, 0, spacing, 0);
        recycledViews = new ArrayList<TextView>();

        Intent intent = getIntent();
        currentPosition = intent.getIntExtra("ARG_POSITION", 0);
        photos = intent.getParcelableArrayListExtra("ARG_PHOTO_LIST");
        // A start position past the end falls back to the first photo; e.g. position 5 with 3
        // photos shows photo 1 of 3.
        if (photos != null && !photos.isEmpty()) {
            if (currentPosition >= photos.size()) {
                currentPosition = 0;
            }
            currentPhoto = photos.get(currentPosition);
            showPhoto(currentPhoto);
        }

        titleView.setText(R.string.photo_detail);

        // Shown 1-based, e.g. position 0 of 4 photos reads "1/4".
        indexText.setText((currentPosition + 1) + "/" + photos.size());

        pagerAdapter = new PhotoPagerAdapter(getApplicationContext(), photos, clickListener);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * 显示照片的属性
     *
     * @param photo
     */
    void showPhoto(Photo2 photo) {
        // A null photo, as when the list has been emptied by deletes, hides the counts, menu and
        // tags instead of leaving stale values.
        if (photo != null) {

            if (zanOrDiscussLayout.getVisibility() == View.GONE) {
                zanOrDiscussLayout.setVisibility(View.VISIBLE);
            }

            if (menuView.getVisibility() == View.GONE) {
                menuView.setVisibility(View.VISIBLE);
            }

            // 点赞的数字
            praiseText.setText(String.valueOf(photo.praiseNum));
            // 评论的数量
            discussText.setText(String.valueOf(photo.discussNum));
            // 选择标签
            showTags(photo.stus);
            // The button is offered only while the original image is not yet shown for this photo.
            if (!photo.isShowOriginal) {
                originalButton.setVisibility(View.VISIBLE);
            } else {
                originalButton.setVisibility(View.GONE);
            }
        } else {
            zanOrDiscussLayout.setVisibility(View.GONE);
            menuView.setVisibility(View.GONE);
            clearChoiceViews();
        }

        // The counter falls back to "0/0" when the position no longer indexes a photo, e.g. after
        // the last one is deleted.
        if (currentPosition >= 0 && currentPosition < photos.size()) {
            indexText.setText((currentPosition + 1) + "/" + photos.size());
        } else {
            indexText.setText("0/0");
        }

    }

    /**
     * 显示标签
     *
     * @param tag
     */
    private void showTags(String tag) {
        // Existing tag views go back to the pool first, so the container holds only this photo's
        // tags.
        clearChoiceViews();
        if (TextUtils.isEmpty(tag)) {
            choiceLayout.setVisibility(View.GONE);
        } else {
            choiceLayout.setVisibility(View.VISIBLE);
            // Blank pieces are skipped, but kept pieces are not trimmed: "Tom,,Ann" gives two
            // tags, while "Tom, Ann" keeps the leading space on " Ann".
            String[] tags = tag.split(",");
            TextView chioceView;
            for (String s : tags) {
                if (!TextUtils.isEmpty(s.trim())) {
                    chioceView = obtainChoiceView();
                    chioceView.setText(s);
                    choiceContainer.addView(chioceView);
                }
            }
        }
    }

    /**
     * 移除所有的标签
     */
    private void clearChoiceViews() {
        TextView view;
        int count = choiceContainer.getChildCount();
        // Every child is cast to TextView, so the container must hold only views produced by
        // obtainChoiceView.
        for (int i = 0; i < count; i++) {
            view = (TextView) choiceContainer.getChildAt(i);
            recycledViews.add(view);
        }
        choiceContainer.removeAllViews();
    }

    /**
     * 获取标签View
     *
     * @return
     */
    private TextView obtainChoiceView() {
        // Reuses the oldest pooled view when there is one; otherwise it creates a tag view with
        // the shared layout params (view_spacing margins on left and right).
        if (recycledViews.isEmpty()) {
            return NetworkUtil.createTagView(inflater, itemLayoutParams);
        } else {
            return recycledViews.remove(0);
        }
    }

    private void praisePhoto() {
        // Uses the current photo's id, so it depends on currentPhoto being non-null.
        new PreviewPraiseTask(this, this, currentPhoto.id, 1)
                .requestPraise();
    }

    @Override
    public void onFinish() {
    }

    @Override
    public Object onError(RequestException arg0, RequestParams arg1) {
        return null;
    }

    @Override
    public Object onServerError(InputStream arg0, int arg1, RequestParams arg2) {
        return null;
    }

    @Override
    public Object parseResponse(InputStream stream, RequestParams params) {
        // Only the boolean flag from the body is kept; the returned object is null, so onSuccess
        // ignores its argument.
        resultOk = ResponseParser.parseBooleanFlag(stream);
        return null;
    }

    @Override
    public void onSuccess(Object obj2) {
        // A true flag is treated as a completed delete of the photo on screen.
        if (resultOk) {
            modified = true;
            photos.remove(currentPhoto);
            if (deletedPhotos == null) {
                deletedPhotos = new ArrayList<Photo2>();
            }
            deletedPhotos.add(currentPhoto);
            int currentItem = viewPager.getCurrentItem();
            // 重置ViewPager
            viewPager.setAdapter(null);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentItem);
            currentItem = viewPager.getCurrentItem();
            // Once the list is empty no index is valid, so currentPhoto becomes null and showPhoto
            // hides the details.
            if (currentItem >= 0 && currentItem < photos.size()) {
                currentPhoto = photos.get(viewPager.getCurrentItem());
            } else {
                currentPhoto = null;
            }
            currentPosition = currentItem;
            showPhoto(currentPhoto);
            ToastUtil.show(getApplicationContext(), R.string.delete_success);
        } else {
            ToastUtil.show(getApplicationContext(), R.string.delete_fail);
        }
    }

    @Override
    public void onFailure(Object obj2) {
        ToastUtil.show(getApplicationContext(), R.string.delete_fail);
    }

    @Override
    public void onCancel(Object obj2) {
        ToastUtil.show(getApplicationContext(), R.string.delete_fail);
    }

    @Override
    protected void onMenuClick() {
        // The dialog and its save and delete listeners are built once and reused on later menu
        // taps.
        if (menuDialog == null) {
            menuDialog = new PhotoUploadDialog(this);
            menuDialog.setSaveListener(new PreviewSaveClickListener(this));
            menuDialog.setDeleteListener(new PreviewDeleteClickListener(this));
        }
        menuDialog.show();
    }

    @Override
    public void finish() {
        // The remaining list is returned under "List", with result code 10008, only when a delete
        // or edit happened.
        if (modified) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("List", photos);
            setResult(10008, intent);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // The returned "data" photo replaces the entry at the pager's current item and is
                // shown at once.
                currentPhoto = data.getParcelableExtra("data");
                if (currentPhoto != null) {
                    photos.set(viewPager.getCurrentItem(), currentPhoto);
                    showPhoto(currentPhoto);
                    modified = true;
                }
            }
            // RESULT_OK is set even when no photo came back; finish replaces it with 10008 when
            // modified is true.
            setResult(RESULT_OK);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_preview_class_photo_btn_original:// 原图点击方法
                if (currentPhoto != null) {
                    // Both the current reference and the list entry are marked, then the adapter
                    // is notified so the page redraws.
                    currentPhoto.isShowOriginal = true;
                }
                photos.get(currentPosition).isShowOriginal = true;
                pagerAdapter.notifyDataSetChanged();
                originalButton.setVisibility(View.GONE);
                break;
            case R.id.activity_preview_class_photo_tv_zan:
                praisePhoto();
                break;
            case R.id.activity_preview_class_photo_tv_discuss:
                Intent intent = new Intent(PreviewClassPhotoActivity.this,
                        LeaderPhotoDetailAcitivity.class);
                intent.putExtra("photo_id", currentPhoto.id);
                // Request code 1; the edited photo comes back through onActivityResult.
                startActivityForResult(intent, 1);
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
