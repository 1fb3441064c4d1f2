/*
 * Hosts the main tabbed screen: three bottom tabs switch among four fragments stacked in one
 * content container, and the middle tab shows the school fragment for users of role 2 and the
 * no-baby fragment for everyone else. onCreate first either routes a push launch to its target
 * screen or, on a normal launch, requests the page guide config. It then builds the views and
 * fragments, prunes month-old audio downloads and loads today's sign-in state. showTab rebinds the
 * tab clicks, sets the titles and re-adds any detached fragment before selectTab hides all but
 * one. Results from child screens and events from onEvent mostly lead back into showTab or
 * selectTab, while sign-in replies also schedule or cancel a daily 20:00 reminder alarm.
 */
package com.calrevex.child.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.base.BaseFragment;
import com.calrevex.child.bean.AudioDownLoad;
import com.calrevex.child.bean.GuildeBean;
import com.calrevex.child.bean.UserSignData;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.listener.ActivityEventListener;
import com.calrevex.child.push.PushHelper;
import com.calrevex.child.util.AudioCache;
import com.calrevex.child.util.GuideConfigManager;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.util.PushScheduler;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.ErrorDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 增加底部菜单效果的主界面
 *
 */
public class NewHomeActivity extends BaseActivity implements View.OnClickListener,ActivityEventListener {
    //定义底部标签图片和文本内容
    private TextView[] tabs;

    /**
     * Small badge dot; onEvent 10015 shows it when there are new or unread items and hides it
     * otherwise.
     */
    private View dotView;

    /**
     * String resource ids for the header title, indexed by tab number 0..2; initTabTitles fills
     * them and selectTab reads them, so showTab must have run before selectTab sets a title.
     */
    private int[] tabTitleIds;


    //内容页
    private BaseFragment yuErFragment;
    /**
     * All four fragments go into the same content container, and selectTab shows one and hides the
     * rest. schoolFragment and noBabyFragment both back tab 1, and AppConfig.userRole picks
     * between them.
     */
    private BaseFragment schoolFragment;
    private BaseFragment noBabyFragment;
    private BaseFragment mineFragment;

    //当前定位的为哪个tab
    private int currentTab = 0;

    /**
     * Push extras from the launching intent; the field is set to null once the push target has
     * been opened, and openAllPushPage and openJPushPage are its only readers.
     */
    private Bundle pushBundle;

    private ViewGroup dimLayout;

    /**
     * Request code that onRequestPermissionsResult matches for the storage permission request.
     */
    private int storagePermissionRequestCode = 120;
    /**
     * Request code for ToSignActivity; onActivityResult matches it to reload the sign-in state.
     */
    private int signInRequestCode = 112;
    /**
     * Sign-in entry in the header; clicking it opens ToSignActivity, and selectTab shows it only
     * on tab 0 and only while sign-in is enabled.
     */
    private LinearLayout signedLayout;

    private TextView signStatusText;//签到状态

    private ImageView signStatusImage;//签到状态图片

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setView(R.layout.activity_new_home);


        // A launch from a notification carries its data in the "push" bundle; a null bundle means
        // the user opened the app directly.
        pushBundle = getIntent().getBundleExtra("push");
        LogUtil.debug("");
        if (pushBundle != null) {
            //当前是第三方推送
            if(!TextUtils.isEmpty(pushBundle.getString("allPushParams"))){
                // A non-empty allPushParams string selects the generic push format; otherwise the
                // bundle is read under the JPush extra key. In both cases PushHelper builds the
                // target intent.
                openAllPushPage();
            }else{
                openJPushPage();
            }

            pushBundle = null;
        }else{
            //当前是主动点开的
            handleNormalStart();
        }

        setScanVisible(true);

        initViews();

        // The fragments must exist before showTab, because ensureFragmentsAdded calls isAdded on
        // each of them.
        yuErFragment = new YuErFragment();
        schoolFragment = new NormalSchoolFragment();
        noBabyFragment = new HomeForNoBabyFragment();
        mineFragment = new MineFragment();

