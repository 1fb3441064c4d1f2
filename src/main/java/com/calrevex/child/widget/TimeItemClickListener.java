/*
 * Handles taps in ExaminationTimePopup's list: marks the tapped row, then either returns the
 * option or opens the custom dialog.
 */
package com.calrevex.child.widget;

import android.view.View;
import android.widget.AdapterView;

class TimeItemClickListener implements AdapterView.OnItemClickListener {
    final ExaminationTimePopup owner;

    TimeItemClickListener(ExaminationTimePopup examinationTimePopup) {
        owner = examinationTimePopup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (owner.adapter != null) {
            owner.adapter.setSelectedIndex(position);
        }

        // The last row is other: with five options, position 4 opens the dialog and leaves the
        // popup open.
        if (position == owner.timeOptions.size() - 1) {
            // 如果是最后一个Item--------其它,那么直接弹出自定义数据框
            owner.showCustomDialog();
        } else {
            owner.selectedTime = owner.timeOptions.get(position);
            owner.notifyResult();
        }
    }
}
