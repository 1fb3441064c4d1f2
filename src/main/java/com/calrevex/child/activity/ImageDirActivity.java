/*
 * Lists the device's image albums and lets the user pick one to browse, carrying a running photo
 * selection through. On first creation the selection arrives as an intent extra. When an album row
 * is tapped, the selection and the max count go to ImagesActivity, and the selection is returned
 * with result code 10000 whenever this screen finishes. Album rows come from a MediaStore cursor
 * that loads once the image permissions are held, either at once in startLoading or after the user
 * grants them in onRequestPermissionsResult. showDirs turns each grouped row into a Dir for
 * DirAdapter.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrevex.child.adapter.DirAdapter;
import com.calrevex.child.bean.Dir;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PermissionConstants;
import com.calrevex.child.util.ToastUtil;

import java.util.ArrayList;

import yuerhelper.com.R;

public class ImageDirActivity extends BaseToolbarActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {
    private ListView listView;
    /**
     * Selection limit passed on to ImagesActivity; defaults to 9 when the launching intent omits
     * it.
     */
    private int maxLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_image_dir);
        titleView.setText(R.string.check_dir);

        maxLength = getIntent().getIntExtra("com.haiziguo.chooseimages.maxLength", 9);

        listView = (ListView) findViewById(R.id.listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Dir dir = (Dir) parent.getItemAtPosition(position);

                // A null item opens nothing.
                if (dir != null) {
                    Intent intent = new Intent(getApplicationContext(),
                            ImagesActivity.class);

                    intent.putExtra("my.android.app.chooseimages.DIR_ID", dir.id);
                    intent.putExtra("my.android.app.chooseimages.DIR_NAME", dir.name);
                    intent.putExtra("com.haiziguo.chooseimages.PHOTO_LIST", selectedPhotos);
                    intent.putExtra("com.haiziguo.chooseimages.maxLength", maxLength);

                    // Request code 1 is not checked in onActivityResult, so any RESULT_OK from the
                    // child closes this screen.
                    startActivityForResult(intent, 1);
                }
            }
        });

        // The intent's selection is copied only on first creation, not on recreation from saved
        // state; an absent extra leaves the selection unchanged.
        if (savedInstanceState == null) {
            Intent intent = getIntent();

            ArrayList<Photo> paths = intent
                    .getParcelableArrayListExtra("com.haiziguo.chooseimages.PHOTO_LIST");

            if (paths != null) {
                selectedPhotos.addAll(paths);
            }
        }

        listView.setOnScrollListener(ImageOptions.scrollListener);

        startLoading();
    }

    private void startLoading() {
        // Loader id 0 is used here and after a grant; initLoader reuses an existing loader with
        // that id rather than starting a second query.
        if (NetworkUtil.hasPermissions(this, PermissionConstants.IMAGE_PERMISSIONS))
            getSupportLoaderManager().initLoader(0, null, this);
        else
            ActivityCompat.requestPermissions(this, PermissionConstants.IMAGE_PERMISSIONS,
                    1007);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1007:

                // Only the first grant result is checked, so the loader starts if the first image
                // permission alone is granted; an empty array from a cancelled request shows the
                // error toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getSupportLoaderManager().initLoader(0, null, this);
                } else {
                    ToastUtil.show(this, R.string.err_permissions_in_set);
                }

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful child result also ends this screen, which sends the current selection back
        // through finish.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void finish() {

        Intent intent = new Intent();

        intent.putExtra("com.haiziguo.chooseimages.PHOTO_LIST", selectedPhotos);

        // The result is set before super.finish so the caller receives it, and the list is cleared
        // only after it has been put into the intent.
        setResult(10000, intent);

        super.finish();

        selectedPhotos.clear();
    }

    /**
     * The selection string closes the parenthesis the media provider wraps around the WHERE clause
     * and appends GROUP BY bucket id. This gives one row per album, with count(1) aliased as
     * length and the DATA and name columns taken from one image of the group. Rows sort by album
     * name, then newest modified first.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // 按相册分组统计图片
        CursorLoader cursorLoader = new CursorLoader(this,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                "count(1) length", MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
                "1=1" + ") GROUP BY (" + MediaStore.Images.Media.BUCKET_ID, null,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC,"
                        + MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        showDirs(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    public void showDirs(Loader<Cursor> loader, Cursor data) {

        // A null or empty cursor leaves the list view's current adapter untouched.
        if (data != null && data.getCount() > 0) {
            ArrayList<Dir> list = new ArrayList<Dir>();

            // Rewinds because a cursor redelivered by the loader may already have been iterated.
            data.moveToPosition(-1);// 先回滚游标
            while (data.moveToNext()) {

                Dir dir = new Dir();

                int bucketId = data.getInt(data
                        .getColumnIndex(MediaStore.Images.Media.BUCKET_ID));

                String path = data.getString(data
                        .getColumnIndex(MediaStore.Images.Media.DATA));

                String text = "";

                // text becomes the containing folder: for /sdcard/DCIM/Camera/a.jpg the last slash
                // is at 19, giving /sdcard/DCIM/Camera. A path with no slash, or only a leading
                // one such as /a.jpg, is kept whole, and an empty path leaves text empty.
                if (!TextUtils.isEmpty(path)) {

                    int index = path.lastIndexOf('/');

                    if (index > 0) {
                        text = path.substring(0, index);
                    } else {
                        text = path;
                    }
                }

                dir.id = String.valueOf(bucketId);
                dir.name = data.getString(data
                        .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                dir.text = text;
                dir.path = path;

                // Reads the count(1) alias set up in onCreateLoader.
                dir.length = data.getInt(data.getColumnIndex("length"));

                list.add(dir);
            }

            DirAdapter adapter = new DirAdapter(getApplicationContext(), list);

            listView.setAdapter(adapter);
        }
    }
}
