/*
 * Opens ErBaoDetailActivity for a tapped search result, passing the item's id as "Id" and its
 * category id as "type", with request code 0.
 */
package com.calrevex.child.erbao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Description: 条目点击
 */
class ErBaoSearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final ErBaoSearchResultActivity activity;
    ErBaoSearchResultItemClickListener(ErBaoSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes activity.contents, which the search list loader reassigns from the
        // adapter after each page.
        activity.startActivityForResult(
                new Intent(activity, ErBaoDetailActivity.class)
                        .putExtra("Id", activity.contents.get(position).id)
                        .putExtra("type", activity.contents.get(position).cateId),
                0);
    }

}
