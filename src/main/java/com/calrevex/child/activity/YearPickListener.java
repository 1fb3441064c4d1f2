/*
 * Applies a picked year as the examination filter: it shows the picked text, takes the number
 * before the year marker string and reloads the list.
 */
package com.calrevex.child.activity;

import com.calrevex.child.widget.TimeChoseListener;

import yuerhelper.com.R;

/** Year selection listener. */
class YearPickListener implements
    TimeChoseListener {

  /** Target activity. */
  final ExaminationManageActivity activity;

  /**
   * Creates new instance.
   * @param v activity
   */
  YearPickListener(ExaminationManageActivity v) {

    activity = v;
  }

  /**
   * Handles event.
   */
  @Override
  public void onTimeSelected(String time) {

    activity.orderTexts[0].setText(time);
    // convert year
    int yearIndex = time
        .indexOf(activity
            .getString(R.string.pic_year));
    // For example, text of "2015" followed by the marker gives yearIndex 4 and yearFilter 2015; a
    // missing marker or a non-numeric prefix gives 0.
    if (yearIndex == -1) {
      activity.yearFilter = 0;
    } else {
      try {
        activity.yearFilter = Integer
            .parseInt(time.substring(0,
                yearIndex));
      } catch (Exception e) {
        activity.yearFilter = 0;
      }
    }

    activity.scrollPosition = 1;
    activity.loadExaminations(10022, true);
  }

}
