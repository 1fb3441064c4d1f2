/*
 * Restores the "all types" filter header to its unselected look when the type popup closes. It
 * hides the dim overlay and hides the underline. It turns the label gray and resets the arrow
 * icon.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.PopupWindow;

import yuerhelper.com.R;

class HealthKnowledgePopupDismissListener implements PopupWindow.OnDismissListener {
    final HealthKnowledgeActivity activity;

    HealthKnowledgePopupDismissListener(HealthKnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.alphaView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the underline keeps its layout space and the header does
        // not shift.
        activity.allTypeLine.setVisibility(View.INVISIBLE);
        activity.allTypeText.setTextColor(activity.getResources().getColor(R.color.gray));
        activity.allTypeArrow.setImageResource(R.drawable.jiantou_default);
    }
}
