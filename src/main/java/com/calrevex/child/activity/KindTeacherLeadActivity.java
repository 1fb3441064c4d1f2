/*
 * Shows a pull-to-refresh list of teacher-lead knowledge items. onCreate binds the list, sets
 * item-click and refresh listeners that receive this activity, and starts the refresh. Whenever a
 * screen launched from here returns RESULT_OK, a load task runs again with argument 0. The list,
 * page and index fields are package-visible so these helper classes can share them.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.calrevex.child.adapter.KindMyCollectionAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.KindParentKnowledge;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.List;

import yuerhelper.com.R;

public class KindTeacherLeadActivity extends BaseActivity {

    String[] knowledgeIds;

    List<KindParentKnowledge> knowledges;

    KindMyCollectionAdapter adapter;

    List<KindParentKnowledge> pageKnowledges;

    /** 下拉刷新控件 */
    PullToRefreshListView refreshView;

    /** 页码 */
    int pageIndex = 1;

    /** 页数下标 */
    int lastCount = 0;

    int selectedIndex = 0;

    private void initListView() {
        ((ListView) refreshView.getRefreshableView()).setOnItemClickListener(new TeacherLeadItemClickListener(this));
        refreshView.setOnRefreshListener(new TeacherLeadRefreshListener(this));
        // The refresh starts only after both listeners are set.
        refreshView.startRefresh(0L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Any request code counts here. Only the result code decides whether the list reloads.
            new TeacherLeadLoadTask(this, true).execute(new Integer[] { 0 });
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setView(R.layout.app_kind_knowledge_teacher_lead);
        titleView.setText(R.string.teacher_lead);
        setBackVisible(true);
        refreshView = (PullToRefreshListView) findViewById(R.id.lv_teacher_lead);
        initListView();
    }
}
