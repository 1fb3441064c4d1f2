package com.calrevex.child.activity;

import com.google.gson.reflect.TypeToken;
import com.calrevex.child.bean.ExaminationFocus;

import java.util.List;

/**
 * GSON type token for a list of ExaminationFocus.
 */
class ExaminationFocusListType extends
    TypeToken<List<ExaminationFocus>> {

  /**
   * Holds the activity but is only used as a type carrier for GSON list decoding.
   */
  final ExaminationManageActivity activity;

  /**
   * @param v target activity
   */
  ExaminationFocusListType(ExaminationManageActivity v) {

    activity = v;
  }

}
