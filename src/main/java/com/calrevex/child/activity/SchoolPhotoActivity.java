/*
 * Shows campus photos in a pull-to-refresh list with sticky headers. On a fresh start a refresh
 * begins at once; after recreation the saved "list" is shown without refetching. Item clicks,
 * refresh and scroll go to listener classes that receive this activity and share its
 * package-visible paging fields. An OK result from a started screen reloads through
 * SchoolPhotoLoadTask from page 1.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.calrevex.child.adapter.SchoolPicAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.SchoolAndFamiliaData;
import com.calrevex.child.widget.pulldown.PullToRefreshStickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import yuerhelper.com.R;

/**
 * 校园掠影
 */
public class SchoolPhotoActivity extends BaseActivity {

    /**
     * 1-based page counter, reset to 1 before the reload in onActivityResult.
     */
    int pageIndex = 1;
    int pageSize = 2;
    List<SchoolAndFamiliaData> photos;
    List<SchoolAndFamiliaData> morePhotos;
    SchoolPicAdapter adapter;
    StickyListHeadersListView listView;
    PullToRefreshStickyListHeadersListView refreshLayout;
    int scrollState = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_sp);
        titleView.setText(R.string.main_school_pictures);
        refreshLayout = (PullToRefreshStickyListHeadersListView) findViewById(R.id.a_sp_lv);

        listView = (StickyListHeadersListView) refreshLayout.getRefreshableView();

        bindListeners();

        if (savedInstanceState != null) {
            photos = savedInstanceState.getParcelableArrayList("list");
            // If the restored list is null, no adapter is set and no refresh starts, so the list
            // stays empty.
            if (photos != null) {
                adapter = new SchoolPicAdapter(this, photos);
                listView.setAdapter(adapter);
            }
        } else {
            // Zero delay: loading begins as soon as the screen is created.
            refreshLayout.startRefresh(0L);
        }
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new SchoolPhotoItemClickListener(this));
        refreshLayout.setOnRefreshListener(new SchoolPhotoRefreshListener(this));
        listView.setOnScrollListener(new SchoolPhotoScrollListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            pageIndex = 1;
            // The load task is given this activity and true, and runs with argument 0.
            new SchoolPhotoLoadTask(this, true).execute(0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "list", the key onCreate reads back; the list is cast to ArrayList for the
        // bundle.
        if (outState != null) {
            outState.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) photos);
        }
    }

}
