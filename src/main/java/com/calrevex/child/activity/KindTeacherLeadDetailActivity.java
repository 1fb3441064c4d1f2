/*
 * Shows one teacher-lead knowledge entry with its comments, and lets the user step through a list
 * of ids, add a comment, or collect the entry. initView reads the position, the id array, the
 * current id and a from-collection flag from the intent, then starts a detail load task. onClick
 * moves the position within the id array and reloads. showDiscusses rebuilds the comment views
 * from the discusses list and is package-visible for the load task and listeners. isCollected is
 * reset on every move and checked before a collect request is sent.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Discuss;
import com.calrevex.child.bean.KindKnowledgeDetail;
import com.calrevex.child.dialog.DiscussEditDialog;
import com.calrevex.child.dialog.DiscussItemView;
import com.calrevex.child.util.ToastUtil;

import java.util.List;

import yuerhelper.com.R;

public class KindTeacherLeadDetailActivity extends BaseActivity {

    /** 育儿知识实体类 */
    KindKnowledgeDetail knowledge;

    /** id */
    String knowledgeId;

    /**
     * Holds the ids used for previous and next, taken from the "ids" extra. position indexes into
     * this array.
     */
    String[] knowledgeIds;

    /** 位置 */
    int position;

    /** 评论集合 */
    List<Discuss> discusses;

    /** 评论对话框 */
    DiscussEditDialog discussDialog;

    /** 育儿知识标题 */
    TextView titleText;

    /** 育儿知识内容 */
    TextView contentText;

    /** 收藏 */
    TextView collectButton;

    TextView discussCountText;

    private LinearLayout buttonLayout;

    ViewGroup detailGroup;

    /** 添加评论集合的ViewGroup */
    private ViewGroup discussGroup;

    /** 是否是从我的收藏进入 */
    private boolean fromCollection;

    /**
     * This is true only when entered from the collection screen. It is set back to false on every
     * previous or next move.
     */
    boolean isCollected;

    /** 育儿知识的评论 */
    int discussType = 4;

    private void initView() {
        titleView.setText(R.string.teacher_lead);
        setBackVisible(true);
        titleText = (TextView) findViewById(R.id.tv_teacher_lead_title);
        contentText = (TextView) findViewById(R.id.tv_teacher_lead_content);
        collectButton = (TextView) findViewById(R.id.tv_collection);
        buttonLayout = (LinearLayout) findViewById(R.id.lay_btn);
        discussCountText = (TextView) findViewById(R.id.tv_teacher_knowledge_discuss_count);

        detailGroup = (ViewGroup) findViewById(R.id.a_tld_vg);
        discussGroup = (ViewGroup) findViewById(R.id.lay_teacher_knowledge_discuss);

        findViewById(R.id.btn_last).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        discussCountText.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        Intent intent = getIntent();
        position = intent.getIntExtra("pos", 0);
        knowledgeIds = intent.getStringArrayExtra("ids");
        knowledgeId = intent.getStringExtra("knowledgeId");
        fromCollection = intent.getBooleanExtra("form_collection", false);
        // Coming from the collection list hides the previous/next bar and treats the entry as
        // already collected.
        if (fromCollection) {
            buttonLayout.setVisibility(View.GONE);
            isCollected = true;
        } else
            isCollected = false;
        // An empty or missing id falls back to the string "0", so the load task always receives a
        // non-null id.
        if (TextUtils.isEmpty(knowledgeId)) knowledgeId = "0";
        // The same call with two true flags is repeated for each previous or next move.
        new KnowledgeDetailLoadTask(this, this, true, true).execute();
    }

    final void showDiscusses() {
        // Old comment views are removed first, so a null or empty list leaves the section blank
        // instead of showing the previous entry's comments.
        discussGroup.removeAllViews();
        if (discusses == null || discusses.size() == 0) return;
        for (int i = 0; i < discusses.size(); i++) {
            // Each row gets its own listener bound to this activity, along with the loaded entry's
            // id and discussType 4.
            DiscussItemView mDiscussItemView = new DiscussItemView(this,
                                                                   knowledge.knowledgeId,
                                                                   discussType,
                                                                   new TeacherLeadDetailDiscussListener(this));
            mDiscussItemView.setDiscuss(discusses.get(i));
            discussGroup.addView(mDiscussItemView);
        }
        // The count is taken from knowledge.discussLs, not discusses, so the two lists
        // need to match for the number to be right.
        discussCountText.setText(knowledge.discussLs.size() + "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_last:
            isCollected = false;
            // At position 0, a tap shows the first-item toast and leaves both position and id
            // unchanged. At position 3, it moves to 2 and loads knowledgeIds[2].
            if (position < 1) {
                ToastUtil.show(getApplicationContext(), R.string.is_first_one);
                break;
            }
            position--;
            knowledgeId = knowledgeIds[position];
            new KnowledgeDetailLoadTask(this, this, true, true).execute();
            break;
        case R.id.btn_next:
            isCollected = false;
            // With 5 ids the last valid position is 4, so position 4 shows the last-item toast.
            // This check needs a non-null array, which depends on the "ids" extra being present.
            if (position >= knowledgeIds.length - 1) {
                ToastUtil.show(getApplicationContext(), R.string.is_last_one);
                break;
            }
            position++;
            knowledgeId = knowledgeIds[position];
            new KnowledgeDetailLoadTask(this, this, true, true).execute();
            break;
        case R.id.tv_teacher_knowledge_discuss_count:
            // The dialog is built on each tap with the loaded entry's id and a null third
            // argument, so knowledge must already be loaded.
            discussDialog = new DiscussEditDialog(this,
                                      knowledge.knowledgeId,
                                      null,
                                      discussType,
                                      new TeacherLeadDiscussListener(this));
            discussDialog.applyFullWidth().show();
            break;
        case R.id.tv_collection:
            // When the entry is not yet collected, this sends the id with "1". Otherwise it only
            // shows a toast and disables the button so it cannot be tapped again.
            if (isCollected == false) new PraiseCollectTask(this,
                                                  getApplicationContext(),
                                                  false,
                                                  false).execute(knowledgeId, "1");
            else {
                ToastUtil.show(getApplicationContext(),
                            R.string.have_collectioned_at_sometime);
                collectButton.setText(R.string.already_collection);
                collectButton.setEnabled(false);
            }
            break;
        default:
            super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.app_kind_knowledge_teacher_lead_detail);
        initView();
    }
}
