/*
 * Shows one parenting-knowledge item with an image, title and description, and steps forward
 * through a list of ids. initData reads the current id, its position and the id array from the
 * intent. onCreate then binds the views and runs the detail task for that id, and the next button
 * does the same for the following id. The views and detailList are package-visible for the task,
 * which receives this activity.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.KnowledgePregnancyDetail;
import com.calrevex.child.util.ToastUtil;

import java.util.List;

import yuerhelper.com.R;

public class KindYangyuDetailActivity extends BaseActivity {

    String knowledgeId;

    /** 育儿知识项数据列表 */
    List<KnowledgePregnancyDetail> detailList;

    /** 知识图片 */
    ImageView knowledgeImage;

    /** 知识标题 */
    TextView titleText;

    /** 描述 */
    TextView descText;

    /** 栏目下标 */
    int position;

    private String[] knowledgeIds;

    public void initData() {
        Intent intent = getIntent();
        knowledgeId = intent.getStringExtra("pregnancyKnowledgeId");
        position = intent.getIntExtra("position", 0);
        knowledgeIds = intent.getStringArrayExtra("pregnancyIds");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_yydetail_next:
            // With 3 ids, position 2 shows the last-item toast and returns early, while position 1
            // loads knowledgeIds[2] and moves to 2. This screen only steps forward.
            if (position + 1 >= knowledgeIds.length) {
                ToastUtil.show(this, R.string.is_last_knowledge);
                return;
            } else {
                knowledgeId = knowledgeIds[position + 1];
                position++;
                new YangyuDetailTask(this, true).execute(new String[] { knowledgeId });
            }
            break;
        default:
            super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.app_kind_yangyu_detail);
        titleView.setText(R.string.main_yangyu_knowledge);
        findViewById(R.id.btn_yydetail_next).setOnClickListener(this);
        knowledgeImage = (ImageView) findViewById(R.id.img_know);
        titleText = (TextView) findViewById(R.id.tv_know_title);
        descText = (TextView) findViewById(R.id.tv_know_des);
        // initData must run before the task so that knowledgeId is set. If the extra is absent,
        // the task receives a null id.
        initData();
        new YangyuDetailTask(this, true).execute(new String[] { knowledgeId });
    }
}
