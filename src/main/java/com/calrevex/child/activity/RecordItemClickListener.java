/*
 * Opens GrowRecordDetailActivity for the tapped row and passes records at that position as a
 * Parcelable extra under "Record".
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

class RecordItemClickListener implements AdapterView.OnItemClickListener {

	final GrowRecordActivity activity;

	RecordItemClickListener(GrowRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes records directly; RecordListLoader resets records from the adapter's
		// items after each load.
		activity.startActivity(new Intent(activity, GrowRecordDetailActivity.class)
				.putExtra("Record", (Parcelable) activity.records.get(position)));
	}

}
