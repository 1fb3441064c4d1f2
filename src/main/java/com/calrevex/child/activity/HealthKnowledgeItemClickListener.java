/*
 * Opens a tapped health knowledge item in the in-app web page activity. The tap position is
 * shifted past the list header to index the activity's knowledgeList. Only items whose request
 * type is 1 open a page.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.calrevex.child.bean.Knowledge;
import com.calrevex.child.data.UserSession;

class HealthKnowledgeItemClickListener implements AdapterView.OnItemClickListener {
    final HealthKnowledgeActivity activity;

    HealthKnowledgeItemClickListener(HealthKnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps while nothing is loaded, so a stray tap cannot index an empty list.
        if (activity.knowledgeList == null || activity.knowledgeList.size() == 0) {
            return;
        }
        // position 0 is the list header
        if (position == 0) {
            return;
        }
        // The header takes the first row, so tap position 3 maps to knowledgeList index 2.
        position -= 1;
        Knowledge k = activity.knowledgeList.get(position);
        if (k != null && k.getReqType() == 1) {
            String url = k.getUrl();
            // With no url, the item's doc URL is used as it is, without the user id parameter.
            if (TextUtils.isEmpty(url)) {
                url = k.getDocUrl();
            } else {
                url += "?u=" + UserSession.userId;
            }
            activity.startActivity(new Intent(activity, HealthKnowledgeWebActivity.class).putExtra("url", url));
        }
    }
}
