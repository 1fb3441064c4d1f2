/*
 * Stand-in for the time picker view (obfuscated com.b.a.f.b_2), written for this project's
 * callers: a(boolean) shows a dialog with an android DatePicker, and a TimePicker when the type
 * asks for hours or minutes; the confirm button hands the chosen date to the listener.
 */
package com.b.a.f;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.b.a.d.e;

import java.util.Calendar;

public class b_2 {

    private final Context context;
    private final e listener;
    private final boolean[] type;
    private final String submitText;
    private final String cancelText;
    private final String titleText;
    private final Calendar date;
    private final Calendar startDate;
    private final Calendar endDate;
    private final boolean outSideCancelable;

    public b_2(Context context, e listener, boolean[] type, String submitText, String cancelText, String titleText,
            Calendar date, Calendar startDate, Calendar endDate, boolean outSideCancelable) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.submitText = submitText;
        this.cancelText = cancelText;
        this.titleText = titleText;
        this.date = date;
        this.startDate = startDate;
        this.endDate = endDate;
        this.outSideCancelable = outSideCancelable;
    }

    /** Shows the picker; the animation flag is ignored. */
    public void a(boolean animated) {
        Calendar shown = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        if (startDate != null) {
            datePicker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            datePicker.setMaxDate(endDate.getTimeInMillis());
        }
        datePicker.updateDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        content.addView(datePicker);
        final TimePicker timePicker;
        // Only the hour and minute flags are read: a TimePicker appears when either is set, and
        // the year, month, day and second flags change nothing. The library's picker shows just
        // the columns the type array selects.
        if (type != null && type.length > 4 && (type[3] || type[4])) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setHour(shown.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(shown.get(Calendar.MINUTE));
            content.addView(timePicker);
        } else {
            timePicker = null;
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(titleText)
                .setView(content)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(submitText, null)
                .create();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shownDialog) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Calendar chosen = Calendar.getInstance();
                        // clear() zeroes every field the picker does not set. Seconds and
                        // milliseconds therefore always come back as zero, and without a
                        // TimePicker the chosen time is midnight.
                        chosen.clear();
                        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        if (timePicker != null) {
                            chosen.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                            chosen.set(Calendar.MINUTE, timePicker.getMinute());
                        }
                        dialog.dismiss();
                        if (listener != null) {
                            listener.a(chosen.getTime(), view);
                        }
                    }
                });
            }
        });
        dialog.show();
    }
}
