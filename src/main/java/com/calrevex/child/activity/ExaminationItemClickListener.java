package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrevex.child.bean.Examination;

/** List item click listener. */
class ExaminationItemClickListener implements
    android.widget.AdapterView.OnItemClickListener {

  /** Target activity. */
  final ExaminationManageActivity activity;

  /**
   * Creates new listener instance.
   * 
   * @param v target activity
   */
  ExaminationItemClickListener(ExaminationManageActivity v) {

    activity = v;
  }

  /**
   * Handles click event.
   */
  @Override
  public void onItemClick(AdapterView<?> parent,
      View v, int pos, long id) {

    // Guards against taps while the data list is absent or empty, before any index is used.
    if (activity.examinations == null
        || activity.examinations.size() == 0) {
      // empty list
      return;
    }

    if (pos == 0) {
      // header, ignore
      return;
    }

    num(pos);

  }

  private void num(int pos) {
    // Position 0 is the list header, so data item n sits at list position n + 1; for example a tap
    // on position 3 reads examinations[2].
    Examination ex = activity.examinations
        .get(pos - 1);

    if (ex == null) {
      // item data invalid
      return;
    }

    // Only items with request type 1 open a page; any other type is ignored on tap.
    if (ex.getReqType() != 1) {

      return;
    }

    Intent intent = new Intent(
        activity,
        HealthKnowledgeWebActivity.class);
    // Builds the page address by appending the check id as a query parameter, so the stored url is
    // expected to carry no query of its own.
    intent.putExtra("url", ex.getUrl() + "?phyCheckId="
        + ex.getId());
    activity.startActivity(intent);
  }

}
