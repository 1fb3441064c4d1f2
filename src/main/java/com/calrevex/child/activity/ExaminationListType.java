package com.calrevex.child.activity;

import com.google.gson.reflect.TypeToken;
import com.calrevex.child.bean.Examination;

import java.util.List;

/**
 * GSON type token for a list of Examination.
 */
class ExaminationListType extends
    TypeToken<List<Examination>> {

  /**
   * Holds the activity but is only used as a type carrier for GSON list decoding.
   */
  final ExaminationManageActivity activity;

  /**
   * Default constructor.
   * @param v target
   */
  ExaminationListType(ExaminationManageActivity v) {

    activity = v;
  }
}
