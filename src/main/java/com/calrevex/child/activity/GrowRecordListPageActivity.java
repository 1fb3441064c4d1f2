/*
 * Shows the pages of a child's growth record, loads them from the server, and lets the user
 * preview, add, edit and delete pages and then confirm the whole record. onCreate reads the child
 * and card ids from the intent, and loadProfiles posts them to the server. A successful reply goes
 * through bindProfileInfo, which parses it into profileInfo and profiles, builds the list adapter
 * and hands off to updateViews. Deleting a page, confirming the record and returning from a child
 * screen with code 10015 all end in reloadData, which fetches the list again. While profileInfo is
 * null, the confirm and preview buttons do nothing.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calrevex.child.adapter.ProfileListAdapter;
import com.calrevex.child.bean.Profile;
import com.calrevex.child.bean.ProfileInfo;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.widget.PhotoSourceDialog;
import com.calrevex.child.widget.ConfirmDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

/*****
 * 成长档案相关
 ******/
public class GrowRecordListPageActivity extends BaseActivity {
    @Bind(R.id.a_grow_record_list_tv_empty)
    TextView aGrowRecordListTvEmpty;
    @Bind(R.id.a_grow_record_list_lv)
    ListView aGrowRecordListLv;
    @Bind(R.id.a_grow_record_list_tv_number)
    TextView aGrowRecordListTvNumber;
    @Bind(R.id.a_grow_record_list_btn_sure)
    Button aGrowRecordListBtnSure;
    @Bind(R.id.a_grow_record_list_btn_preview)
    Button aGrowRecordListBtnPreview;

