/*
 * Confirmation callback whose confirm action tells ManageContactsActivity to delete the currently
 * selected contact.
 */
package com.calrevex.child.activity;

import com.calrevex.child.dialog.ConfirmCallback;

class ContactsRefreshListener implements ConfirmCallback {
    final ManageContactsActivity activity;

    ContactsRefreshListener(ManageContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.deleteContact();
    }
}