        // Pruning runs here and again inside requestStoragePermission when the permission is
        // already held, so on that path it runs twice in a row.
        cleanOldAudioDownloads();
        requestStoragePermission();
        // Binds tab clicks and titles, attaches the fragments and selects a tab through selectTab.
        showTab(0);
        loadSignInStatus();
    }


    /**
     * Opened by the user, not from a push: fetches the page guide config, whose reply shows the
     * guide on the school tab.
     */
    private void handleNormalStart() {
        loadGuideConfig();
    }

    private void openAllPushPage() {
        // Opens the screen PushHelper builds from the allPushParams entry; a null intent opens
        // nothing and leaves this screen in front.
        LogUtil.debug("------gotoAllPushPage");

        Intent intent = PushHelper.buildIntent(this,pushBundle,"allPushParams");
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void openJPushPage() {
        // Same as openAllPushPage, but reads the bundle under the JPush extra key.
        Intent intent = PushHelper.buildIntent(this,pushBundle,"cn.jpush.android.EXTRA");
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void requestStoragePermission() {
        // If write-storage is not granted, asks for it and leaves pruning to
        // onRequestPermissionsResult; if it is already granted, prunes at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    storagePermissionRequestCode);
        } else {
            cleanOldAudioDownloads();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == storagePermissionRequestCode) {
            // Only one permission is requested, so only the first result is checked; an empty
            // result array or a denial skips pruning.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cleanOldAudioDownloads();
            }
        }
    }

    private void loadSignInStatus() {
        // Fetches today's sign-in state; onSuccess updates the header badge and the reminder alarm
        // from the reply.
        JsonCallback callback = new JsonCallback(this,true,true) {
            @Override
            public void onSuccess(String jsonString, Call call, Response response) {
                super.onSuccess(jsonString, call, response);
                ApiResult apiResult = ResponseParser.parse(jsonString);
                // Code 10000 marks a successful reply; any other code, or a body ResponseParser
                // cannot parse, leaves the badge as it was.
                if (apiResult != null && apiResult.code == 10000) {
                    if (apiResult.data != null) {
                        String json = apiResult.data.toString();
                        LogUtil.debug("json:" + json);
                        UserSignData userSignData = new Gson().fromJson(json, UserSignData.class);
                        signStatusImage.setImageResource(userSignData.isTodaySignIn() ? R.drawable.ic_signed_main_page : R.drawable.ic_to_sign_main_page);
                        signStatusText.setText(userSignData.isTodaySignIn() ? R.string.has_signed : R.string.to_sign);

                        MyApplication.setSignDays(userSignData.getSignDays());

                        // A stored flag, true when never set, gates all reminder handling: when it
                        // is false, no alarm is set or cancelled here.
                        boolean isAppLiveForPush = PrefsUtil.getBoolean("NOTll_signedIFY_STATUS", true);
                        if (isAppLiveForPush) {
                            if (AppConfig.isSignInEnabled()){
                                // Schedules for 20:00 today if that time has not passed, otherwise
                                // for 20:00 tomorrow. At 09:15 the alarm is today at 20:00, at
                                // 21:30 it is tomorrow at 20:00, and at exactly 20:00:00.000 it is
                                // still today.
                                if(getCurrentTime() <= getLocalePushTime()) {
                                    LogUtil.debug("getLocalePushTime");
                                    PushScheduler.setAlarm(getApplicationContext(),getLocalePushTime());
                                }else{
                                    LogUtil.debug("getTomorrowPushTime");
                                    PushScheduler.setAlarm(getApplicationContext(),getTomorrowPushTime());
                                }
                            } else {
                                // With sign-in turned off, any pending reminder is cancelled.
                                PushScheduler.cancelAlarm(getApplicationContext());
                            }
                        }
                    }

                }
            }
        };

        HttpRequest request = new HttpRequest();
        request.get(this,"https://www.kidsapp.example/","pts/detail/result/signIn",callback);
    }

    /**
     * After a child switch: reloads the sign-in state of the new child for the badge.
     */
    public void refreshChildInfo() {
        loadSignInStatus();
    }

    private long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Today's sign-in reminder time, 20:00 local time.
     */
    private long getLocalePushTime() {
        // Starts from the current local date and overwrites only the time fields, so the date
        // stays today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The same reminder time tomorrow.
     */
    private long getTomorrowPushTime() {
        Calendar calendar = Calendar.getInstance();
        // Adding one day through Calendar's DAY_OF_MONTH field keeps the 20:00 wall-clock time,
        // even on a day whose length a daylight-saving change alters.
        calendar.setTimeInMillis(getLocalePushTime());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    private void cleanOldAudioDownloads() {
        // The cutoff is the same clock time one calendar month before now, and Calendar clamps the
        // day when the previous month is shorter. A download loaded at or before that instant is
        // removed.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        Date expiredDate = calendar.getTime();
        List<AudioDownLoad> audioDownLoads = AudioCache.getInstance().getAll();
        // A null or empty cache leaves nothing to delete.
        if (audioDownLoads == null || audioDownLoads.isEmpty()) return;

        for (AudioDownLoad audioDownLoad : audioDownLoads) {
            // Both sides are epoch milliseconds, and an entry loaded exactly at the cutoff counts
            // as expired.
            if (audioDownLoad.getLoadedTime() <= expiredDate.getTime()) {
                deleteAudioDownload(audioDownLoad);
            }
        }
    }

    private void deleteAudioDownload(AudioDownLoad audioDownLoad) {
        // The file is deleted only if it exists, but the cache entry is removed by URL in every
        // case, so a record whose file is already gone is still dropped.
        File file = new File(audioDownLoad.getFilePath());
        if (file.exists()) {
            file.delete();
        }

        AudioCache.getInstance().deleteByUrl(audioDownLoad.getUrl());
    }


    @Override
    protected void reLoad() {
        super.reLoad();

        LogUtil.debug("---------------reLoad()---------------");
        // After the base reload, rebuilds the tab bindings, titles and fragments.
        showTab(0);
    }

    //加载底部标签和中间内容布局
    private void initViews() {
        // Three tabs; bindTabClicks turns their indexes 0..2 into their view ids.
        tabs = new TextView[3];
        tabs[0] = (TextView) findViewById(R.id.activity_new_main_textview_1);
        tabs[1] = (TextView) findViewById(R.id.activity_new_main_textview_2);
        tabs[2] = (TextView) findViewById(R.id.activity_new_main_textview_3);

        dotView = (View) findViewById(R.id.activity_new_main_view_dot);

        signedLayout = (LinearLayout) findViewById(R.id.ll_signed);
        signedLayout.setOnClickListener(this);
        signStatusText = (TextView) findViewById(R.id.tv_sign_status);
        signStatusImage = (ImageView) findViewById(R.id.iv_sign_status);
        // Shows the "to sign" state until loadSignInStatus gets a reply.
        signStatusText.setText(R.string.to_sign);
        dimLayout = (ViewGroup) findViewById(R.id.activity_new_main_layout_dim);
    }

    //定位到指定位置的标签
    private void showTab(int idx) {
        if (idx == 0) {
            LogUtil.debug("init(0)");
        }
        // 初始化事件
        bindTabClicks();

        // 初始化标题
        initTabTitles();

        // 设置界面
        setupFragments(idx);
    }

    private void bindTabClicks() {
        for (int i = 0; i < tabs.length; i++) {
            // Setting each tab's view id to its index lets onClick route cases 0, 1 and 2 straight
            // to selectTab with the same number.
            tabs[i].setId(i);
            tabs[i].setOnClickListener(this);
        }
    }

    private void initTabTitles() {
        // Title ids indexed by tab: 0 home, 1 school, 2 mine.
        tabTitleIds = new int[3];

        tabTitleIds[0] = R.string.home_new;
        tabTitleIds[1] = R.string.school;
        tabTitleIds[2] = R.string.mine;

    }

    private void setupFragments(int idx) {
        //设置内容区域
        ensureFragmentsAdded();

        selectTab(1);
    }

    private void ensureFragmentsAdded() {

        // A fragment that is not attached is removed, replaced by a fresh instance and added to
        // the shared content container; attached fragments are left untouched.
        if (!yuErFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(yuErFragment).commit();
            yuErFragment = new YuErFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.activity_new_main_layout_content,yuErFragment).commit();
        }
        if (!schoolFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(schoolFragment).commit();
            schoolFragment = new NormalSchoolFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.activity_new_main_layout_content,schoolFragment).commit();
        }
        if (!noBabyFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(noBabyFragment).commit();
            noBabyFragment = new HomeForNoBabyFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.activity_new_main_layout_content,noBabyFragment).commit();
        }
        if (!mineFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(mineFragment).commit();
            mineFragment = new MineFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.activity_new_main_layout_content,mineFragment).commit();
        }
    }

    @Override
    protected void onHeaderLeftClick() {
        super.onHeaderLeftClick();
    }


    /**
     * ActivityForResult的返回处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each of these result codes refreshes the screen through showTab(0), whichever request it
        // answers.
        if (resultCode == RESULT_OK) {
            //刷新界面
            showTab(0);
        } else if (resultCode == 10000) {
            //刷新界面
            showTab(0);

        } else if (resultCode == 20010) {
            //刷新界面
            showTab(0);

        } else if (resultCode == 10010) {
            //刷新界面
            showTab(0);

        }else if (requestCode == signInRequestCode){
            // Reached only when the result code matched none of the codes above, for example a
            // cancelled ToSignActivity, and then the sign-in badge is reloaded; an OK result from
            // that screen goes through showTab(0) instead.
            loadSignInStatus();
            return;
        }
    }

    /**
     * 监听事件处理
     */
    @Override
    public void onClick(View v) {
        // Tab views carry ids 0..2, set in bindTabClicks; other ids are the header avatar or the
        // sign-in entry, and any remaining id is passed to the base class.
        switch (v.getId()) {
            case 0:
            case 1:
            case 2:
                //手动点击切换
                selectTab(v.getId());
                break;
            case R.id.activity_base_iv_header:
                // Role 2 opens the child details screen for result 10016; other roles get an error
                // dialog with the my_baby_empty message.
                if (AppConfig.userRole == 2) {
                    startActivityForResult(new Intent(this, BabyInfoActivity.class), 10016);
                } else {//提示请先绑定宝贝
                    ErrorDialog errorDialog = new ErrorDialog(this, null);
                    errorDialog.setMessage(getString(R.string.my_baby_empty));
                    errorDialog.show();
                }

                break;
            case R.id.ll_signed:
                openSignIn();
                break;
            default:
                super.onClick(v);
                break;
        }

    }

    private void openSignIn() {
        Intent intent = new Intent(this,ToSignActivity.class);
        // Started for a result so that onActivityResult can reload the sign-in state when it
        // returns.
        startActivityForResult(intent,signInRequestCode);
    }

    private void selectTab(int idx) {
        // Any failure inside is logged and swallowed, leaving currentTab unchanged. For example,
        // index 3 goes through the tab-1 fragment branch and then fails on tabTitleIds[3].
        try {
            // Tab 0 hides the other three fragments and shows yuErFragment; if that fragment is
            // detached or null, it is replaced and added instead.
            if (idx == 0) {
                getSupportFragmentManager().beginTransaction().hide(schoolFragment).hide(
                        noBabyFragment).hide(mineFragment).commit();

                if (yuErFragment != null) {
                    if (yuErFragment.isAdded()) {
                        getSupportFragmentManager().beginTransaction().show(yuErFragment).commit();
                    } else {
                        getSupportFragmentManager().beginTransaction().remove(yuErFragment).commit();
                        yuErFragment = new YuErFragment();
                        getSupportFragmentManager().beginTransaction().add(R.id.activity_new_main_layout_content,yuErFragment).commit();
                    }
                } else {
                    yuErFragment = new YuErFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.activity_new_main_layout_content,yuErFragment).commit();
                }
            } else if (idx == 2) {
                // Tab 2 follows the same steps as tab 0, using mineFragment.
                getSupportFragmentManager().beginTransaction().hide(schoolFragment).hide(
                        noBabyFragment).hide(yuErFragment).commit();

                if (mineFragment != null) {
                    if (mineFragment.isAdded()) {
                        getSupportFragmentManager().beginTransaction().show(mineFragment).commit();
                    } else {
                        getSupportFragmentManager().beginTransaction().remove(mineFragment).commit();
                        mineFragment = new MineFragment();
                        getSupportFragmentManager().beginTransaction().add(R.id.activity_new_main_layout_content,mineFragment).commit();
                    }
                } else {
                    mineFragment = new MineFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.activity_new_main_layout_content,mineFragment).commit();
                }
            } else {
                // Every other index is treated as tab 1: role 2 shows the school fragment and
                // hides the no-baby one, and other roles get the reverse.
                getSupportFragmentManager().beginTransaction().hide(yuErFragment).hide(mineFragment).commit();
                if (AppConfig.userRole == 2) {//如果是已经绑定了宝贝的话，则显示园所及班级的列表
                    getSupportFragmentManager().beginTransaction().hide(noBabyFragment).commit();
                    if (schoolFragment != null) {
                        if (schoolFragment.isAdded()) {
                            getSupportFragmentManager().beginTransaction().show(schoolFragment).commit();
                        } else {
                            getSupportFragmentManager().beginTransaction().remove(schoolFragment).commit();
                            schoolFragment = new NormalSchoolFragment();
                            getSupportFragmentManager().beginTransaction().add(R.id.activity_new_main_layout_content,schoolFragment).commit();
                        }
                    } else {
                        schoolFragment = new NormalSchoolFragment();
                        getSupportFragmentManager().beginTransaction().add(R.id.activity_new_main_layout_content,schoolFragment).commit();
                    }
                } else {
                    getSupportFragmentManager().beginTransaction().hide(schoolFragment).commit();
                    if (noBabyFragment != null) {
                        if (noBabyFragment.isAdded()) {
                            getSupportFragmentManager().beginTransaction().show(noBabyFragment).commit();
                        } else {
                            getSupportFragmentManager().beginTransaction().remove(noBabyFragment).commit();
                            noBabyFragment = new HomeForNoBabyFragment();
                            getSupportFragmentManager().beginTransaction().add(R.id.activity_new_main_layout_content,noBabyFragment).commit();
                        }
                    } else {
                        noBabyFragment = new HomeForNoBabyFragment();
                        getSupportFragmentManager().beginTransaction().add(R.id.activity_new_main_layout_content,noBabyFragment).commit();
                    }
                }
            }

            if (idx == 0) {
                // The sign-in entry appears only on tab 0 and only while sign-in is enabled.
                signedLayout.setVisibility(AppConfig.isSignInEnabled() ? View.VISIBLE : View.GONE);
            } else {
                signedLayout.setVisibility(View.GONE);
            }
            titleTextView.setText(tabTitleIds[idx]);

            // The header right view is hidden for a role-2 user on tab 1 who has already joined a
            // class, and visible in every other case.
            if (AppConfig.userRole == 2 && idx == 1) {
                if (AppConfig.hasJoinedClass() && AppConfig.userRole == 2) {
                    headerRightView.setVisibility(View.GONE);
                } else {
                    setHeaderRightVisible(false);

                    headerRightView.setVisibility(View.VISIBLE);
                }

            } else if (idx == 0) {
                headerRightView.setVisibility(View.VISIBLE);
                setHeaderRightVisible(false);
            } else {
                headerRightView.setVisibility(View.VISIBLE);
                setHeaderRightVisible(false);
            }

            // Marks the chosen tab selected and clears the other two, then records the index for
            // onRefresh.
            tabs[idx].setSelected(true);
            for (int i = 0; i < tabs.length; i++) {
                if (i != idx) {
                    tabs[i].setSelected(false);
                }
            }
            this.currentTab = idx;
        } catch (Exception e) {
            LogUtil.error(e);
        }

    }

    @Override
    protected void onRefresh() {
        // Refreshes only the visible tab's fragment; on tab 1 the school fragment is refreshed for
        // role 2, and the no-baby fragment is not refreshed here.
        if (currentTab == 0) {
            if (yuErFragment != null) {
                yuErFragment.refresh();
            }

        } else if (currentTab == 1) {
            if (AppConfig.userRole == 2) {
                if (schoolFragment != null) {
                    schoolFragment.refresh();
                }
            }
        } else if (currentTab == 2) {
            if (mineFragment != null) {
                mineFragment.refresh();
            }
        }
    }

    @Override
    protected void onScanClick() {//扫一扫
        startActivity(new Intent(this, QrCodeScanActivity.class));
    }


    @Override
    public void onEvent(int eventId, Object obj) {
        // Event 20000 opens the login screen and closes this one.
        if (eventId == 20000) {
            startActivity(new Intent(this, LoginActivity.class));

            finish();
        } else if (eventId == 20086) {
            // Opens invitation code entry with childId "1", for result 20086.
            startActivityForResult(new Intent(this, InvitationCodeActivity.class).putExtra("childId", "1"), 20086);
        } else if (eventId == 20087) {
            startActivityForResult(new Intent(this, ActivateAccountActivity.class), 20087);
        } else if (eventId == 20010) {
            // Event 20010 follows a user switch: each fragment reloads its info, then showTab(0)
            // rebuilds the tabs. A failing cast or call is logged, and the rebuild still runs.
            LogUtil.debug("切换用户成功。。。。。。。。。。。。。");
            try {
                if (mineFragment != null) {
                    ((MineFragment) mineFragment).showInfo();
                }
                if (schoolFragment != null) {
                    ((NormalSchoolFragment) schoolFragment).showInfo();
                    LogUtil.debug("showInfo");
                }
                if (yuErFragment != null) {
                    ((YuErFragment) yuErFragment).showInfo();
                }
            } catch (Exception e) {
                LogUtil.error(e);
            }

            showTab(0);

        } else if (eventId == 10000) {
            showTab(0);
        } else if (eventId == 20008 || eventId == 10016) {
            // Events 20008 and 10016 reload the school fragment's info and then call showTab(1).
            try {
                if (schoolFragment != null) {
                    LogUtil.debug("showInfo");
                    ((NormalSchoolFragment) schoolFragment).showInfo();
                }
            } catch (Exception e) {
                LogUtil.error(e);
            }

            showTab(1);
        } else if (eventId == 20018) {
            // Event 20018 only switches to tab 1, without rebinding the tabs or re-adding
            // fragments.
            selectTab(1);
        } else if (eventId == 10015) {
            ApiResult apiResult = (ApiResult) obj;
            // The dot shows when either count is non-zero: newCount 0 with unreadCount 3 shows it,
            // while both counts at 0 or a null payload hide it.
            if (obj != null) {
                if (apiResult.newCount == 0 && apiResult.unreadCount == 0) {
                    dotView.setVisibility(View.GONE);
                } else {
                    dotView.setVisibility(View.VISIBLE);
                }
            } else {
                dotView.setVisibility(View.GONE);
            }
        } else if (eventId == 20009) {
            showTab(0);
        }
    }


    public void loadGuideConfig() {
        // Public entry to the guide request; handleNormalStart calls it on a normal launch.
        requestGuideConfig();
    }


    private JsonCallback guideConfigCallback;

    private void requestGuideConfig() {
        // The callback is created once and reused by every later request.
        if(guideConfigCallback == null){
            guideConfigCallback = new JsonCallback(this,true,false){
                @Override
                public void onSuccess(String jsonString, Call call, Response response) {
                    super.onSuccess(jsonString, call, response);
                    LogUtil.debug("JSONString:" + jsonString);

                    ApiResult result = ResponseParser.parse(jsonString);
                    if (result != null && result.code == 10000) {
                        // On code 10000, data is expected to be a JSON object holding a "list"
                        // array.
                        parseGuideConfig(result.data.toString());
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                // Overridden with an empty body, so the base class error handling does not run for
                // this request.
                @Override
                public void onError(Call call, Response response, Exception e) {

                }
            };
        }

        HttpRequest request = new HttpRequest();
        request.post(this, "https://www.kidsapp.example/app/","page/client/getPageGuideConfig.do",null,guideConfigCallback);
    }

    private void parseGuideConfig(String resultString) {
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            // getJSONArray throws when "list" is missing or not an array, and the catch below then
            // skips saving and showing the guide.
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            Type listType = new TypeToken<List<GuildeBean>>() {
            }.getType();
            // The TypeToken carries the generic List type, so Gson maps each array element to a
            // GuildeBean.
            List<GuildeBean> guildeBeanList = new Gson().fromJson(jsonArray.toString(), listType);

            saveGuideBeans(guildeBeanList);
            // Saves the list first, then asks the school fragment to show the guide.
            schoolFragment.showGuide();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveGuideBeans(List<GuildeBean> guildeBeanList) {
        // Each bean is stamped with the current child, user, org type and kind id from AppConfig,
        // with the kind id passed through Integer.valueOf, before the whole list is saved in one
        // call.
        for (GuildeBean guildeBean : guildeBeanList) {
            guildeBean.setChildId(AppConfig.childId);
            guildeBean.setUserId(AppConfig.userId);
            guildeBean.setOrgType(AppConfig.orgType);
            guildeBean.setKindId(Integer.valueOf(AppConfig.kindId));
        }
        GuideConfigManager.getInstance().save(guildeBeanList);

    }


}
