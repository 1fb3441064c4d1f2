/*
 * Shows one picture from the intent with its description and date, its praises and its comments,
 * and lets the user praise it or write a comment. onCreate fills the views once. After that,
 * renderPraises and renderDiscusses redraw the count texts and the comment rows from the praises
 * and discusses fields. The praise task, the comment dialog and each row are given this screen,
 * and its fields and render methods are package-visible. Clicks on the two count views come to
 * onClick; any other click goes to the base screen.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Discuss;
import com.calrevex.child.bean.Praise;
import com.calrevex.child.bean.SchoolAndFamiliaData;
import com.calrevex.child.dialog.DiscussEditDialog;
import com.calrevex.child.dialog.DiscussItemView;
import com.calrevex.child.image.ImageOptions;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * 图片评论：一张学校照片 ("pic") 的大图、描述、赞和评论；可以点赞和发表评论。
 * Every change is handed back to the caller as "data" with RESULT_OK.
 */
public class KindSchoolPicDiscussActivity extends BaseActivity {

    /** Comment type of a picture (the leader photo screen uses the same). */
    private int discussType = 0;

    SchoolAndFamiliaData picData;
    List<Discuss> discusses;
    ArrayList<Praise> praises;

    TextView praiseCountView;
    private TextView discussCountView;
    private ViewGroup discussLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.app_kind_school_pic_discuss);
        titleView.setText(R.string.discuss_detail);

        ImageView picView = (ImageView) findViewById(R.id.a_pic_discuss_iv_pic);
        TextView descView = (TextView) findViewById(R.id.a_pic_discuss_tv_desc);
        TextView dateView = (TextView) findViewById(R.id.a_pic_discuss_tv_date);
        praiseCountView = (TextView) findViewById(R.id.a_pic_discuss_tv_praise);
        discussCountView = (TextView) findViewById(R.id.a_pic_discuss_tv_discuss);
        discussLayout = (ViewGroup) findViewById(R.id.a_pic_discuss_lay_discuss);
        // The screen is the listener, so these clicks reach its onClick override below.
        praiseCountView.setOnClickListener(this);
        discussCountView.setOnClickListener(this);

        // The "pic" extra is required: the next line reads it without a null check.
        picData = getIntent().getParcelableExtra("pic");
        ImageOptions.imageLoader.displayImage(picData.getPictureUrl(), picView,
                ImageOptions.stubOptions, new DiscussImageLoadingListener(this));
        String content = picData.getContent();
        // That text is shown as no description too, the same as an empty one.
        if (TextUtils.isEmpty(content) || "anyType{}".equals(content)) {
            content = getString(R.string.no_desc);
        }
        descView.setText(content);
        dateView.setText(picData.getDate());

        praises = picData.getPraiseLs();
        discusses = picData.getDiscussLs();
        // The count sent with the picture is set first, so it stays shown when the picture has no
        // praise list.
        praiseCountView.setText(picData.getPraiseNum());
        renderPraises();
        renderDiscusses();
    }

    /**
     * Shows the praise count; without a praise list the count sent with the picture stays.
     */
    final void renderPraises() {
        if (praises != null) {
            praiseCountView.setText(String.valueOf(praises.size()));
        }
    }

    /**
     * Rebuilds the comment rows; a reply from a row comes back through DiscussLoadedCallback.
     */
    final void renderDiscusses() {
        // Old rows are removed first, so rendering again does not show a comment twice.
        discussLayout.removeAllViews();
        if (discusses == null || discusses.isEmpty()) {
            // Both a null list and an empty list show a count of 0 and no rows.
            discussCountView.setText("0");
            return;
        }
        for (Discuss discuss : discusses) {
            DiscussItemView itemView = new DiscussItemView(this, picData.getPictureId(),
                    discussType, new DiscussLoadedCallback(this));
            itemView.setDiscuss(discuss);
            discussLayout.addView(itemView);
        }
        discussCountView.setText(String.valueOf(discusses.size()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_pic_discuss_tv_praise:
                // The task gets the count plus one, so "4" sends 5; a praiseNum that is not a
                // whole number makes parseInt throw here.
                new DiscussPraiseTask(this, this, true, true).execute(picData.getPictureId(),
                        Integer.parseInt(picData.getPraiseNum()) + 1);
                break;
            case R.id.a_pic_discuss_tv_discuss:
                // The comment dialog is opened for this picture with the same comment type as the
                // rows, and its callback is given this screen.
                new DiscussEditDialog(this, picData.getPictureId(), null, discussType,
                        new DiscussListUpdateCallback(this)).applyFullWidth().show();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

}
