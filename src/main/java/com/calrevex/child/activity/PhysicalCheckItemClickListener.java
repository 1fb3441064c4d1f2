/*
 * Opens the detail screen for a tapped check item, passing its id and the list's isExamination
 * flag.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrevex.child.bean.Bean;

class PhysicalCheckItemClickListener implements AdapterView.OnItemClickListener {
	
	final PhysicalCheckListActivity owner;
	
	PhysicalCheckItemClickListener(PhysicalCheckListActivity instance) {
		owner = instance;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		Bean bean = (Bean) owner.beans.get(position);
        // An item whose content is "0" is switched to "1" and the list is redrawn before the new
        // screen opens. Any other content is left as it is.
        if ("0".equals(bean.content)) {
            bean.content = "1";
            owner.beans.set(position, bean);
            owner.adapter.notifyDataSetChanged();
        }
        owner.startActivity(new Intent(owner, PhysicalCheckActivity.class).putExtra(
                "Id", bean.id).putExtra(
                "is_examination", owner.isExamination));
	}
}
