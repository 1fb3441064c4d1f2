/*
 * Shows a user's points screen: current points, today's rank, a seven-day sign-in streak, and a
 * pager with a points-task tab and a points-detail tab. onCreate binds the views, builds the day
 * list and pager fragments in initData, fires three GET requests through refreshData, then sets up
 * the pager and the mode-dependent visibility in setupViews. Each response callback parses the
 * body, checks for code 10000 and writes the result into views. The sign-in response is also kept
 * in signData, which showRules needs. Tapping the signed area posts a sign-in, shows reward toasts
 * and reloads all three requests.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calrevex.child.activity.fragment.PointDetailFragment;
import com.calrevex.child.activity.fragment.PointTaskFragment;
import com.calrevex.child.adapter.TaskPagerAdapter;
import com.calrevex.child.bean.BaseConfig;
import com.calrevex.child.bean.RankRewordBean;
import com.calrevex.child.bean.UserIngegralBean;
import com.calrevex.child.bean.UserRankBean;
import com.calrevex.child.bean.UserSignData;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.base.BaseFragment;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.ConfigManager;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.widget.RuleDialog;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

public class ToSignActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    @Bind(R.id.tv_user_cents)
    TextView sighTv;
    @Bind(R.id.tv_user_center_cents)
    TextView signCenterTv;
    @Bind(R.id.tv_rank)
    TextView rankTv;
    @Bind(R.id.tv_today_rank)
    TextView todayRankTv;

    @Bind(R.id.tv_sign_day_one)
    TextView oneDayTv;
    @Bind(R.id.tv_sign_day_two)
    TextView twoDayTv;
    @Bind(R.id.tv_sign_day_three)
    TextView threeDayTv;
    @Bind(R.id.tv_sign_day_four)
    TextView fourDayTv;
    @Bind(R.id.tv_sign_day_five)
    TextView fiveDayTv;
    @Bind(R.id.tv_sign_day_six)
    TextView sixDayTv;
    @Bind(R.id.tv_sign_day_seven)
    TextView sevenDayTv;
    @Bind(R.id.tv_sign)
    TextView sighStatusTv;
    @Bind(R.id.iv_sign)
    ImageView signStatusIv;
    @Bind(R.id.tv_sign_tip)
    TextView signTipTv;

    @Bind(R.id.sw_open_notification)
    Switch notifySwitch;
    @Bind(R.id.tv_switch)
    TextView switchTv;

    @Bind(R.id.tv_point_task)
    TextView taskTv;
    @Bind(R.id.tv_point_detail)
    TextView detailTv;
    @Bind(R.id.fl_ads)
    ConstraintLayout adsFrameLayout;
    @Bind(R.id.vp_fragments)
    ViewPager fragmentViewPager;

    /**
     * Index 0 is the task page and index 1 is the detail page. onClick and onPageSelected both
     * rely on this order.
     */
    private ArrayList<BaseFragment> fragments;
    private TaskPagerAdapter pagerAdapter;

    /**
     * Null until a sign-in info response succeeds. Until then showRules does nothing.
     */
    private UserSignData signData;
    /**
     * Holds the reward parsed from the latest sign-in post's response.
     */
    private RankRewordBean rankReward;
    /**
     * Entry i is the view for streak day i + 1, filled in initData.
     */
    private ArrayList<TextView> dayTextViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_to_sign);
        ButterKnife.bind(this);
        // titleTv, like ruleTv used in setupViews, is not declared in this class and comes from
        // BaseActivity.
        titleTv.setText(getString(R.string.my_point));

        initData();
        refreshData(true);
        setupViews();
    }

    private void initData(){

        //初始化7天的签到引用
        dayTextViews= new ArrayList<>();
        // The order matters: updateSignViews highlights entry i when i + 1 is at most the sign-in
        // day count.
        dayTextViews.add(oneDayTv);
        dayTextViews.add(twoDayTv);
        dayTextViews.add(threeDayTv);
        dayTextViews.add(fourDayTv);
        dayTextViews.add(fiveDayTv);
        dayTextViews.add(sixDayTv);
        dayTextViews.add(sevenDayTv);

        //初始化积分任务和明细页面
        fragments = new ArrayList<>();
        fragments.add(new PointTaskFragment());
        fragments.add(new PointDetailFragment());
        pagerAdapter = new TaskPagerAdapter(getSupportFragmentManager(), fragments);
    }

    /**
     * Also called after a sign-in post. The three requests are sent one after another, and nothing
     * here orders their responses or depends on which one arrives first.
     */
    public void refreshData(boolean showLoading){
        loadUserInfo(showLoading);
        loadSignInfo(showLoading);
        loadRank(showLoading);
    }

    //打开点获得规则
    @Override
    protected void openRulesPage() {
        // If no "ruleH5" config entry is found, tapping rules opens nothing.
        BaseConfig config = ConfigManager.getInstance().getConfig("ruleH5");
        if (config != null) {
            startActivity(new Intent(this, CommonWebActivity.class).putExtra("url", config.getContent())
                    .putExtra("ARG_PAGEID", "p_score_30"));
        }
    }

    //加载积分排行榜
    private void loadRank(boolean showLoading) {
        JsonCallback callback = new JsonCallback(this, showLoading, true) {
            @Override
            public void onResponse(String s, Call call, Response response) {
                super.onResponse(s, call, response);

                ApiResult apiResult = ResponseParser.parse(s);
                // 10000 is treated as the success code in every callback in this class. Any other
                // code, or a body that fails to parse, leaves the views unchanged.
                if (apiResult != null && apiResult.code == 10000) {
                    if (apiResult.data != null) {
                        String result = apiResult.data.toString();
                        UserRankBean rankInfo = new Gson().fromJson(result, UserRankBean.class);

                        rankTv.setText(Integer.toString(rankInfo.getRank()));

                    }
                }
            }
        };
        // Only the rank request depends on a non-empty userId, because the id is part of the
        // request path. The other two requests are sent without this check.
        if (!TextUtils.isEmpty(AppConfig.userId)) {
            new HttpRequest().get(this, "https://www.kids-app.example/", "pts/user/rank/" + AppConfig.userId + "/today", callback);
        }
    }

    //去排行榜界面
    @OnClick({R.id.tv_rank, R.id.tv_today_rank})
    public void gotoRankPage(View v){
        startActivity(new Intent(this,RankActivity.class));
    }

    //展示规则
    @OnClick({R.id.iv_rules, R.id.tv_rules})
    public void showRules(View v) {
        if (signData != null) {
            // Passes the space from the ads area's top edge down to the bottom of the window. For
            // example, a decor height of 1920 and an ads top of 1500 gives 420.
            int parentLocation[] = new int[2];
            adsFrameLayout.getLocationInWindow(parentLocation);
            new RuleDialog(ToSignActivity.this, getWindow().getDecorView().getHeight() - parentLocation[1], signData.getSignInRule()).show();
        }
    }

    @OnClick(R.id.ll_signed)
    public void getSignData(View view){
        JsonCallback callback = new JsonCallback(this, true, true) {
            @Override
            public void onResponse(String s, Call call, Response response) {
                super.onResponse(s, call, response);
                // Unlike the other callbacks, this one parses with the extra false flag and reads
                // apiResult.result as a String instead of reading data.
                ApiResult apiResult = ResponseParser.parse(s, false);
                if (apiResult != null && apiResult.code == 10000) {
                    rankReward = new Gson().fromJson((String) apiResult.result, RankRewordBean.class);
                    if (rankReward != null) {
                        ToastUtil.showPointsToast(getApplicationContext(), rankReward.points);
                        // 3 seconds becomes 3000 ms in showDelayedToast, so the title toast comes
                        // after the points toast.
                        showDelayedToast(rankReward.title, 3);
                    }
                }
                // Runs whether or not the sign-in succeeded, so points, streak and rank always
                // reload with a loading indicator.
                refreshData(true);
            }
        };
        new HttpRequest().post(this, "https://www.kids-app.example/", "pts/detail/signIn", null, callback);

    }

    private void showDelayedToast(String text, int delaySeconds) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getApplicationContext(), text);
            }
        }, delaySeconds * 1000);
    }



    //绑定事件
    private void setupViews(){
        showLoading(true);

        taskTv.setSelected(true);
        ruleTv.setText(R.string.point_rules);

        // The adapter must already exist, which is why initData runs before this method in
        // onCreate.
        fragmentViewPager.setAdapter(pagerAdapter);
        fragmentViewPager.addOnPageChangeListener(this);

        // The activity itself is the listener here; onClick dispatches on the view id.
        taskTv.setOnClickListener(this);
        detailTv.setOnClickListener(this);
        adsFrameLayout.setOnClickListener(this);

        // A nonzero signCenterMode selects center mode. In that mode the rank views are hidden and
        // also disabled, so their rank-page handler cannot fire. The normal points text becomes
        // INVISIBLE rather than GONE, so it still takes up layout space.
        if(AppConfig.signCenterMode!=0){
            //签到中心模式：隐藏排行，显示中心积分
            todayRankTv.setVisibility(View.GONE);
            rankTv.setVisibility(View.GONE);
            todayRankTv.setEnabled(false);
            rankTv.setEnabled(false);
            signCenterTv.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_cent_center_tips).setVisibility(View.VISIBLE);
            sighTv.setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_cent_tips).setVisibility(View.INVISIBLE);
        }else{
            signCenterTv.setVisibility(View.GONE);
            findViewById(R.id.tv_cent_center_tips).setVisibility(View.GONE);
            sighTv.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_cent_tips).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_point_task:
                taskTv.setSelected(true);
                detailTv.setSelected(false);
                // setCurrentItem also triggers onPageSelected, which sets the same tab selection
                // again, so the two stay consistent.
                fragmentViewPager.setCurrentItem(0);
                break;
            case R.id.tv_point_detail:
                taskTv.setSelected(false);
                detailTv.setSelected(true);
                fragmentViewPager.setCurrentItem(1);
                break;
            case R.id.fl_ads:
                openMall();
                break;
        }
        // Called for every id, including the ones handled above, so BaseActivity can still react
        // to clicks on its own views.
        super.onClick(v);
    }

    private void openMall() {
        startActivity(new Intent(this, MallActivity.class));
    }

    //获取用户积分数据到UI中
    private void loadUserInfo(boolean showLoading) {
        JsonCallback callback = new JsonCallback(this, showLoading, true) {
            @Override
            public void onResponse(String s, Call call, Response response) {
                super.onResponse(s, call, response);

                ApiResult apiResult = ResponseParser.parse(s);
                if (apiResult != null && apiResult.code == 10000) {
                    if (apiResult.data != null) {
                        String result = apiResult.data.toString();
                        updatePoints(result);
                    }
                }
            }
        };
        new HttpRequest().get(this, "https://www.kids-app.example/", "pts/user/info", callback);
    }

    //加载签到数据
    private void loadSignInfo(boolean showLoading) {
        JsonCallback callback = new JsonCallback(this, showLoading, true) {
            @Override
            public void onResponse(String s, Call call, Response response) {
                super.onResponse(s, call, response);

                ApiResult apiResult = ResponseParser.parse(s);
                // All three checks must pass, or both signData and the streak views keep their
                // previous values.
                if (apiResult != null && apiResult.code==10000 && apiResult.data != null) {
                    String json = apiResult.data.toString();
                    LogUtil.log("json:" + json);
                    signData = new Gson().fromJson(json, UserSignData.class);
                    updateSignViews(signData);
                }

            }
        };
        new HttpRequest().get(this, "https://www.kids-app.example/", "pts/detail/result/signIn", callback);
    }

    /**
     * Example with getSignDays() = 3: entries 0 to 2 get the yellow background and white text, and
     * entries 3 to 6 stay gray. A count of 0 leaves all seven gray, and any count of 7 or more
     * makes all seven yellow.
     */
    private void updateSignViews(UserSignData signData){
        int length = dayTextViews.size();
        //判断用户是否签到了
        sighStatusTv.setText(signData.isTodaySignIn() ? R.string.has_signed : R.string.to_sign);
        signStatusIv.setImageResource(signData.isTodaySignIn()? R.drawable.ic_signed_main_page:R.drawable.ic_to_sign_main_page);
        //签到天数
        signTipTv.setText(String.format(getString(R.string.sign_days_format),signData.getSignDays()));

        //签到背景高亮
        for (int i = 0; i < length; i++) {
            //设置背景颜色
            if ((i+1) <= signData.getSignDays()) {
                dayTextViews.get(i).setBackgroundResource(R.drawable.ic_signed_yellow_bg);
                dayTextViews.get(i).setTextColor(NetworkUtil.getColor(ToSignActivity.this,R.color.white));
            } else {
                dayTextViews.get(i).setBackgroundResource(R.drawable.ic_signed_gray_bg);
                dayTextViews.get(i).setTextColor(NetworkUtil.getColor(ToSignActivity.this,R.color.yellow_for_type_bg));
            }
        }
    }

    //更新用户积分信息
    private void updatePoints(String json) {
        // The same value goes into both points views because setupViews shows only one of them,
        // depending on signCenterMode.
        UserIngegralBean userIngegral = new Gson().fromJson(json, UserIngegralBean.class);
        sighTv.setText(Integer.toString(userIngegral.pointsCurrent));
        signCenterTv.setText(Integer.toString(userIngegral.pointsCurrent));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 selects the task tab; any other position selects the detail tab.
        taskTv.setSelected(position==0);
        detailTv.setSelected(position!=0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
