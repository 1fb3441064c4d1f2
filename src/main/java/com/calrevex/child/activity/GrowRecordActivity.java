/*
 * Lists the child's height and weight records in pages of 15 from the "GetStudentHWRA_FirstPage"
 * service and shows the first record as a summary at the top. onCreate and a returning result code
 * of 10008 both reload page 1 with action code 10022 through loadRecords, and RecordListLoader
 * handles the reply. The menu either shows a popup or, in edit mode, leaves it; edit mode marks
 * every record for deletion in the adapter. Deletion goes through showDeleteDialog, then
 * deleteRecord, which needs selectedRecord set first. Tapping the height or weight summary opens a
 * history screen on the matching tab.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.adapter.RecordAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Record;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.PagedListCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.EditPopupWindow;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.util.List;

import yuerhelper.com.R;

public class GrowRecordActivity extends BaseActivity {

  private TextView heightView, weightView, analysisView;
  private ViewGroup analysisLayout;

  ViewGroup emptyLayout, contentLayout;
  PullToRefreshListView refreshList;
  private ListView listView;

  RecordAdapter recordAdapter;
  List<Record> records;
  Record selectedRecord;

  private EditPopupWindow sortPopup;
  private ConfirmDialog deleteDialog;

  private RequestParams listParams;
  PagedListCallback<Record, ListView> listLoader;
  private BaseCallback deleteCallback;
  private RequestParams deleteParams;

  /**
   * Shared with the loader, which receives it through setPageIndex; 1 means the first page.
   */
  int pageIndex = 1;
  private boolean inEditMode = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setView(R.layout.a_grow_record);
    titleView.setText(R.string.grow_record);
    heightView = (TextView) findViewById(R.id.grow_record_tv_height);
    weightView = (TextView) findViewById(R.id.grow_record_tv_weight);
    analysisView = (TextView) findViewById(R.id.a_grow_record_tv_analysis);
    analysisLayout = (ViewGroup) findViewById(R.id.a_grow_record_vg_analysis);

    emptyLayout = (ViewGroup) findViewById(R.id.a_grow_record_lay_empty);
    contentLayout = (ViewGroup) findViewById(R.id.a_grow_record_lay_content);

    findViewById(R.id.a_record_btn_add).setOnClickListener(this);

    refreshList = (PullToRefreshListView) findViewById(R.id.a_grow_record_lv);
    refreshList.setOnRefreshListener(new GrowRecordRefreshListener(this));

    listView = refreshList.getRefreshableView();
    listView.setOnItemClickListener(new RecordItemClickListener(this));

    heightView.setOnClickListener(this);
    weightView.setOnClickListener(this);

    // records has not been assigned yet here, so the adapter starts with no data;
    // itemCheckListener is already set because field initializers run before onCreate.
    recordAdapter = new RecordAdapter(this, records, itemCheckListener);
    listView.setAdapter(recordAdapter);

    // Always true on a fresh start, so the first page is always requested with the full-refresh
    // code 10022.
    if (records == null || records.isEmpty()) {
      pageIndex = 1;
      loadRecords(true, 10022);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only result code 10008 triggers a reload from page 1; other results leave the list as it is.
    if (resultCode == 10008) {
      pageIndex = 1;
      loadRecords(true, 10022);
    }
  }

  @Override
  protected void onMenuClick() {
    // In edit mode the menu button, which reads "complete", leaves edit mode instead of opening
    // the popup.
    if (inEditMode) {
      toggleEditMode();
    } else {
      if (sortPopup == null) {
        sortPopup = new EditPopupWindow(this, filterListener, sortListener);
        sortPopup.setWidth(280);
      }
      sortPopup.showAsDropDown(menuView);
    }

  }

  /**
   * Treats the first record as the latest one. Its values, with units appended, go into the
   * summary views and into UserSession; for example, height "120" becomes "120cm". With no records
   * the session gets "0cm" and "0kg" while the views are cleared. Result code 10016 is set on
   * every call.
   */
  final void updateSummary() {
    if (records == null || records.isEmpty()) {
      heightView.setText("");
      weightView.setText("");
      analysisView.setText("");
      UserSession.height = "0" + "cm";
      UserSession.weight = "0" + "kg";
      analysisLayout.setVisibility(View.GONE);
    } else {
      Record record = records.get(0);
      heightView.setText(record.height + "cm");
      weightView.setText(record.weight + "kg");

      if (TextUtils.isEmpty(record.tips)) {
        analysisLayout.setVisibility(View.GONE);
      } else {
        analysisView.setText(record.tips);
        analysisLayout.setVisibility(View.VISIBLE);
      }
      UserSession.height = heightView.getText().toString();
      UserSession.weight = weightView.getText().toString();
    }
    setResult(10016);
  }

  final void loadRecords(boolean isShowProgress, int actionCode) {
    // The loader is created once and is bound to the list view and adapter that exist at that
    // point.
    if (listLoader == null) {
      listLoader = new RecordListLoader(this, this, refreshList, recordAdapter);
    }

    // The ID fields and the page size of 15 are captured once; only PageIndex changes on later
    // calls.
    if (listParams == null) {
      listParams = new RequestParams();
      listParams.put("StudentId", UserSession.studentId);
      listParams.put("UserId", UserSession.userId);
      listParams.put("EducationId", UserSession.kindAdminId);
      listParams.put("PageSize", Integer.valueOf(15));
    }

    listParams.put("PageIndex", Integer.valueOf(pageIndex));
    // The loader gets the action code and page so it can tell a full refresh from a next-page load
    // when the reply arrives.
    listLoader.setRequestCode(actionCode);
    listLoader.setPageIndex(pageIndex);
    listParams.logParams();

    new NetworkTask(this, isShowProgress).postToService(
        "GetStudentHWRA_FirstPage", listParams, listLoader);
  }

  final void showDeleteDialog() {
    if (deleteDialog == null) {
      deleteDialog = new ConfirmDialog(this, getString(R.string.del_record),
          new RecordRefreshListener(this));
    }
    deleteDialog.show();
  }

  /**
   * selectedRecord must be set before this runs, or reading its id throws.
   */
  final void deleteRecord() {
    if (deleteCallback == null) {
      deleteCallback = new RecordDeleteCallback(this, this);
    }

    if (deleteParams == null) {
      deleteParams = new RequestParams();
    }

    deleteParams.put("Id", selectedRecord.id);
    deleteParams.logParams();

    new NetworkTask(this, true).postToService("StudentHWRecordDelete",
        deleteParams, deleteCallback);
  }

  /**
   * Flips the isDel flag on every loaded record and relabels the menu; records must be non-null,
   * so this needs a completed load.
   */
  final void toggleEditMode() {
    inEditMode = !inEditMode;

    for (int i = 0; i < records.size(); i++) {
      records.get(i).isDel = inEditMode;
    }

    recordAdapter.notifyDataSetChanged();

    if (inEditMode) {
      menuView.setText(R.string.complete);
    } else {
      menuView.setText(R.string.edit);
    }
  }

  private View.OnClickListener itemCheckListener = new RecordEditClickListener(this);

  private View.OnClickListener sortListener = new RecordSubmitClickListener(this);

  private View.OnClickListener filterListener = new RecordAddClickListener(this);

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.a_record_btn_add: {
        Intent intent = new Intent(this, GrowRecordAddActivity.class);
        // Request code 1 is passed, but onActivityResult reacts only to the result code.
        startActivityForResult(intent, 1);
        break;
      }

      case R.id.grow_record_tv_height: {
        Intent intent = new Intent(this, GrowRecordHistoryActivity.class);
        // selectPos 0 opens the history screen on height and 1 on weight.
        intent.putExtra("selectPos", 0);
        startActivity(intent);
        break;
      }

      case R.id.grow_record_tv_weight: {
        Intent intent = new Intent(this, GrowRecordHistoryActivity.class);
        intent.putExtra("selectPos", 1);
        startActivity(intent);
        break;
      }
      default: {
        super.onClick(view);
      }
    }
  }
}
