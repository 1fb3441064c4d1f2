/*
 * Shows vaccine notices together with the child's birthday, age in months and avatar taken from
 * UserSession. onCreate binds the views, fills in the child info and runs the notice task with
 * argument 0. The next button increments pageIndex and runs the task with argument 1. The menu
 * opens a date picker whose listener receives this activity. The notice fields are package-visible
 * so the task and listener can fill them.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.VaccineNotice;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.widget.DatePickerDialog;

import java.util.List;

import yuerhelper.com.R;

public class KindVaccineToRemindActivity extends BaseActivity {

    List<VaccineNotice> noticeList;

    String noticeId;

    String birthday;

    /**
     * This starts at the int default 0 and is only ever incremented in this class.
     */
    int pageIndex;

    TextView nameText;

    /** 接种月龄 */
    TextView vaccineAgeText;

    /** 数量 */
    TextView countText;

    /** 对应疾病 */
    TextView sickText;

    /** 描述 */
    TextView descText;

    /** 出生日期 */
    private TextView birthText;

    /** 月龄 */
    private TextView ageText;

    /** 时间 */
    TextView vaccineTimeText;

    private ImageView headerImage;

    @Override
    protected void onMenuClick() {
        new DatePickerDialog(this, new VaccineDateSetListener(this), "").show();
    }

    public void showChildInfo() {
        // A fixed fallback date string is used when the session has no birthday, so the age
        // calculation always receives a value.
        birthday = TextUtils.isEmpty(UserSession.birthday) ? "2013-03-02" : UserSession.birthday;
        birthText.setText(birthday);
        // The age in months comes from DateUtil and is followed by the localized month suffix.
        ageText.setText(DateUtil.getAgeInMonths(birthday) + getString(R.string.g_month));
        // The avatar uses the shared stub options and loading listener from ImageOptions.
        ImageOptions.imageLoader.displayImage(UserSession.headUrl, headerImage,
                                              ImageOptions.stubOptions,
                                              ImageOptions.loadingListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_yimiao_next:
            // pageIndex is incremented before the task starts, so the task sees the new value.
            pageIndex++;
            new VaccineNoticeTask(this, true).execute(new Integer[] { 1 });
            break;
        default:
            super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.kind_yimiao);
        titleView.setText(R.string.main_yimiao_remind);
        setMenuVisible(true);
        menuView.setText(R.string.select_age);
        menuView.setBackgroundResource(R.drawable.app_kind_menu_selector);
        vaccineTimeText = (TextView) findViewById(R.id.tv_yimiao_vtime);
        nameText = (TextView) findViewById(R.id.tv_yimiao_name);
        vaccineAgeText = (TextView) findViewById(R.id.tv_yimiao_vage);
        countText = (TextView) findViewById(R.id.tv_yimiao_count);
        sickText = (TextView) findViewById(R.id.tv_yimiao_sick);
        descText = (TextView) findViewById(R.id.tv_yimiao_des);
        birthText = (TextView) findViewById(R.id.tv_yimiao_both);
        ageText = (TextView) findViewById(R.id.tv_yimiao_age);
        headerImage = (ImageView) findViewById(R.id.image_yimiao_header);
        findViewById(R.id.btn_yimiao_next).setOnClickListener(this);
        showChildInfo();
        new VaccineNoticeTask(this, true).execute(new Integer[] { 0 });
    }
}
