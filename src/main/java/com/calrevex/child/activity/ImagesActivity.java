package com.calrevex.child.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * The images of one MediaStore folder ("my.android.app.chooseimages.DIR_ID", titled with DIR_NAME)
 * in a grid. A tap adds the image to or removes it from the shared selection, up to
 * "com.haiziguo.chooseimages.maxLength"; the right button confirms with RESULT_OK and the
 * selection as "com.haiziguo.chooseimages.PHOTO_LIST". The folder list passes the selection in
 * the same extra, but within the app it is the shared list itself, so it is not read again.
 */
public class ImagesActivity extends BaseToolbarActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {
    private GridView gridView;
    private ImagesAdapter adapter;
    private String dirId;
    private int maxLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_images);

        Intent intent = getIntent();
        dirId = intent.getStringExtra("my.android.app.chooseimages.DIR_ID");
        titleView.setText(intent.getStringExtra("my.android.app.chooseimages.DIR_NAME"));
        // Without the extra, at most 9 photos can be picked.
        maxLength = intent.getIntExtra("com.haiziguo.chooseimages.maxLength", 9);

        showRightButton(true);
        rightButton.setText(R.string.complete);

        gridView = (GridView) findViewById(R.id.gridview);
        // Starts empty. The loader fills it once the folder's images are read.
        adapter = new ImagesAdapter(getApplicationContext(), new ArrayList<Photo>());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                togglePhoto((Photo) parent.getItemAtPosition(position));
            }
        });

        // The folder list only opens this screen once the image permissions are held.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    private void togglePhoto(Photo photo) {
        // Matched by path, so a copy of this photo made by another screen is removed rather than
        // added a second time.
        Photo selected = findSelected(photo);
        if (selected != null) {
            selectedPhotos.remove(selected);
        } else if (selectedPhotos.size() >= maxLength) {
            ToastUtil.show(this, String.format(getString(R.string.only_can_chose_format), maxLength));
            return;
        } else {
            selectedPhotos.add(photo);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The selection holds copies made by other screens, so photos are matched by their path.
     */
    final Photo findSelected(Photo photo) {
        for (Photo selected : selectedPhotos) {
            // A selected photo with no path never matches anything.
            if (selected.path != null && selected.path.equals(photo.path)) {
                return selected;
            }
        }
        return null;
    }

    @Override
    protected void onRightClick() {
        Intent data = new Intent();
        // RESULT_OK is sent even when the selection is empty.
        data.putParcelableArrayListExtra("com.haiziguo.chooseimages.PHOTO_LIST", selectedPhotos);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only images whose BUCKET_ID equals dirId are loaded, newest modified first.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{dirId},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor leaves the grid empty.
        List<Photo> list = new ArrayList<Photo>();
        if (data != null) {
            // The same cursor can be delivered again after it has been read.
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                Photo photo = new Photo();
                photo.id = data.getString(data.getColumnIndex(MediaStore.Images.Media._ID));
                photo.name = data.getString(data.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                // A local file is kept as a file:// uri, the form the image loader shows.
                photo.path = "file://" + data.getString(data.getColumnIndex(MediaStore.Images.Media.DATA));
                list.add(photo);
            }
        }
        // The new list replaces the old one, so a second delivery does not add the rows twice.
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter holds its own Photo objects, not the cursor, so nothing has to be let go here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * One grid cell: the image with a tick that shows whether it is in the selection.
     */
    private class ImagesAdapter extends BaseListAdapter<Photo> {

        ImagesAdapter(Context context, List<Photo> items) {
            super(context, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Cells are reused, so the image and the tick are set again on every call.
                convertView = inflater.inflate(R.layout.i_images, null);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.i_images_iv);
            ImageView checkView = (ImageView) convertView.findViewById(R.id.i_images_iv_check);
            Photo photo = items.get(position);
            ImageOptions.imageLoader.displayImage(photo.path, imageView, ImageOptions.stubOptions);
            // The tick is checked against the shared selection each time, so a change made on
            // another screen shows at the next redraw.
            if (findSelected(photo) != null) {
                checkView.setImageResource(R.drawable.preview_photo_c_2_unc);
            } else {
                checkView.setImageResource(R.drawable.preview_photo_unc_2_c);
            }
            return convertView;
        }
    }
}
