/*
 * Opens the standard reference page for the latest height-weight record in the in-app web
 * activity. Nothing opens when standardUrl is empty or the literal text "null", or when there are
 * no results.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.calrevex.child.bean.HW;

class StandardLinkClickListener implements View.OnClickListener {
    final HeightWeightChartFragment fragment;

    StandardLinkClickListener(HeightWeightChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(TextUtils.isEmpty(fragment.standardUrl) || "null".equals(fragment.standardUrl)
                    || fragment.resultList == null || fragment.resultList.isEmpty()){
                return;
          }
          // The last element of resultList is used as the latest record. Its id is passed as the
          // phyCheckId query parameter.
          HW h = fragment.resultList.get(fragment.resultList.size() - 1);
          if(h != null){
              fragment.startActivity(new Intent(fragment.getActivity() ,HealthKnowledgeWebActivity.class)
                      .putExtra("url" ,  fragment.standardUrl + "?phyCheckId=" + h.id));
          }else{
              // If that last element is null, the bare standard URL opens without parameters.
              fragment.startActivity(new Intent(fragment.getActivity(), HealthKnowledgeWebActivity.class).putExtra("url", fragment.standardUrl));
          }
    }
}
