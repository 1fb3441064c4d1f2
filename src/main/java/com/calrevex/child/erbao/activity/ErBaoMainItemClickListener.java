/*
 * Opens ErBaoDetailActivity for the tapped row of the main list, passing that item's id under "Id"
 * and its category id under "type", with request code 0.
 */
package com.calrevex.child.erbao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrevex.child.erbao.bean.ErbaoContent;

/**
 * Description: 条目点击
 */
class ErBaoMainItemClickListener implements AdapterView.OnItemClickListener {

    final ErBaoMainActivity activity;

    ErBaoMainItemClickListener(ErBaoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes activity.contents directly, which ErBaoMainListLoader reassigns
        // from the adapter after each page.
        ErbaoContent content = activity.contents.get(position);
        activity.startActivityForResult(
                new Intent(activity, ErBaoDetailActivity.class)
                        .putExtra("Id", content.id)
                        .putExtra("type", content.cateId),
                0);
    }

}
