/*
 * Previews a list of local photos in a pager and lets the user mark photos for removal, with a
 * counter of the photos kept. Each photo's state is its membership in removedPhotos. isSelected
 * mirrors the state of the current page and drives the right button's background. Marked photos
 * are removed from the shared photos list only in finish, so the list stays intact while the user
 * toggles back and forth.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calrevex.child.adapter.PhotoPreviewPagerAdapter;
import com.calrevex.child.bean.Photo;

import java.util.ArrayList;

import yuerhelper.com.R;

public class PreviewPhotoActivity extends BaseToolbarActivity {
    private ViewPager viewPager;
    private TextView numberText;

    private int count;
    private boolean isSelected = true;
    private ArrayList<Photo> removedPhotos;
    private PhotoPreviewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setView(R.layout.activity_preview_photo);

        titleText.setText(R.string.preview);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("");

        viewPager = (ViewPager) findViewById(R.id.activity_preview_photo_vp_vp);
        numberText = (TextView) findViewById(R.id.activity_preview_photo_tv_num);

        // At the start no photo is marked, so the count is the full list size.
        count = photos.size();

        // Copies each path into midPath before the adapter is created from the list.
        for (int i = 0; i < photos.size(); i++) {
            photos.get(i).midPath = photos.get(i).path;
        }

        updateCountText();

        findViewById(R.id.activity_preview_photo_rl_accomplish).setOnClickListener(this);

        adapter = new PhotoPreviewPagerAdapter(getApplicationContext(), photos, false, null, null, null);
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Photo photo = photos.get(i);
                // Uses the list's contains, which relies on Photo's equals, to restore the state
                // of the page the user swiped to.
                isSelected = !removedPhotos.contains(photo);
                updateSelectButton();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Starts in the selected look while isSelected is true; the first right click
        // therefore removes rather than restores.
        rightButton.setBackgroundResource(R.drawable.preview_photo_c_2_unc);

        // Created last. The page listener and the right button both read it, but only after this
        // method returns.
        removedPhotos = new ArrayList<>();
    }

    @Override
    protected void onRightClick() {

        Photo photo = photos.get(viewPager.getCurrentItem());
        if (isSelected) {
            removedPhotos.add(photo);
        } else {
            removedPhotos.remove(photo);
        }

        // Example: 5 photos with 2 marked gives a count of 3.
        count = photos.size() - removedPhotos.size();
        isSelected = !isSelected;

        // Sets result 10010 on each toggle; finishWithResult later replaces it with RESULT_OK.
        setResult(10010);

        updateCountText();
        updateSelectButton();
    }

    private void updateSelectButton() {
        if (isSelected) {
            rightButton.setBackgroundResource(R.drawable.preview_photo_c_2_unc);
        } else {
            rightButton.setBackgroundResource(R.drawable.preview_photo_unc_2_c);
        }
    }

    private void updateCountText() {
        // A count of zero hides the number; INVISIBLE keeps its layout space.
        if (count > 0) {
            numberText.setVisibility(View.VISIBLE);
            numberText.setText(String.valueOf(count));
        } else {
            numberText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.activity_preview_photo_rl_accomplish) {
            finishWithResult();
        } else {
            super.onClick(v);
        }
    }

    private void finishWithResult() {
            setResult(RESULT_OK);
            finish();
    }


    @Override
    public void finish() {
        // drop the deselected photos from the shared list before leaving
        if (!removedPhotos.isEmpty()) {
            // Each remove uses Photo's equals and drops the first matching entry.
            for (Photo photo : removedPhotos) {
                photos.remove(photo);
            }
        }

        super.finish();
    }
}
