package com.calrevex.child.activity;

import com.calrevex.child.widget.RefreshListener;

class ContactsRefreshListener implements RefreshListener {
    final ManageContactsActivity activity;

    ContactsRefreshListener(ManageContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.deleteContact();
    }
}