    private ProfileListAdapter adapter;
    /**
     * This is 0 when the intent has no profileCardID extra, and it is sent as-is in the list,
     * confirm and child-page requests.
     */
    private int profileCardId;
    /**
     * This comes from the childID extra and falls back to AppConfig.childId when the extra is
     * empty or absent.
     */
    private String childId;
    private ProfileInfo profileInfo;
    private List<Profile> profiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_grow_record_list_page);
        ButterKnife.bind(this);
        // title is inherited, so a title passed in by the base class is kept and only an empty one
        // gets the default.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.growth_record);
        }
        childId = getIntent().getStringExtra("childID");
        if (TextUtils.isEmpty(childId)) {
            childId = AppConfig.childId;
        }
        profileCardId = getIntent().getIntExtra("profileCardID", 0);
        // Both buttons route to this activity's onClick override, which dispatches on the view id.
        aGrowRecordListBtnSure.setOnClickListener(this);
        aGrowRecordListBtnPreview.setOnClickListener(this);
        aGrowRecordListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks that arrive before the list has loaded, or at a position past the end of
                // profiles, are ignored.
                if (profiles == null || position >= profiles.size()) {
                    return;
                }
                Profile profile = profiles.get(position);
                if (profile != null && !TextUtils.isEmpty(profile.previewUrl)) {
                    // 打开预览
                    if (profile.status == 2) {
                        // Pages with status 2 are opened for result with request code 10015, so
                        // returning from them reloads the list. Other pages are opened without a
                        // result. Both paths append solo=true to the preview url with a leading
                        // ampersand.
                        startActivityForResult(new Intent(GrowRecordListPageActivity.this, CommonWebActivity.class).putExtra("url", profile.previewUrl + "&solo=true").putExtra("title", profile.cardTitle), 10015);
                    } else {
                        startActivity(new Intent(GrowRecordListPageActivity.this, CommonWebActivity.class)
                                .putExtra("url", profile.previewUrl + "&solo=true").putExtra("title", profile.cardTitle));
                    }

                }
            }
        });
        // loadingView stays hidden until updateViews makes it visible after profile data has been
        // bound.
        loadingView.setVisibility(View.GONE);
        loadProfiles();
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        loadProfiles();
    }

    /**
     * The callback is created once and reused for every loadProfiles call, including each reload.
     */
    private JsonCallback loadCallback;

    private void loadProfiles() {
        if (loadCallback == null) {
            loadCallback = new JsonCallback(this, true, true) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    ApiResult result = ResponseParser.parse(s);
                    // Only code 10000 with non-null data is bound. Any other reply leaves the
                    // views in the state that onStart set with refreshViews(true) and
                    // setSureState(1).
                    if (result != null && result.code == 10000 && result.data != null) {
                        bindProfileInfo(result.data);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    refreshViews(true);
                    setSureState(2);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    refreshViews(true);
                    setSureState(1);
                }
            };
        }
        // Both keys match the confirm request, so the list and the confirmation address the same
        // child and card.
        Map<String, Object> param = new HashMap<>(2);
        param.put("profileID", profileCardId);
        param.put("childID", childId);
        HttpRequest request = new HttpRequest();
        request.post(this, "picture/profile/app/listChildProfileCard.do", param, loadCallback);
    }

    private void bindProfileInfo(Object object) {
        try {
            Gson gson = new Gson();
            // The data object is turned back into a string before Gson parses it. A parse failure
            // is caught below and leaves profileInfo null.
            profileInfo = gson.fromJson(object.toString(), ProfileInfo.class);
            if (profileInfo != null) {
                profiles = profileInfo.list;
                // Status 2 or 3 gets the adapter wired to the delete, edit and more listeners. Any
                // other status gets an adapter built with false and no listeners.
                if (profileInfo.status == 2 || profileInfo.status == 3) {
                    adapter = new ProfileListAdapter(this, profiles, deleteClickListener, editClickListener, moreClickListener);
                } else {
                    adapter = new ProfileListAdapter(this, profiles, false);
                }
                aGrowRecordListLv.setAdapter(adapter);
                // The two-line label is set only when daysRemain is non-empty. updateViews may
                // replace it with already_sure for status 1 or 4.
                if (!TextUtils.isEmpty(profileInfo.daysRemain)) {
                    aGrowRecordListBtnSure.setText(buildSureLabel());
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            profileInfo = null;
        }
        // This runs after both success and failure, so a null profileInfo still updates the
        // screen, through setSureState(-1).
        updateViews();
    }

    //构建提交钮 文案
    private SpannableString buildSureLabel() {
        // The label is the sure_finished text, a newline, and then the remaining-days text
        // formatted with daysRemain.
        String text = getString(R.string.sure_finished) + "\n" + String.format(getString(R.string.remind_days_format), profileInfo.daysRemain);
        SpannableString spannableString = new SpannableString(text);
        // The first span covers only the sure_finished characters at 16sp, and the second runs
        // from the newline to the end at 10sp. For example, with a 4-character sure_finished and
        // an 11-character text, the spans are 0 to 4 and 4 to 11.
        spannableString.setSpan(new AbsoluteSizeSpan(NetworkUtil.spToPx(this, 16f)), 0, getString(R.string.sure_finished).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(NetworkUtil.spToPx(this, 10f)), getString(R.string.sure_finished).length(), text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    private void updateViews() {
        if (profileInfo == null) {
            refreshViews(true);
            setSureState(-1);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            refreshViews(false);
            // The empty hint shows when profiles is null or has no items, while the page count
            // below is still filled in.
            if (profiles == null || profiles.size() == 0) {
                aGrowRecordListTvEmpty.setVisibility(View.VISIBLE);
            } else {
                aGrowRecordListTvEmpty.setVisibility(View.GONE);
            }
            // The format receives the current, maximum and teacher page numbers, in that order.
            aGrowRecordListTvNumber.setText(String.format(getString(R.string.page_number_format), profileInfo.currentPageNum, profileInfo.maxPageNum, profileInfo.teacherPageNum));
            // Status 1 or 4 locks the button with the already_sure text. Other statuses re-enable
            // it and keep whatever text it already had.
            if (profileInfo.status == 1 || profileInfo.status == 4) {
                aGrowRecordListBtnSure.setEnabled(false);
                aGrowRecordListBtnSure.setText(R.string.already_sure);
            } else {
                aGrowRecordListBtnSure.setEnabled(true);
            }
        }
    }

    //设置更多
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showMoreMenu();
        }
    };

    //显示更多菜单
    private void showMoreMenu() {
        // The two-item dialog is reused as a menu. Its camera slot starts a recording, and its
        // album slot opens the edit page with no profile, for a new page.
        final PhotoSourceDialog dialog = new PhotoSourceDialog(this);
        dialog.setItemTexts(R.string.create_from_growing_record, R.string.add_or_edit);
        dialog.setOnCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecording();
                dialog.dismiss();
            }
        });
        dialog.setOnAlbumClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditPage(null);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //打开录制
    private void openRecording() {
        Intent intent = new Intent(this, GrowRecordingActivity.class);
        intent.putExtra("childID", childId);
        intent.putExtra("profileCardID", profileCardId);
        // Request code 10015 makes onActivityResult reload the list when this screen returns.
        startActivityForResult(intent, 10015);
    }

    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The profile is read from the tag of the clicked view. If the tag is null, the edit
            // page opens without a proFile extra.
            Profile profile = (Profile) v.getTag();
            openEditPage(profile);
        }
    };
    //设置删除
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Profile profile = (Profile) v.getTag();
            // A view without a Profile tag is ignored.
            if (profile != null) {
                confirmDelete(profile);
            }
        }
    };

    private void confirmDelete(final Profile profile) {
        // A new dialog is built for each delete, and only its confirm action sends the delete
        // request for that page's childProfileCardID.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteProfileCard(profile.childProfileCardID);
            }
        });
        confirmDialog.show();
    }

    private void deleteProfileCard(int id) {
        JsonCallback callback = new JsonCallback(this, true, true) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                super.onSuccess(s, call, response);
                ApiResult result = ResponseParser.parse(s);
                // On success the list reloads. On failure the server's message is shown if there
                // is one, and the generic del_fail text otherwise.
                if (result != null && result.code == 10000) {
                    ToastUtil.showToast(GrowRecordListPageActivity.this, R.string.del_success);
                    reloadData();
                } else {
                    if (result != null && result.message != null) {
                        ToastUtil.showToast(GrowRecordListPageActivity.this, result.message.toString());
                    } else {
                        ToastUtil.showToast(GrowRecordListPageActivity.this, R.string.del_fail);
                    }
                }
            }
        };
        Map<String, Object> param = new HashMap<>(1);
        // A single id is sent under the plural key childProfileCardIDs.
        param.put("childProfileCardIDs", id);
        HttpRequest request = new HttpRequest();
        request.post(this, "picture/profile/app/deleteChildProfileCard.do", param, callback);
    }

    private void openEditPage(Profile profile) {
        Intent intent = new Intent(this, GrowRecordEditPageActivity.class);
        intent.putExtra("childID", childId).putExtra("profileCardID", profileCardId);
        if (profile != null) {
            intent.putExtra("proFile", profile);
        }
        // With request code 1, onActivityResult reloads the list only if the edit page returns
        // result code 10015.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.a_grow_record_list_btn_sure) {
            showConfirmDialog();
        } else if (v.getId() == R.id.a_grow_record_list_btn_preview) {
            // The preview opens the whole record's previewUrl as-is, without the solo parameter
            // that single pages get.
            if (profileInfo != null && !TextUtils.isEmpty(profileInfo.previewUrl)) {
                startActivity(new Intent(this, CommonWebActivity.class).putExtra("url", profileInfo.previewUrl).putExtra("title", profileInfo.profileName));
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * The dialog is created once and reconfigured on each showConfirmDialog call.
     */
    private ConfirmDialog confirmDialog;
    /**
     * A value of -1 makes the confirm button do nothing. Values 2 and 3 are set when the page
     * count is below or equal to the maximum.
     */
    private int confirmAction = -1;

    private void showConfirmDialog() {
        if (profileInfo == null) {
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // confirmAction is read at click time, so the most recent showConfirmDialog
                    // call decides whether confirming posts the request.
                    if (confirmAction != -1) {
                        confirmProfile();
                    }
                }
            });
        }
        // For any status other than 3, the dialog only shows the wait-for-teacher message, and
        // confirming does nothing.
        if (profileInfo.status != 3) {
            confirmAction = -1;
            confirmDialog.setMessage(R.string.error_wait_teacher_sure);
        } else {
            // More pages than the maximum stops confirmation with a toast and no dialog; fewer
            // pages show confirm and cancel buttons, and an exact match shows them as well.
            if (profileInfo.currentPageNum > profileInfo.maxPageNum) {
                confirmAction = -1;
                ToastUtil.showToast(this, String.format(getString(R.string.error_number_out_of_total), profileInfo.maxPageNum));
                return;
            } else if (profileInfo.currentPageNum < profileInfo.maxPageNum) {
                // For example, 8 current pages against a maximum of 10 sets action 2 and adds the
                // fewer-pages warning as a subtitle and message.
                confirmAction = 2;
                confirmDialog.setTitle(R.string.profile_edit_sure_tip1);
                confirmDialog.setSubtitle(R.string.profile_edit_sure_tip2);
                confirmDialog.setMessageHtml(Html.fromHtml(getString(R.string.error_number_less_of_total)));
                confirmDialog.setCancelVisible(true);
                confirmDialog.setConfirmVisible(true);
            } else {
                confirmAction = 3;
                confirmDialog.setTitle(R.string.profile_edit_sure_tip1);
                confirmDialog.setMessageHtml(Html.fromHtml(getString(R.string.profile_edit_sure_tip22)));
                confirmDialog.setCancelVisible(true);
                confirmDialog.setConfirmVisible(true);
            }
        }
        // The dialog is reached in every case except the over-maximum branch, which has already
        // returned after its toast.
        confirmDialog.show();
    }

    private void confirmProfile() {
        JsonCallback callback = new JsonCallback(this, true, true) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                super.onSuccess(s, call, response);
                ApiResult result = ResponseParser.parse(s);
                if (result != null && result.code == 10000) {
                    ToastUtil.showToast(GrowRecordListPageActivity.this, R.string.operation_success);
                    reloadData();
                } else {
                    if (result != null && result.message != null) {
                        ToastUtil.showToast(GrowRecordListPageActivity.this, result.message.toString());
                    } else {
                        ToastUtil.showToast(GrowRecordListPageActivity.this, R.string.operation_fail);
                    }
                }
            }
        };
        // These are the same keys and values that loadProfiles sends.
        Map<String, Object> param = new HashMap<>(2);
        param.put("profileID", profileCardId);
        param.put("childID", childId);
        HttpRequest request = new HttpRequest();
        request.post(this, "picture/profile/app/confirmChildProfile.do", param, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either code triggers a reload. Request code 10015 covers recording and status-2
        // previews, and result code 10015 covers screens such as the edit page opened with request
        // code 1.
        if (requestCode == 10015 || resultCode == 10015) {
            reloadData();
        }
    }
}
