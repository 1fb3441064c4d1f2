/*
 * Handles a click in a ChoicePopup's list by writing into the popup's own fields: the adapter's
 * highlighted index and selectedValue, taken from options at the clicked position. It then tells
 * the listener, if any, and dismisses.
 */
package com.calrevex.child.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Marks the clicked option, reports it and closes the popup.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final ChoicePopup owner;

    ItemClickListener(ChoicePopup choicePopup) {
        owner = choicePopup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.adapter.setSelectedIndex(position);
        owner.selectedValue = owner.options[position];
        if (owner.listener != null) {
            owner.listener.onChoice(position, owner.selectedValue);
        }
        owner.dismiss();
    }
}
