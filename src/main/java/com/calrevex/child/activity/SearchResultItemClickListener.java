/*
 * Opens a tapped search result in the in-app web page activity. Only results with request type 1
 * open a page. A result with a url gets the user id appended as the query parameter u; otherwise
 * its doc URL is used as is.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.calrevex.child.bean.Knowledge;
import com.calrevex.child.data.UserSession;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final HealthKnowledgeSearchResultActivity activity;

    SearchResultItemClickListener(HealthKnowledgeSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the search header
        if (position == 0) {
            return;
        }
        // The header takes the first row, so tap position 1 maps to resultList index 0.
        Knowledge k = activity.resultList.get(position - 1);
        if (k != null && k.getReqType() == 1) {
            String url = k.getUrl();
            // The doc URL fallback gets no user id parameter.
            if (TextUtils.isEmpty(url)) {
                url = k.getDocUrl();
            } else {
                url += "?u=" + UserSession.userId;
            }
            activity.startActivity(new Intent(activity, HealthKnowledgeWebActivity.class).putExtra("url", url));
        }
    }
}
