/*
 * Records the clicked contact on ManageContactsActivity and asks it to show the delete dialog.
 */
package com.calrevex.child.activity;

import android.view.View;

import com.calrevex.child.bean.Contact;

class ContactClickListener implements View.OnClickListener {
    final ManageContactsActivity activity;

    ContactClickListener(ManageContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag is stored before the null check, so a view without a tag clears the activity's
        // current contact and no dialog appears.
        activity.contact = (Contact) v.getTag();
        if (activity.contact != null) {
            activity.showDeleteDialog();
        }
    }
}
