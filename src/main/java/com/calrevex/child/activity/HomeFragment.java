/*
 * Builds the home screen: a header with the baby's name, age, height and weight from UserSession,
 * six icon tiles that open feature screens, badge counts on some tiles, and a banner pager with
 * dots. onCreateView fills the header by login and bind state, gives each tile its index as view
 * id, then requests badge counts and sets up the banner. The arrays iconIds, titleIds,
 * badgeDrawables, targetClasses and itemViews are parallel and indexed by that tile id. Screens
 * opened for a result report back through onActivityResult, which reloads badges or redraws height
 * and weight.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevex.child.adapter.BannerPagerAdapter;
import com.calrevex.child.base.BaseFragment;
import com.calrevex.child.bean.Bean;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.dialog.DialogFactory;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.HaiziguoApp;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * 宝宝的首页信息
 * 
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /** 宝宝的姓名 */
    private TextView nameView;
    /** 宝宝的年龄 */
    private TextView ageView;
    /** 宝宝的身高 */
    private TextView heightView;
    /** 宝宝的体重 */
    private TextView weightView;
    /** 宝宝的头像 */
    private ImageView headView;
    /** 轮播图的viewpager */
    protected ViewPager viewPager;
    /** 轮播图下的点点的容器 */
    protected ViewGroup dotContainer;
    // 首页的6个icon
    private View[] itemViews = new View[6];
    /**
     * Icon and title resources for the six tiles, indexed by tile id and filled in the
     * constructor.
     */
    private int[] iconIds;
    private int[] titleIds;
    /**
     * Per-tile badge counts used by clearBadge; while the array is null, clearBadge changes
     * nothing on screen.
     */
    int[] badgeCounts;
    // 跳转的页面
    private Class<?> targetClass;
    // 首页的6个icon点击时跳转的页面
    private Class<?>[] targetClasses = {PhysicalCheckActivity.class, ExaminationManageActivity.class, RecipeMainActivity.class, HealthKnowledgeActivity.class, GrowRecordActivity.class,
            PhysiqueTestActivity.class};
    /**
     * Badge background per tile; a 0 entry hides that tile's badge whatever its count, so only
     * tiles 0 to 2 can show one.
     */
    private int[] badgeDrawables;

    /**
     * The array order must match targetClasses and the six tile views, because onCreateView and
     * onClick index all of them by the same tile id.
     */
    public HomeFragment() {
        iconIds = new int[] { R.drawable.diurnal_observation_icon, R.drawable.examination_record_icon, R.drawable.cook_icon, R.drawable.erbao_icon, R.drawable.check_standard, R.drawable.physique_test };
        titleIds = new int[] { R.string.diurnal_observation, R.string.examination_manage, R.string.main_cook, R.string.erbao, R.string.grow_record, R.string.physique_test };

        badgeDrawables = new int[] { R.drawable.top6, R.drawable.top3, R.drawable.top1, 0, 0, 0 };
    }

    /**
     * Only a logged-in user with bindStatus 2 or 0 gets the baby's details and the head-image
     * click; every other case puts a prompt in the name field and blanks the rest.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.f_main, container, false);
        itemViews[0] = layout.findViewById(R.id.activity_main_imagetext_1);
        itemViews[1] = layout.findViewById(R.id.activity_main_imagetext_2);
        itemViews[2] = layout.findViewById(R.id.activity_main_imagetext_3);
        itemViews[3] = layout.findViewById(R.id.activity_main_imagetext_4);
        itemViews[4] = layout.findViewById(R.id.activity_main_imagetext_5);
        itemViews[5] = layout.findViewById(R.id.activity_main_imagetext_6);

        nameView = (TextView) layout.findViewById(R.id.f_main_tv_name);
        ageView = (TextView) layout.findViewById(R.id.f_main_tv_age);
        heightView = (TextView) layout.findViewById(R.id.f_main_tv_height);
        weightView = (TextView) layout.findViewById(R.id.f_main_tv_weight);
        headView = (ImageView) layout.findViewById(R.id.f_main_iv_head);
        dotContainer = (ViewGroup) layout.findViewById(R.id.f_home_vg_dian);
        viewPager = (ViewPager) layout.findViewById(R.id.f_home_vp_vp);
        if (UserSession.isLoggedIn()) {
            if (UserSession.bindStatus == 2 || UserSession.bindStatus == 0) {
                nameView.setText(UserSession.kidName);
                ageView.setText(UserSession.age);
                // An empty height or "0cm" is shown as blank rather than as a zero value; weight
                // below treats "0kg" the same way.
                if (TextUtils.isEmpty(UserSession.height) || "0cm".equals(UserSession.height)) {
                    heightView.setText("");
                } else {
                    heightView.setText(UserSession.height);
                }
                if (TextUtils.isEmpty(UserSession.weight) || "0kg".equals(UserSession.weight)) {
                    weightView.setText("");
                } else {
                    weightView.setText(UserSession.weight);
                }

                headView.setOnClickListener(new BabyInfoClickListener2(this));
            } else {
                // 没关注的情况下
                nameView.setText(R.string.not_attention);
                ageView.setText("");
                heightView.setText("");
                weightView.setText("");
            }
        } else {
            nameView.setText(R.string.go_to_login);
            ageView.setText("");
            heightView.setText("");
            weightView.setText("");
        }
        // The head image is loaded in every login state, using headUrl as it stands.
        ImageOptions.imageLoader.displayImage(UserSession.headUrl, headView, ImageOptions.headOptions); // 宝宝的头像
        int titleColor = getResources().getColor(R.color.main_text);
        for (int i = 0; i < itemViews.length; i++) {
            ImageView imageView = (ImageView) itemViews[i].findViewById(R.id.include_imagetext_view_image);
            TextView textView = (TextView) itemViews[i].findViewById(R.id.include_imagetext_textview_text);
            textView.setTextColor(titleColor);
            textView.setText(titleIds[i]);
            imageView.setImageResource(iconIds[i]);

            itemViews[i].setOnClickListener(this);
            // Replaces the view id with the tile index, so onClick reads the index back with getId
            // and uses it for targetClasses and clearBadge.
            itemViews[i].setId(i);
        }
        // The badge request only goes out when a user id exists and bindStatus is 2.
        loadPhysiqueData();

        viewPager.setOnPageChangeListener(new DotPageChangeListener(this));

        loadBannerData();

        return layout;
    }

    /**
     * 加载轮播图的数据
     */
    private void loadBannerData() {
        // Builds two local banners whose text field holds an image URI, then hands them to
        // setBanners.
        List<Bean> banners = new ArrayList<Bean>();
        // banner拿到的是图片的路径，先写上路径
        Bean bean1 = new Bean();
        bean1.text = "drawable://2130837565";
        banners.add(bean1);
        Bean bean2 = new Bean();
        bean2.text = "drawable://2130837564";
        banners.add(bean2);
        setBanners(banners);
    }

    /**
     * 清除badge
     * 
     * @param id
     *            item's id
     */
    private void clearBadge(int id) {
        // 点击后将对应的提示数字清除
        if (badgeCounts != null && id < badgeCounts.length) {
            // Ids beyond the array length are ignored; the redraw still runs, and with a null
            // array showBadges does nothing.
            badgeCounts[id] = 0;
        }

        showBadges(badgeCounts);
    }

    /**
     * 更新轮播图的点点
     * 
     * @param dotIndex
     *            点点的序号
     * @param position
     *            选中的是第几张图
     * @param dot
     *            要更新的点点
     */
    final void updateDot(int dotIndex, int position, ImageView dot) {
        // Compares the dot index directly with the pager position, so dot i is red only when
        // position i is selected; for example dot 0 at position 1 turns gray.
        if (dotIndex == position) {
            dot.setImageResource(R.drawable.app_red_circle_icon);
        } else {
            dot.setImageResource(R.drawable.app_gray_circle_icon);
        }
    }

    /**
     * 更新消息提示数字
     * 
     * @param counts
     *            提示的数字数组
     */
    void showBadges(int[] counts) {
        if (counts != null) {
            TextView textView;
            int count;
            for (int i = 0; i < itemViews.length; i++) {
                textView = (TextView) itemViews[i].findViewById(R.id.include_imagetext_textview_alert);
                // counts must have at least six entries, one per tile, since each tile reads
                // counts at its own index.
                count = counts[i];
                if (badgeDrawables[i] == 0 || count == 0) {
                    textView.setVisibility(View.INVISIBLE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setBackgroundResource(badgeDrawables[i]);
                    // Counts above 99 are capped in the text, so 150 displays "99+" while 7
                    // displays "7".
                    if (count > 99) {
                        textView.setText("99+");
                    } else {
                        textView.setText(String.valueOf(count));
                    }
                }
            }
        }
    }

    /**
     * 构建轮播图的点点
     */
    private void buildDots() {
        // Old dots are removed first, so rebuilding after a new adapter does not stack extra dots.
        dotContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            // The dot count uses the same minus-two formula as DotPageChangeListener; each dot is
            // 14 by 10 dp with 2 dp side padding, converted to pixels.
            int count = adapter.getCount() - 2;
            int height = NetworkUtil.dipToPx(HaiziguoApp.getInstance(), 10.0F);
            int width = NetworkUtil.dipToPx(HaiziguoApp.getInstance(), 14.0F);
            int padding = NetworkUtil.dipToPx(HaiziguoApp.getInstance(), 2.0F);
            ImageView dot;
            for (int i = 0; i < count; i++) {
                dot = new ImageView(HaiziguoApp.getInstance());
                dot.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                dot.setPadding(padding, 0, padding, 0);
                // Every new dot is drawn as if position 0 were selected, so dot 0 starts red.
                updateDot(i, 0, dot);
                dotContainer.addView(dot);
            }
        }
    }

    /**
     * 从网络上获取首页的提示数字
     */
    private void loadPhysiqueData() {
        // The reply goes to PhysiqueLoadTask, which passes the counts to showBadges.
        if (!TextUtils.isEmpty(UserSession.userId) && UserSession.bindStatus == 2) {
            new PhysiqueLoadTask(this, getActivity(), true).requestRemindReturns();
        }
    }

    protected void setBanners(List<Bean> banners) {
        // Position 1 is selected after the adapter is set, and the dots are then rebuilt from the
        // new adapter's count.
        viewPager.setAdapter(new BannerPagerAdapter(HaiziguoApp.getInstance(), banners, new BannerClickListener2(this)));
        viewPager.setCurrentItem(1);
        buildDots();
    }

    /**
     * 处理其他页面发回来的消息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch needs request and result code to be equal: 10015 comes from the
        // physical-check tile and reloads badges, 10016 from the growth-record tile and redraws
        // height and weight from UserSession.
        if (requestCode == 10015 && resultCode == 10015) {
            // 处理体测页面发回来的新数据
            loadPhysiqueData();
        } else if (requestCode == 10016 && resultCode == 10016) {
            // 处理成长记录发回来的数据
            if (TextUtils.isEmpty(UserSession.height) || "0cm".equals(UserSession.height)) {
                heightView.setText("");
            } else {
                heightView.setText(UserSession.height);
            }
            if (TextUtils.isEmpty(UserSession.weight) || "0kg".equals(UserSession.weight)) {
                weightView.setText("");
            } else {
                weightView.setText(UserSession.weight);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * 点击了各个方块的icon的回调
     */
    @Override
    public void onClick(View arg0) {
        // Tile 3 skips the login and bind checks; every other tile needs a logged-in user with
        // bindStatus 2, otherwise a login dialog or a bind toast appears and nothing opens.
        int id = arg0.getId();
        if (id != 3) {
            if (!UserSession.isLoggedIn()) {
                // The dialog's listener asks the host activity, when it implements ItemCallback,
                // to handle action 20000 with argument 2.
                DialogFactory.createApplyBindDialog(getActivity(), new LoginPromptClickListener(this)).show();
                return; // 提示用户先登录
            }
            if (UserSession.bindStatus != 2) {
                Toast.makeText(getActivity(), R.string.apply_bind_info, Toast.LENGTH_SHORT).show();
                return; // 还没和宝宝关注
            }
            targetClass = targetClasses[id];
        } else {
            targetClass = targetClasses[id];
        }
        // Tiles 3, 0 and 4 start for a result with request codes 3, 10015 and 10016; tile 2 opens
        // the recipe screen directly, and tiles 1 and 5 open their targetClasses entry.
        if (id == 3) { // 二宝的页面进行了单独的处理
            startActivityForResult(new Intent(getActivity(), targetClass), 3);
        } else if (id == 2) {
            getActivity().startActivity(new Intent(getActivity(), RecipeMainActivity.class));
        } else if (id == 0) { // 晴雨表，也需要单独处理
            Intent intent = new Intent(getActivity(), PhysicalCheckActivity.class).putExtra("is_examination", false); // 不是来自于体检
            startActivityForResult(intent, 10015);
        } else if (id == 4) {
            startActivityForResult(new Intent(getActivity(), GrowRecordActivity.class), 10016);
        } else if (targetClass != null) {
            getActivity().startActivity(new Intent(getActivity(), targetClass));
        } else {
            ToastUtil.show(getActivity(), R.string.wait_open);
        }
        // Because badgeDrawables only gives tiles 0 to 2 a badge, tile 2 is the only one whose
        // visible badge is cleared here.
        if (id != 0 && id != 1 && id != 5 && id != 6) { // 晴雨表、体检管理、体能测试不清除提示数字
            clearBadge(id);
        }
    }
}
