/*
 * Lets the user page through cloud photo albums fetched from the server and pick up to maxNumber
 * photos, returning them as a parcelable list. loadPhotos builds a ListCallback that feeds the
 * album adapter and updates page, albums and the loading flag; pull-to-refresh, the retry path and
 * the class-picture toggle all go through it. Selection lives in selectedPhotos and in each
 * Photo's isChoice flag. It changes either through the tick button in a row or through the result
 * of the preview screen, and updateFinishButton enables finishing only while something is
 * selected.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calrevex.child.adapter.AlbumAdapter2;
import com.calrevex.child.adapter.PhotoListAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Album;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.ListCallback;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.child.widget.pulldown.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

public class CloudAlbumActivity extends BaseActivity {

    @Bind(R.id.a_cloud_album_lv) PullToRefreshListView aCloudAlbumLv;
    private ListView listView;
    @Bind(R.id.a_cloud_album_iv_include_class_picture) ImageView aCloudAlbumIvInclude;
    @Bind(R.id.a_cloud_album_tv_include_class_picture) TextView aCloudAlbumTvInclude;
    @Bind(R.id.a_cloud_album_tv_finish) TextView aCloudAlbumTvFinish;

    /**
     * True from the start of a request until its onFinish; while it is set the class-picture
     * toggle refuses to reload.
     */
    private boolean loading;
    /**
     * maxNumber comes from the "number" extra (0 if absent); albumPosition and photoPosition
     * remember the last photo touched so onActivityResult can update that entry; page is the page
     * to request next.
     */
    private int maxNumber, albumPosition = 0, photoPosition = 0, page = 1;
    /**
     * Decides whether the request sends the class id or an empty classId.
     */
    private boolean includeClassPicture = true;

    private AlbumAdapter2 albumAdapter;
    private ListCallback<Album, ListView> refreshTask;
    private Map requestParams;

    /**
     * Taken from the adapter after each request, so indexes read from view tags point into the
     * same data the adapter shows.
     */
    private List<Album> albums;
    /**
     * Null until the first selection; entries are matched by Photo id when removed or looked up.
     */
    private List<Photo> selectedPhotos;
    private Album selectedAlbum;

    private AdapterView.OnItemClickListener onPhotoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Each photo grid carries its album index as its tag.
            albumPosition = (int)adapterView.getTag();
            selectedAlbum = albums.get(albumPosition);
            photoPosition = position;

            ArrayList<Photo> list = (ArrayList<Photo>) ((PhotoListAdapter) adapterView.getAdapter()).getData();
            Intent intent = new Intent(CloudAlbumActivity.this, PreviewCloudAlbumActivity.class);
            if (list == null) {
                return;
            }
            // Only the tapped photo goes into "list"; "index" is its position within the album,
            // and "selectList" and "maxNumber" give the preview the current selection and the
            // limit.
            Photo photo = list.get(position);
            ArrayList<Photo> tmpList = new ArrayList<>();
            tmpList.add(photo);
            intent.putParcelableArrayListExtra("list", tmpList);
            intent.putExtra("index", position);
            intent.putExtra("maxNumber", maxNumber);
            intent.putParcelableArrayListExtra("selectList", (ArrayList<Photo>) selectedPhotos);
            // onActivityResult does not check this request code 1; it handles any RESULT_OK result
            // that carries data.
            startActivityForResult(intent, 1);
        }
    };

    private View.OnClickListener onChoiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tick button carries both the photo index (CHOICE tag) and the album index
            // (POSITION tag).
            photoPosition = (int)view.getTag(R.id.CHOICE);
            albumPosition = (int)view.getTag(R.id.POSITION);

            selectedAlbum = albums.get(albumPosition);
            if(selectedAlbum == null){
                return;
            }
            List<Photo> list = selectedAlbum.photoList;
            if(list != null){
                Photo photo = list.get(photoPosition);
                // Unselecting finds the entry by id rather than by reference, since selectedPhotos
                // may hold a Photo object that came back from the preview instead of the one in
                // the album.
                if (photo.isChoice) {
                    photo.isChoice = false;
                    if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
                        int index = -1;
                        for (int i = 0; i < selectedPhotos.size(); i++) {
                            if (photo.id.equals(selectedPhotos.get(i).id)) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            selectedPhotos.remove(index);
                        }
                    }
                } else {
                    // The limit is checked before adding: with maxNumber 3 and three photos
                    // selected, a fourth tap only shows the toast and leaves everything unchanged.
                    if(selectedPhotos != null && selectedPhotos.size() >= maxNumber){
                        ToastUtil.show(CloudAlbumActivity.this,String.format(getString(R.string.only_can_chose_format),maxNumber));
                        return;
                    }
                    if (selectedPhotos == null) {
                        selectedPhotos = new ArrayList<>();
                    }
                    selectedPhotos.add(photo);
                    photo.isChoice = true;
                }
                // Writes the photo back and notifies the adapter so the row redraws its tick.
                list.set(photoPosition,photo);
                selectedAlbum.photoList = list;
                albums.set(albumPosition,selectedAlbum);
                albumAdapter.notifyDataSetChanged();
            }
            updateFinishButton();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_cloud_album);
        ButterKnife.bind(this);

        titleText.setText(R.string.chose_picture);

        maxNumber = getIntent().getIntExtra("number", 0);

        aCloudAlbumTvFinish.setOnClickListener(this);
        aCloudAlbumTvInclude.setOnClickListener(this);
        aCloudAlbumIvInclude.setOnClickListener(this);

        // The pull-to-refresh widget wraps a plain ListView, and the adapter is attached to that
        // inner list.
        listView = (ListView) aCloudAlbumLv.getRefreshableView();
        // albums is still null here; rows arrive through the ListCallback in loadPhotos.
        albumAdapter = new AlbumAdapter2(this, albums,
                onPhotoClickListener,
                onChoiceClickListener,
                maxNumber);
        listView.setAdapter(albumAdapter);
        aCloudAlbumLv.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                int type = aCloudAlbumLv.getRefreshType();
                // type 1 reloads from the first page, type 2 loads the next page
                if (type == 1) {
                    page = 1;
                    loadPhotos(10022,false);
                } else if (type == 2) {
                    loadPhotos(10021,false);
                }
            }
        });

        // The first load shows the loading indicator, while refreshes started by pulling pass
        // false.
        loadPhotos(10022,true);

        updateFinishButton();
    }

    @Override
    protected  void onReload(){
        super.onReload();
        // Retrying after an error starts again from the first page.
        page = 1;
        loadPhotos(10022,true);
    }

    /**
     * Reloads from page 1 use request type 10022 and next-page loads use 10021; when a 10022 load
     * finishes, the list scrolls to the top and the selection is cleared, because the albums it
     * referred to were replaced.
     */
    private void loadPhotos(final int requestType, boolean showLoading) {
        loading = true;
        refreshTask = new ListCallback<Album, ListView>(this, showLoading, aCloudAlbumLv, albumAdapter, "list", Album.class) {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // Takes the page number back from the callback so the next type-2 refresh asks for
                // the page after it.
                page = refreshTask.getPage();
            }

            @Override
            public void onFinish(String errCode, Exception error) {
                super.onFinish(errCode, error);
                // Reassigned from the adapter so later taps index into the newly loaded albums.
                albums = albumAdapter.getData();
                loading = false;
                if(requestType == 10022){
                    listView.smoothScrollToPositionFromTop(0, 100);
                    if(selectedPhotos != null){
                        selectedPhotos.clear();
                    }
                }
                updateFinishButton();
            }

            @Override
            public void onError(Call call, Response response, Exception error) {
                super.onError(call, response, error);
                // Error type 2 is shown for a failed request and type 1 for no network, as in the
                // other screens.
                setErrorVisible(true);
                setErrorType(2);
            }

            @Override
            public void onNoNetwork() {
                super.onNoNetwork();
                setErrorVisible(true);
                setErrorType(1);
            }
        };

        // The map is reused across requests, so each call overwrites childId, classId and page.
        if (requestParams == null) {
            requestParams = new HashMap(3);
        }
        // An empty child or class id is sent as "0".
        requestParams.put("childId", TextUtils.isEmpty(AppConfig.childId) ? "0" : AppConfig.childId);
        if (includeClassPicture) {
            requestParams.put("classId", TextUtils.isEmpty(AppConfig.classId) ? "0" : AppConfig.classId);
        } else {
            // When the toggle is off the key is still sent, with an empty value.
            requestParams.put("classId", "");
        }
        requestParams.put("page", page);
        refreshTask.setRequestType(requestType);
        refreshTask.setPage(page);
        // The parameters are serialized to JSON and passed to setPageInfo before the request is
        // sent.
        String json = new Gson().toJson(requestParams);
        setPageInfo(json);
        new HttpRequest().send(this, "https://www.kidsapp.example/", "infoflow/photo/parent/getPhotoListByDay", requestParams, refreshTask);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_cloud_album_iv_include_class_picture:
            case R.id.a_cloud_album_tv_include_class_picture:
                // While a request is running, the toggle only shows a toast, so this button never
                // starts a second load on top of one in progress.
                if (!loading) {
                    includeClassPicture = !includeClassPicture;
                    if (includeClassPicture) {
                        aCloudAlbumIvInclude.setImageResource(R.drawable.include);
                    } else {
                        aCloudAlbumIvInclude.setImageResource(R.drawable.exclude);
                    }
                    page = 1;
                    loadPhotos(10022,true);
                } else {
                    ToastUtil.showRes(this, R.string.error_is_loading);
                }
                break;
            case R.id.a_cloud_album_tv_finish:
                // Returns the selected photos under "list"; the finish button is disabled while
                // selectedPhotos is null or empty.
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("list", (ArrayList<Photo>) selectedPhotos));
                finish();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // The preview returns one "photo" whose isChoice says whether it should end up
            // selected; the id lookup below keeps the list free of duplicates.
            Photo photo = data.getParcelableExtra("photo");
            if (selectedPhotos == null) {
                selectedPhotos = new ArrayList<>();
            }
            int index = -1;
            for(int i = 0;i < selectedPhotos.size();i++){
                if(photo.id.equals(selectedPhotos.get(i).id)){
                    index = i;
                    break;
                }
            }
            if (photo.isChoice) {
                if(index == -1){
                    selectedPhotos.add(photo);
                }
            } else {
                if(index != -1){
                    selectedPhotos.remove(index);
                }
            }
            if(selectedAlbum != null){

                List<Photo> list = selectedAlbum.photoList;
                if(list != null){
                    // Updates the entry at the remembered photoPosition of selectedAlbum, which is
                    // the photo tapped before the preview opened.
                    Photo p = list.get(photoPosition);
                    p.isChoice = photo.isChoice;
                    albumAdapter.notifyDataSetChanged();
                }
            }
            updateFinishButton();
        }
    }

    private void updateFinishButton() {
        // Null and empty both count as no selection.
        if (selectedPhotos == null || selectedPhotos.isEmpty()) {
            aCloudAlbumTvFinish.setEnabled(false);
        } else {
            aCloudAlbumTvFinish.setEnabled(true);
        }
    }

}
