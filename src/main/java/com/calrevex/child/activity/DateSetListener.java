/*
 * Turns a picked date into the year-month-day string the recipe screen keeps, then reloads
 * nutrition for it. For example, month 3 and day 7 become "03" and "07".
 */
package com.calrevex.child.activity;

import com.calrevex.child.widget.DatePickListener;

class DateSetListener implements DatePickListener {
    final RecipeMainActivity activity;

    DateSetListener(RecipeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDatePicked(int y, int m, int d) {
        activity.currentDate = y + "-" + (m < 10 ? "0" + m : m) + "-" + (d < 10 ? "0" + d : d);

        activity.loadNutrition();
    }
}
