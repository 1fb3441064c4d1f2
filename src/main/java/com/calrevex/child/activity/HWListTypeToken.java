/*
 * A Gson type token that keeps the generic type List<HW>, so Gson can turn a JSON array into HW
 * beans despite type erasure.
 */
package com.calrevex.child.activity;

import com.google.gson.reflect.TypeToken;
import com.calrevex.child.bean.HW;

import java.util.List;

class HWListTypeToken extends TypeToken<List<HW>> {
    final HeightWeightChartFragment fragment;

    HWListTypeToken(HeightWeightChartFragment fragment) {
        this.fragment = fragment;
    }
}
