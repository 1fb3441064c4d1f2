/*
 * Receives the weight and height confirmed in the specialist dialog, copies them onto the growth
 * screen and starts GrowthIndexTask with 3.
 */
package com.calrevex.child.activity;

import com.calrevex.child.dialog.WeightHeightPickListener;

/**
 * The picker's two values are stored as weight and height, and growth task 3 is started.
 */
class GrowthIndexPickListener implements WeightHeightPickListener {
    final KindGrowUpActivity activity;

    GrowthIndexPickListener(KindGrowUpActivity kindGrowUpActivity) {
        this.activity = kindGrowUpActivity;
    }

    @Override
    public void onWeightHeightPicked(final double weight, final double height) {
        // SpecialistDialog calls this only when both values are above zero.
        activity.weight = weight;
        activity.height = height;
        // The dialog is closed before the task starts so the task's progress dialog is not hidden.
        activity.specialistDialog.dismiss();
        new GrowthIndexTask(activity, true)
                .execute(3);
    }
}
