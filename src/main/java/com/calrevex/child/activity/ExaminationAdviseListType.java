/*
 * Gson TypeToken subclass that carries the generic type List of ExaminationAdvise, so that this
 * element type survives erasure when it is handed to Gson.
 */
package com.calrevex.child.activity;

import com.google.gson.reflect.TypeToken;
import com.calrevex.child.bean.ExaminationAdvise;

import java.util.List;

class ExaminationAdviseListType extends TypeToken<List<ExaminationAdvise>> {
    final ExaminationAdviseActivity activity;

    ExaminationAdviseListType(ExaminationAdviseActivity activity) {
        this.activity = activity;
    }
}
