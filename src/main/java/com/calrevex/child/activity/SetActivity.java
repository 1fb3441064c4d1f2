/*
 * Settings screen that offers logout, a link to account safety, and a cache-size readout with a
 * button to clear the cache. onCreate wires the three clickable views to onClick, which opens a
 * logout confirmation dialog, opens AccountSafeActivity, or calls clearCache. Logout resets push
 * registration through JPush or ColorOsPushSender, depending on PermissionConstants.useJPush, and
 * then clearSessionAndFinish removes the stored login data and closes the screen. The cache size
 * is measured and cleared on background AsyncLoadTasks; both paths write the cacheSize field
 * before showCacheSize copies it into the label.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.push.coloros.opush.ColorOsPushSender;
import com.calrevex.child.util.response.AsyncLoadTask;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PermissionConstants;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.dialog.LogoutDialog;
import com.calrevex.child.dialog.ConfirmCallback;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.HashSet;
import java.util.Set;

import yuerhelper.com.R;

/**
 * 设置
 */
public class SetActivity extends BaseActivity {

    private TextView cacheSizeView;
    /**
     * Formatted size text shared by calculateCacheSize, clearCache and showCacheSize; it is null
     * until the first measurement posts back.
     */
    private String cacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView ( R.layout.a_set );
        titleText.setText ( R.string.set );

        findViewById ( R.id.a_set_btn_logout ).setOnClickListener ( this );
        findViewById ( R.id.a_set_lay_account_safe ).setOnClickListener ( this );
        findViewById(R.id.a_set_lay_clear_cache).setOnClickListener(this);

        cacheSizeView = (TextView) findViewById(R.id.a_set_tv_cache_size);

        // A new instance starts with cacheSize null, so the cache directory is measured in the
        // background, and the label keeps its layout text until that task finishes.
        if (TextUtils.isEmpty(cacheSize)){
            calculateCacheSize();
        }else{
            showCacheSize();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId ()){
            case R.id.a_set_btn_logout:
                LogoutDialog logoutDialog = new LogoutDialog(this,R.layout.dialog_set_out);
                // logout runs only when the user confirms; dismissing the dialog any other way
                // leaves the session in place.
                logoutDialog.setConfirmCallback(new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        logout();
                    } } );
                logoutDialog.show();
                break;
            case R.id.a_set_lay_account_safe:
                startActivity(new Intent(this,AccountSafeActivity.class));
                break;
            case R.id.a_set_lay_clear_cache:
                clearCache();
                break;
            default:
                // Any other view, such as the base class's title controls, is handled by
                // BaseActivity.
                super.onClick ( v );
                break;
        }
    }

    private void logout() {
        if(PermissionConstants.useJPush){
            // The alias is reset and the tags are replaced with an empty set; both callbacks only
            // log, and the session is cleared straight away without waiting for them.
            JPushInterface.setAlias(MyApplication.getContext(), "", new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    LogUtil.debug("set alias=" + i + "   alias=" + s);
                }
            });
            JPushInterface.setTags(MyApplication.getContext(), new HashSet<String>(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    LogUtil.debug("setTags=" + i + "   clearTag......");
                }
            });
            clearSessionAndFinish();
        }else{
            String pushToken = PermissionConstants.pushToken;
            LogUtil.debug("pushToken:" + pushToken);
            // With a stored token, clearing the session waits for onComplete after the upload;
            // with no token the screen closes at once.
            if(!TextUtils.isEmpty(pushToken)){
                ColorOsPushSender colorOsPushSender = new ColorOsPushSender();
                colorOsPushSender.setCallback(new ColorOsPushSender.OppoPushCallback() {
                    @Override
                    public void onComplete() {
                        // Blanking the shared token makes a later logout in this process skip the
                        // upload.
                        PermissionConstants.pushToken = "";
                        clearSessionAndFinish();
                    }
                });
                colorOsPushSender.uploadToken("huawei", pushToken, -1);
            }else{
                clearSessionAndFinish();
            }
        }
    }

    private void clearSessionAndFinish(){
        PrefsUtil.remove(PrefsUtil.SESSION_KEY);
        PrefsUtil.remove("Pwd");
        // The launching activity receives -10000 as the result code, distinct from the 10000 that
        // SetPasswordActivity returns on success.
        setResult(-10000);
        AppConfig.clearUser();
        finish();
    }

    private void calculateCacheSize() {
        AsyncLoadTask task = new AsyncLoadTask(this,false,false) {
            @Override
            protected ApiResult doInBackground(Object... p) {
                ApiResult apiResult = new ApiResult();
                // Runs off the main thread: the total size of the image cache directory is turned
                // into display text by NetworkUtil.formatSize and carried back in ApiResult.data.
                apiResult.data = NetworkUtil.formatSize(NetworkUtil.getFileSize(StorageUtils.getCacheDirectory(MyApplication.getContext())));
                return apiResult;
            }

            @Override
            protected void onPostExecute(ApiResult result) {
                super.onPostExecute(result);
                // A null result leaves both the field and the label unchanged.
                if (result != null){
                    cacheSize = String.valueOf(result.data);
                    showCacheSize();
                }
            }

        };
        task.execute();
    }

    private void showCacheSize(){
        cacheSizeView.setText(cacheSize);
    }

    private void clearCache(){
        new AsyncLoadTask(this,true,false){
            @Override
            protected ApiResult doInBackground(Object... p) {
                // Clears both the disk and memory caches of the shared image loader; null is
                // returned because there is no data to pass on.
                ImageOptions.imageLoader.clearDiscCache();
                ImageOptions.imageLoader.clearMemoryCache();
                return null;
            }

            @Override
            protected void onPostExecute(ApiResult result) {
                super.onPostExecute(result);
                // The label is set to a fixed 0B instead of measuring the directory again.
                cacheSize = "0B";
                showCacheSize();
            }
        }.execute();
    }

}
