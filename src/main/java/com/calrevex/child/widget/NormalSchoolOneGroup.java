/*
 * Shows one block of a page built from MyPageConfig entries, split into seven sections: a
 * nine-cell grid, a half grid, a carousel, a full-width list, a large carousel, a small full-width
 * list and a large half grid. The constructor inflates and binds the views, sizes both pagers, and
 * attaches adapters and click listeners before any data exists. setConfigs then sorts the entries
 * by posGroup into this block's seven lists, and each bind method fills its section or hides it.
 * Every click ends in openConfig, which opens a web page or routes to an activity through
 * openPage, subject to login and baby status.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calrevex.child.activity.BindTypeSelectedActivity;
import com.calrevex.child.activity.CommonWebActivity;
import com.calrevex.child.activity.MyApplication;
import com.calrevex.child.adapter.AdPagerAdapter;
import com.calrevex.child.adapter.FunGridAdapter;
import com.calrevex.child.adapter.FunListAdapter;
import com.calrevex.child.bean.MyPageConfig;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.listener.ActivityEventListener;
import com.calrevex.child.util.ActivityRouter;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * 普通幼儿园顶部第一组
 */
public class NormalSchoolOneGroup extends LinearLayout {

  /**
   * Filled by ButterKnife.bind in initViews, so these are usable only once the constructor's
   * inflate step has run.
   */
  @Bind(R.id.v_school_one_group_fun_nine) NoScrollGridView vSchoolOneGroupFunNine;
  @Bind(R.id.v_school_one_group_fun_half) NoScrollGridView vSchoolOneGroupFunHalf;
  @Bind(R.id.v_school_one_group_vp_vp) AutoSkipViewPager vSchoolOneGroupVpVp;
  @Bind(R.id.v_school_one_group_vg_dian) LinearLayout vSchoolOneGroupVgDian;
  @Bind(R.id.v_school_one_group_vg_ad) FrameLayout vSchoolOneGroupVgAd;
  @Bind(R.id.v_school_one_group_fun_vg_all_width) NoScrollListView vSchoolOneGroupFunAllWidth;
  @Bind(R.id.v_school_one_group_vp_big) AutoSkipViewPager vSchoolOneGroupVpBig;
  @Bind(R.id.v_school_one_group_vg_big_dian) LinearLayout vSchoolOneGroupVgBigDian;
  @Bind(R.id.v_school_one_group_vg_vp_big) FrameLayout vSchoolOneGroupVgVpBig;
  @Bind(R.id.v_school_one_group_fun_vg_all_width_small) NoScrollListView vSchoolOneGroupFunVgAllWidthSmall;
  @Bind(R.id.v_school_one_group_fun_half_big) NoScrollGridView vSchoolOneGroupFunHalfBig;
  /**
   * Kept from the constructor; openConfig and openPage start their activities and dialogs from
   * this context.
   */
  private Context context;

  /**
   * One list per section. Each is null until the first setConfigs, then created once and cleared
   * and refilled on every later call, so the click listeners always read the same list objects
   * that the bind methods pass to the adapters.
   */
  private List<MyPageConfig> nineGridConfigs;
  private List<MyPageConfig> halfGridConfigs;
  private List<MyPageConfig> adConfigs;
  private List<MyPageConfig> allWidthConfigs;
  private List<MyPageConfig> bigAdConfigs;
  private List<MyPageConfig> smallWidthConfigs;
  private List<MyPageConfig> halfBigConfigs;
  /**
   * The last list given to setConfigs, never null after the first call.
   */
  private List<MyPageConfig> allConfigs;

  /**
   * Created in initViews while the config lists are still null; they receive data only through
   * setData in the bind methods.
   */
  private FunGridAdapter nineGridAdapter;
  private FunListAdapter halfGridAdapter;
  private FunListAdapter allWidthAdapter;
  private FunListAdapter halfBigAdapter;
  private FunListAdapter smallWidthAdapter;
  private AdPagerAdapter adAdapter;
  private AdPagerAdapter bigAdAdapter;
  //本组的编号，每组占 7 个位置
  private int groupIndex = 0;
  /**
   * Handles the BindTypeSelectedActivity route in place of starting it; when null, that route does
   * nothing.
   */
  private BindCallback clickCallback;

  /**
   * groupIndex selects which posGroup range this block accepts; initViews runs here, so all views
   * and adapters exist before setConfigs is called.
   */
  public NormalSchoolOneGroup(Context context, int groupIndex) {
    super(context);
    this.context = context;
    this.groupIndex = groupIndex;
    initViews();
  }


