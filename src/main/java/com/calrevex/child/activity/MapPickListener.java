package com.calrevex.child.activity;

import com.calrevex.child.dialog.LocationPickListener;

/**
 * The picker's two values are stored as weight and height, and growth task 3 is started.
 */
class MapPickListener implements LocationPickListener {
    final KindGrowUpActivity activity;

    MapPickListener(KindGrowUpActivity kindGrowUpActivity) {
        this.activity = kindGrowUpActivity;
    }

    @Override
    public void onLocationPicked(final double weight, final double height) {
        activity.weight = weight;
        activity.height = height;
        // The dialog is closed before the task starts so the task's progress dialog is not hidden.
        activity.specialistDialog.dismiss();
        new GrowthIndexTask(activity, true)
                .execute(3);
    }
}
