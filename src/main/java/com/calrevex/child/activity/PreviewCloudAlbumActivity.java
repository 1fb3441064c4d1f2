/*
 * Shows cloud album photos from the launching intent in a pager and lets the user pick photos up
 * to a set maximum. onCreate reads the photo list, the start page, the photos already selected and
 * the maximum from the intent. It builds the adapter with two click listeners, then refreshPage
 * syncs the title and the pager. The listeners read a page position from the clicked view's tag,
 * change that photo's flags and the selected list, and hand the list back to the adapter so it
 * redraws. Leaving by back returns the first photo of the list.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calrevex.child.adapter.CloudPhotoAdapter;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

public class PreviewCloudAlbumActivity extends BaseActivity {

    @Bind(R.id.a_preview_photo_vp_vp)
    ViewPager mViewPager;
    private List<Photo> photos;
    private CloudPhotoAdapter adapter;
    /**
     * Zero-based pager position. When the intent has no "index" it starts at 1, the second page.
     */
    private int currentIndex = 1;
    private int totalCount = 0;
    /**
     * -1 marks no click yet; both listeners overwrite it from the view tag before using it.
     */
    private int clickedPosition = -1;
    private List<Photo> selectedPhotos;
    /**
     * When the intent has no "maxNumber" this is 0, so the size check in chooseListener rejects
     * every new pick.
     */
    private int maxNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_preview_photo);
        ButterKnife.bind(this);
        photos = getIntent().getParcelableArrayListExtra("list");
        currentIndex = getIntent().getIntExtra("index", 1);
        selectedPhotos = getIntent().getParcelableArrayListExtra("selectList");
        // An empty list lets chooseListener add and search without null checks.
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<>();
        }
        maxNumber = getIntent().getIntExtra("maxNumber", 0);
        adapter = new CloudPhotoAdapter(this, photos,
                chooseListener, showOriginalListener);
        mViewPager.setAdapter(adapter);
        // Runs after setAdapter so that setCurrentItem has pages to move to.
        refreshPage();

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Adds one to the index before concatenating, so page index 2 of 5 photos shows
                // "3/5". totalCount comes from refreshPage.
                titleText.setText(currentIndex + 1 + "/" + totalCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void refreshPage() {

        // With no list, totalCount stays 0 and the title shows "n/0".
        if (photos != null) {
            totalCount = photos.size();
        }
        titleText.setText(currentIndex + 1 + "/" + totalCount);
        mViewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Only the first photo of the list goes back, under "photo"; the selected list is not part
        // of the result.
        setResult(RESULT_OK, new Intent().putExtra("photo", photos.get(0)));
        super.onBackPressed();
    }

    private View.OnClickListener showOriginalListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must hold an int position; -1 or a position past the end of the list is
            // ignored.
            clickedPosition = (int) v.getTag();
            if (photos.size() > clickedPosition && clickedPosition != -1) {
                Photo photo = photos.get(clickedPosition);
                photo.isShowOriginal = true;
                photos.set(clickedPosition, photo);
                // The flag is set on the shared Photo object, and the whole list is then handed to
                // the adapter again to redraw the page.
                adapter.setData(photos);
            }
        }
    };
    private View.OnClickListener chooseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickedPosition = (int) v.getTag();
            if (photos.size() > clickedPosition
                    && clickedPosition != -1) {
                Photo photo = photos.get(clickedPosition);
                // A tap toggles the photo: a chosen photo is removed from the selection, otherwise
                // it is added if room remains.
                if (photo.isChoice) {
                    photo.isChoice = false;
                    int removeIndex = -1;
                    // Matches by id rather than by object, because selectedPhotos comes from a
                    // separate intent extra and its entries are different instances.
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        if (selectedPhotos.get(i).id.equals(photo.id)) {
                            removeIndex = i;
                            break;
                        }
                    }
                    if (removeIndex != -1) {
                        selectedPhotos.remove(removeIndex);
                    }
                    photos.set(clickedPosition, photo);
                    adapter.setData(photos);
                } else {
                    // Example: with maxNumber 9 and 9 photos already selected, the toast shows the
                    // format string filled with 9 and nothing changes.
                    if (selectedPhotos != null && selectedPhotos.size() >= maxNumber) {
                        ToastUtil.show(PreviewCloudAlbumActivity.this,
                                String.format(getString(R.string.only_can_chose_format), maxNumber));
                    } else {
                        selectedPhotos.add(photo);
                        photo.isChoice = true;
                        photos.set(clickedPosition, photo);
                        adapter.setData(photos);
                    }
                }
            }

        }
    };
}