  public void setBindClickListener(BindCallback bindClickListener) {
    this.clickCallback = bindClickListener;
  }

  /**
   * Order matters: the layout is inflated and bound before any field is read, and adapters and
   * listeners are attached before any data arrives, so setConfigs only has to swap data in.
   */
  private void initViews() {
    final View contentView = LayoutInflater.from(context)
        .inflate(R.layout.v_normal_school_one_group_content, this, true);
    ButterKnife.bind(this, contentView);
    ViewGroup.LayoutParams layoutParams = vSchoolOneGroupVpVp.getLayoutParams();
    // The height is a fixed share of the screen size's x value; multiplying before dividing keeps
    // precision. For example, 1080 * 16 / 75 = 230 after integer division, and the large pager
    // below gets 1080 * 32 / 75 = 460.
    layoutParams.height = NetworkUtil.getScreenSize(context).x * 16 / 75;
    vSchoolOneGroupVpVp.setLayoutParams(layoutParams);
    ViewGroup.LayoutParams layoutParams1 = vSchoolOneGroupVpBig.getLayoutParams();
    layoutParams1.height = NetworkUtil.getScreenSize(context).x * 32 / 75;
    vSchoolOneGroupVpBig.setLayoutParams(layoutParams1);
    vSchoolOneGroupVpVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      // Re-marks the dots on every page change; the pager's count less two is used as the dot
      // count, and each dot index is compared with the raw pager position i.
      @Override
      public void onPageSelected(int i) {
        PagerAdapter pagerAdapter = vSchoolOneGroupVpVp.getAdapter();
        if (pagerAdapter == null) {
          return;
        }
        int count = pagerAdapter.getCount() - 2;
        for (int i1 = 0; i1 < count; i1++) {
          ImageView dot = (ImageView) vSchoolOneGroupVgDian.getChildAt(i1);
          // getChildAt gives null past the dots actually built, for example when buildDots built
          // none for a single entry.
          if (dot != null) {
            updateDot(i1, i, dot);
          }
        }
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
    vSchoolOneGroupVpBig.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      // Same dot update as the small carousel, using the large dot container and updateBigDot.
      @Override
      public void onPageSelected(int i) {
        PagerAdapter pagerAdapter = vSchoolOneGroupVpBig.getAdapter();
        if (pagerAdapter == null) {
          return;
        }
        int count = pagerAdapter.getCount() - 2;
        for (int i1 = 0; i1 < count; i1++) {
          ImageView dot = (ImageView) vSchoolOneGroupVgBigDian.getChildAt(i1);
          if (dot != null) {
            updateBigDot(i1, i, dot);
          }
        }
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
    // The config lists are still null at this point; distributeConfigs creates them and the bind
    // methods hand them over through setData.
    nineGridAdapter = new FunGridAdapter(context, nineGridConfigs);
    vSchoolOneGroupFunNine.setAdapter(nineGridAdapter);
    halfGridAdapter = new FunListAdapter(context, halfGridConfigs, 0);
    vSchoolOneGroupFunHalf.setAdapter(halfGridAdapter);
    allWidthAdapter = new FunListAdapter(context, allWidthConfigs, 1);
    vSchoolOneGroupFunAllWidth.setAdapter(allWidthAdapter);
    smallWidthAdapter = new FunListAdapter(context, smallWidthConfigs, 2);
    vSchoolOneGroupFunVgAllWidthSmall.setAdapter(smallWidthAdapter);
    halfBigAdapter = new FunListAdapter(context, halfBigConfigs, 3);
    vSchoolOneGroupFunHalfBig.setAdapter(halfBigAdapter);
    adAdapter = new AdPagerAdapter(context, adConfigs, new OnClickListener() {
      @Override
      public void onClick(View view) {
        // The clicked page view's tag is cast to MyPageConfig; a null tag reaches openConfig as
        // null, and openConfig ignores it.
        MyPageConfig config = (MyPageConfig) view.getTag();
        openConfig(config);
      }
    });
    vSchoolOneGroupVpVp.setAdapter(adAdapter);
    vSchoolOneGroupFunNine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The list is null only before the first setConfigs; after that, position i indexes the
        // same list that was handed to this grid's adapter.
        if (nineGridConfigs != null) {
          MyPageConfig config = nineGridConfigs.get(i);
          openConfig(config);
        }
      }
    });
    vSchoolOneGroupFunHalf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (halfGridConfigs != null) {
          MyPageConfig config = halfGridConfigs.get(i);
          openConfig(config);
        }

      }
    });
    vSchoolOneGroupFunAllWidth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (allWidthConfigs != null) {
          MyPageConfig config = allWidthConfigs.get(i);
          openConfig(config);
        }
      }
    });
    bigAdAdapter = new AdPagerAdapter(context, bigAdConfigs, new OnClickListener() {
      @Override
      public void onClick(View view) {
        MyPageConfig config = (MyPageConfig) view.getTag();
        openConfig(config);
      }
    });
    vSchoolOneGroupVpBig.setAdapter(bigAdAdapter);

    vSchoolOneGroupFunHalfBig.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (halfBigConfigs != null) {
          MyPageConfig config = halfBigConfigs.get(i);
          openConfig(config);
        }
      }
    });
    vSchoolOneGroupFunVgAllWidthSmall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (smallWidthConfigs != null) {
          MyPageConfig config = smallWidthConfigs.get(i);
          openConfig(config);
        }
      }
    });
  }

  /**
   * Rebuilds the carousel dots. It removes the old ones, then adds one 14 x 10 dp dot with 2 dp
   * side padding per entry, all drawn with position 0 selected. With a count of exactly 1 no dots
   * are built, so a single ad shows no indicator.
   */
  private void buildDots(LinearLayout container, AutoSkipViewPager viewPager) {
    container.removeAllViews();
    PagerAdapter pagerAdapter = viewPager.getAdapter();
    if (pagerAdapter == null) {
      return;
    }
    int count = pagerAdapter.getCount() - 2;
    if (count == 1) {
      return;
    }
    int height = NetworkUtil.dp2px(MyApplication.getInstance(), 10.0F);
    int width = NetworkUtil.dp2px(MyApplication.getInstance(), 14.0F);
    int dp2 = NetworkUtil.dp2px(MyApplication.getInstance(), 2.0F);
    for (int i = 0; i < count; i++) {
      ImageView dot = new ImageView(getContext());
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
      dot.setLayoutParams(layoutParams);
      dot.setPadding(dp2, 0, dp2, 0);
      updateDot(i, 0, dot);
      container.addView(dot);
    }
  }

  /**
   * The dot whose index equals the position gets ad_tab_other and every other dot gets
   * ad_tab_current; updateBigDot pairs its big_ad images the other way round.
   */
  private void updateDot(int index, int position, ImageView dot) {
    if (index == position) {
      dot.setImageResource(R.drawable.ad_tab_other);
    } else {
      dot.setImageResource(R.drawable.ad_tab_current);
    }
  }

  /**
   * Same steps as buildDots for the large pager, but the dots get no layout params of their own
   * and are created with the application instance as their context.
   */
  private void buildBigDots(LinearLayout container, AutoSkipViewPager viewPager) {
    container.removeAllViews();
    PagerAdapter pagerAdapter = viewPager.getAdapter();
    if (pagerAdapter == null) {
      return;
    }
    int count = pagerAdapter.getCount() - 2;
    if (count == 1) {
      return;
    }
    int padding = NetworkUtil.dp2px(MyApplication.getInstance(), 2.0F);
    for (int i = 0; i < count; i++) {
      ImageView dot = new ImageView(MyApplication.getInstance());
      dot.setPadding(padding, 0, padding, 0);
      updateBigDot(i, 0, dot);
      container.addView(dot);
    }
  }

  private void updateBigDot(int index, int position, ImageView dot) {
    if (index == position) {
      dot.setImageResource(R.drawable.big_ad_tab_current);
    } else {
      dot.setImageResource(R.drawable.big_ad_tab_other);
    }
  }

  /**
   * 配置信息按组分别展示
   *
   * @param infos           返回的配置信息
   */
  public void setConfigs(List<MyPageConfig> infos) {
    // A null argument becomes an empty list, so every section ends up hidden instead of the call
    // failing.
    this.allConfigs = infos == null ? new ArrayList<MyPageConfig>() : infos;
    distributeConfigs();
  }

  /**
   * Keeps only entries whose posGroup falls in this block's range, splits them into the seven
   * lists by pos % 7 in input order, then rebinds every section. For groupIndex 1 the range is 8
   * to 14: pos 8 gives 1 (nine grid), pos 10 gives 3 (carousel) and pos 14 gives 0 (large half
   * grid), while pos 15 is skipped because it belongs to group 2.
   */
  private void distributeConfigs() {
    if (nineGridConfigs == null) {
      nineGridConfigs = new ArrayList<>();
    } else {
      nineGridConfigs.clear();
    }
    if (halfGridConfigs == null) {
      halfGridConfigs = new ArrayList<>();
    } else {
      halfGridConfigs.clear();
    }
    if (adConfigs == null) {
      adConfigs = new ArrayList<>();
    } else {
      adConfigs.clear();
    }
    if (allWidthConfigs == null) {
      allWidthConfigs = new ArrayList<>();
    } else {
      allWidthConfigs.clear();
    }
    if (bigAdConfigs == null) {
      bigAdConfigs = new ArrayList<>();
    } else {
      bigAdConfigs.clear();
    }
    if (smallWidthConfigs == null) {
      smallWidthConfigs = new ArrayList<>();
    } else {
      smallWidthConfigs.clear();
    }
    if (halfBigConfigs == null) {
      halfBigConfigs = new ArrayList<>();
    } else {
      halfBigConfigs.clear();
    }
    if (allConfigs != null && allConfigs.size() != 0) {
      for (int i = 0; i < allConfigs.size(); i++) {
        MyPageConfig o = allConfigs.get(i);
        // An empty posGroup is written back into the entry as "1", so it lands in group 0's nine
        // grid; a non-numeric value makes parseInt throw out of setConfigs.
        if (TextUtils.isEmpty(o.getPosGroup())) {
          o.setPosGroup("1");
        }
        int pos = Integer.parseInt(o.getPosGroup());
//      计算pos到底是按哪段规则进行显示并将配置数据放到对应的地方
//        pos得到的值按组分别为
//        m*7<pos<=m*7+7（m为不小于0的组编号）
//        所以
//          余0是半宽大图  余1是九宫格  余2是半宽  余3是轮播广告  余4是全宽   余5是大广告   余6是全宽小图
        if (pos > groupIndex * 7 && pos <= groupIndex * 7 + 7) {
          int realPos = pos % 7;
          if (realPos == 0) {
            halfBigConfigs.add(o);
          } else if (realPos == 1) {
            nineGridConfigs.add(o);
          } else if (realPos == 2) {
            halfGridConfigs.add(o);
          } else if (realPos == 3) {
            adConfigs.add(o);
          } else if (realPos == 4) {
            allWidthConfigs.add(o);
          } else if (realPos == 5) {
            bigAdConfigs.add(o);
          } else if (realPos == 6) {
            smallWidthConfigs.add(o);
          }
        }
      }

    }
    // Every bind method runs on each call, so a section that received no entries this time is
    // hidden.
    bindFunNine();
    bindFunHalf();
    bindFunAllWidth();
    bindAd();
    bindBigAd();
    bindFunSmall();
    bindFunHalfBig();
  }


  private void bindFunNine() {
    if (nineGridConfigs != null && !nineGridConfigs.isEmpty()) {
      nineGridAdapter.setData(nineGridConfigs);
      vSchoolOneGroupFunNine.setVisibility(View.VISIBLE);
    } else {
      vSchoolOneGroupFunNine.setVisibility(View.GONE);
    }
  }

  private void bindFunHalf() {
    if (halfGridConfigs != null && !halfGridConfigs.isEmpty()) {
      halfGridAdapter.setData(halfGridConfigs);
      vSchoolOneGroupFunHalf.setVisibility(View.VISIBLE);
    } else {
      vSchoolOneGroupFunHalf.setVisibility(View.GONE);
    }
  }

  private void bindFunAllWidth() {
    if (allWidthConfigs != null && !allWidthConfigs.isEmpty()) {
      allWidthAdapter.setData(allWidthConfigs);
      vSchoolOneGroupFunAllWidth.setVisibility(View.VISIBLE);
    } else {
      vSchoolOneGroupFunAllWidth.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the carousel starting at item 1 and auto-advances it every 4000 ms only when there is
   * more than one ad. The dots are built last, from the adapter's count after setData.
   */
  private void bindAd() {
    if (adConfigs != null && !adConfigs.isEmpty()) {
      adAdapter.setData(adConfigs);
      vSchoolOneGroupVgAd.setVisibility(View.VISIBLE);
      vSchoolOneGroupVpVp.setCurrentItem(1);
      if (adConfigs.size() > 1) {
        vSchoolOneGroupVpVp.startAutoSkip(4000L);
      }
      buildDots(vSchoolOneGroupVgDian, vSchoolOneGroupVpVp);
    } else {
      vSchoolOneGroupVgAd.setVisibility(View.GONE);
    }
  }

  /**
   * Same steps as bindAd, applied to the large pager, its frame and its dots.
   */
  private void bindBigAd() {
    if (bigAdConfigs != null && !bigAdConfigs.isEmpty()) {
      bigAdAdapter.setData(bigAdConfigs);
      vSchoolOneGroupVgVpBig.setVisibility(View.VISIBLE);
      vSchoolOneGroupVpBig.setCurrentItem(1);
      if (bigAdConfigs.size() > 1) {
        vSchoolOneGroupVpBig.startAutoSkip(4000L);
      }
      buildBigDots(vSchoolOneGroupVgBigDian, vSchoolOneGroupVpBig);
    } else {
      vSchoolOneGroupVgVpBig.setVisibility(View.GONE);
    }
  }

  private void bindFunSmall() {
    if (smallWidthConfigs != null && !smallWidthConfigs.isEmpty()) {
      smallWidthAdapter.setData(smallWidthConfigs);
      vSchoolOneGroupFunVgAllWidthSmall.setVisibility(View.VISIBLE);
    } else {
      vSchoolOneGroupFunVgAllWidthSmall.setVisibility(View.GONE);
    }
  }

  private void bindFunHalfBig() {
    if (halfBigConfigs != null && !halfBigConfigs.isEmpty()) {
      halfBigAdapter.setData(halfBigConfigs);
      vSchoolOneGroupFunHalfBig.setVisibility(View.VISIBLE);
    } else {
      vSchoolOneGroupFunHalfBig.setVisibility(View.GONE);
    }
  }

  /**
   * Only entries with a non-empty url act. reqType 3 opens CommonWebActivity with the title and
   * url as extras, reqType 2 goes through openPage, and any other type does nothing.
   */
  private void openConfig(MyPageConfig config) {
    if (config == null) {
      return;
    }
    String url = config.getUrl();
    if (TextUtils.isEmpty(url)) {
      return;
    }
    if (config.getReqType() == 3) {
      context.startActivity(new Intent(context, CommonWebActivity.class)
          .putExtra("title", config.getTitle())
          .putExtra("url", url));
      return;
    }
    if (config.getReqType() == 2) {
      openPage(config);
    }
  }

  /**
   * 跳转到下一页
   *
   * @param config 跳转页面的配置信息
   */
  private void openPage(MyPageConfig config) {
    try {
      // When not logged in, shows a dialog whose click sends event 20000 with value 1 to the
      // hosting context if it implements ActivityEventListener, and goes no further.
      if (!AppConfig.isLogin()) {
        ErrorDialog dialog = new ErrorDialog(context, new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (context instanceof ActivityEventListener) {
              ((ActivityEventListener) context).onActivityEvent(20000, 1);
            }
          }
        });
        dialog.setMessage(context.getString(R.string.go_to_login_first));
        dialog.show();
        return;
      }
      String pageId;
      String param;
      // Splits at the first '?': "a/b?x=1&y=2" gives pageId "a/b" and param "x=1&y=2". Without
      // '?', the whole url is the page id and param stays empty, so no common_parameter extra is
      // added.
      if (config.getUrl().contains("?")) {
        pageId = config.getUrl()
            .substring(0, config.getUrl().indexOf("?"));
        param = config.getUrl().substring(config.getUrl().indexOf("?") + 1);
      } else {
        pageId = config.getUrl();
        param = "";
      }
      LogUtil.debug("config.getUrl===" + config.getUrl() + "   pageId===" + pageId + "  param===" + param);
      // The page id is mapped to an activity class name; an empty result means an unknown page,
      // and nothing opens.
      String activityName = ActivityRouter.getActivityName(pageId);
      if (TextUtils.isEmpty(activityName)) {
        return;
      }
      Intent intent = new Intent();
      intent.setClassName(context, activityName);
      if (!TextUtils.isEmpty(config.getTitle())) {
        intent.putExtra("title", config.getTitle());
      }
      if (!TextUtils.isEmpty(param)) {
        intent.putExtra("common_parameter", param);
      }
      // Only babyStatus 2 lets a page open. The bind-type page goes to clickCallback instead of
      // being started, and any other status falls through to the my_baby_empty dialog below.
      if (AppConfig.babyStatus == 2) {
        if (activityName.equals(BindTypeSelectedActivity.class.getName())) {
          if (clickCallback != null) {
            clickCallback.onBindTypeSelected();
          }
          return;
        } else {
          context.startActivity(intent);
          return;
        }

      }
      ErrorDialog dialog = new ErrorDialog(context, null);
      dialog.setMessage(context.getString(R.string.my_baby_empty));
      dialog.show();
    } catch (Exception e) {
      LogUtil.error(e);
    }
  }

  /**
   * Implemented by the owner of this block so it can handle the BindTypeSelectedActivity route
   * itself.
   */
  public interface BindCallback {
    void onBindTypeSelected();
  }
}
