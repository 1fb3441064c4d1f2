/*
 * Shows a paged points leaderboard: the list rows come from a JSON endpoint keyed by the stored
 * user id, and a header row above the list shows the current user's own rank, points, photo and
 * name. onCreate builds the title bar and the views, and the refresh listener then drives
 * loadRank. Its callback parses the reply into rankBean, fills the header through bindUserRank,
 * and replaces or appends rows in rankList. The page field is shared state: refreshData resets it
 * to 1, the load-more path increments it, and parseRankResponse reads it to decide whether old
 * rows are cleared.
 */
package com.calrevex.child.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calrevex.child.adapter.RankListAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.IngegralRankBean;
import com.calrevex.child.bean.UserRankBean;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.RefreshHeaderView;
import com.calrevex.child.widget.RuleDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

public class RankActivity extends BaseActivity {
    private  ListView listView;
    /**
     * Last parsed response; it stays null until a load succeeds, and onRightClick checks it to
     * choose between showing the rules and reloading.
     */
    private IngegralRankBean rankBean;
    /**
     * 1-based number of the most recently requested page, also read by parseRankResponse.
     */
    private int page = 1;
    private final int pageSize = 20;
    private SmoothRefreshLayout refreshLayout;
    private RankListAdapter adapter;
    /**
     * Same list instance the adapter holds, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<UserRankBean> rankList;
    private TextView teacherNameTv;
    private TextView pointsTv;
    private TextView titleTv;
    private ImageView headIv;
    private TextView rankIndexTv;
    private ImageView photoIv;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        // The layout must be set before initTitleBar and initViews, because both look up views in
        // it.
        setView(R.layout.activity_rank);
        initTitleBar();
        initViews();
    }

    @Override
    protected void onRightClick() {
        // The rule text only exists once a response has been parsed, so without data the button
        // reloads the first page instead of opening an empty dialog.
        if (rankBean != null) {
            new RuleDialog(this, NetworkUtil.dip2px(this, 300.0F),rankBean.getRule()).show();
        } else {
            refreshData();
        }
    }

    private void initViews () {
        listView = findViewById(R.id.lv_rank);
        rankList = new ArrayList<>();
        adapter = new RankListAdapter(this, rankList);
        refreshLayout = findViewById(R.id.linearlayout_refresh);
        refreshLayout.setHeaderView(new RefreshHeaderView(this, 0));
        refreshLayout.setFooterView(new RefreshHeaderView(this, 1));
        refreshLayout.setDisableLoadMore(false);
        // The header is added before setAdapter, an order that older ListView versions require.
        listView.addHeaderView(createHeaderView());
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SmoothRefreshLayout.i() {
            @Override
            public void b(boolean pin) {
            }

            @Override
            public void a(boolean pin) {
                // A true flag restarts from page 1; false requests the next page, e.g. page 2
                // after the first load, with 20 rows per page.
                if (pin) {
                    refreshData();
                } else {
                    page ++;
                    loadRank(page, pageSize);
                }
            }
        });
        refreshLayout.f();
    }

    protected void refreshData() {
        // Resetting to 1 here makes parseRankResponse clear the old rows rather than append to
        // them.
        page = 1;
        loadRank(page, pageSize);
    }

    private View createHeaderView() {
        // Header views are stored in fields so that bindUserRank can fill them later; they must
        // exist before any response is parsed.
        View headerView = LayoutInflater.from(this).inflate(R.layout.i_ingegrall_header, null);
        headIv = headerView.findViewById(R.id.iv_head);
        photoIv =  headerView.findViewById(R.id.i_grow_photo_iv_head);
        rankIndexTv = headerView.findViewById(R.id.tv_user_rank_index);
        teacherNameTv = headerView.findViewById(R.id.tv_teacher_name);
        pointsTv = headerView.findViewById(R.id.tv_rank_points);
        return headerView;
    }

    private void initTitleBar() {
        titleTv = findViewById(R.id.activity_new_textview_title);
        showRightText(true);
        rightText.setText(R.string.point_rank_rule);
        // Hides the base class title in favour of a two-line styled title.
        titleText.setVisibility(View.GONE);
        if (titleTv != null) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(buildTitleSpan());
        }
    }

    private SpannableString buildTitleSpan() {
        String str1 = getString(R.string.point_rank);
        String str2 = getString(R.string.point_rank_hint);
        SpannableString spanString = new SpannableString(str1 + "\n" + str2);
        // For example, if str1 has 4 characters and str2 has 6, 18sp bold covers 0 to 4 and 12sp
        // covers 4 to 11, including the newline.
        spanString.setSpan(new AbsoluteSizeSpan(NetworkUtil.sp2px(this, 18.0F)), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.setSpan(new AbsoluteSizeSpan(NetworkUtil.sp2px(this, 12.0F)), str1.length(), str1.length() + str2.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(new StyleSpan(Typeface.BOLD),0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    public void loadRank(int page, final int pageSize) {
        // For page 2 the path ends in "/day/list/2/20".
        String url = "pts/user/rank/" + AppConfig.userId + "/day/list/" + page + "/" + pageSize;
        JsonCallback callback = new JsonCallback(this, false, true) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                super.onSuccess(s, call, response);
                ApiResult result = ResponseParser.parse(s, false);
                // Only a non-null result with code 10000 is parsed; any other reply leaves both
                // the header and the list unchanged.
                if (result != null && result.code == 10000) {
                    parseRankResponse(result.data.toString());
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                refreshLayout.e();
            }
        };
        HttpRequest request = new HttpRequest();
        request.request(this, "https://www.kidsapp.example/", url, null, callback);
    }

    private void parseRankResponse(String response) {
        rankBean = new Gson().fromJson(response, IngegralRankBean.class);
        // The configured name is shown first and is replaced by bindUserRank when the reply
        // carries a user rank.
        teacherNameTv.setText(AppConfig.userName);
        if (rankBean == null) {
            return;
        } else if (rankBean.getList() == null) {
            return;
        }
        if (rankBean.getUserRank() != null) {
            pointsTv.setText(Integer.toString(rankBean.getUserRank().getPoints()) + "分");
            bindUserRank(rankBean.getUserRank());
        }
        // Page 1 replaces the rows; later pages are appended.
        if (page == 1) {
            rankList.clear();
        }
        rankList.addAll(rankBean.getList());
        adapter.notifyDataSetChanged();
    }

    private void bindUserRank(UserRankBean userRank) {
        // The default avatar is chosen by comparing the stored gender with the localized male
        // string.
        if (getString(R.string.male).equals(AppConfig.gender)) {
            options = ImageOptions.getOptions(R.drawable.male_default);
        } else {
            options = ImageOptions.getOptions(R.drawable.female_default);
        }
        ImageOptions.imageLoader.displayImage(userRank.getImage(), photoIv, options);
        teacherNameTv.setText(userRank.getUserName());
        // Exactly one of the number and the medal icon is visible. Rank 2 with 50 points shows the
        // second-place icon; rank 2 with 0 points shows "-"; rank 7 shows "7".
        rankIndexTv.setVisibility(userRank.getRank() > 3 || userRank.getPoints() <= 0? View.VISIBLE: View.GONE);
        headIv.setVisibility(userRank.getRank() <= 3 && userRank.getPoints() > 0? View.VISIBLE: View.GONE);
        if (userRank.getPoints() <= 0) {
            rankIndexTv.setText("-");
        } else {
            rankIndexTv.setText(Integer.toString(userRank.getRank()));
        }
        // This is called for every rank, but above 3 the icon view is already hidden.
        setRankIcon(headIv, userRank.getRank());
    }

    /**
     * Any index other than 1, 2 or 3 leaves the current image in place.
     */
    private void setRankIcon(ImageView iconIv, int index) {
        if (index == 1) {
            iconIv.setImageResource(R.drawable.ic_rank_first);
        } else if (index == 2) {
            iconIv.setImageResource(R.drawable.ic_rank_second);
        } else if (index == 3) {
            iconIv.setImageResource(R.drawable.ic_rank_third);
        }
    }
}
