/*
 * Loads the contact list for ManageContactsActivity, parsing the reply into an ArrayList of
 * Contact and building the list's adapter from it with the activity's click listener.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.adapter.ContactAdapter;
import com.calrevex.child.bean.Contact;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;
import java.util.ArrayList;

class ContactsLoadTask extends BaseCallback {
    final ManageContactsActivity activity;

    ContactsLoadTask(ManageContactsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object parseResponse(InputStream inputStream, RequestParams params) {
        return ResponseParser.parseContacts(inputStream);
    }

    @Override
    public void onSuccess(Object result) {
        activity.contacts = (ArrayList<Contact>) result;
        // When parsing yields null, the base callback's onSuccess runs instead and no new adapter
        // is set, so contactAdapter keeps its earlier value.
        if (activity.contacts == null) {
            super.onSuccess(result);
        } else {
            activity.contactAdapter = new ContactAdapter(activity, activity.contacts, activity.clickListener);
            activity.listView.setAdapter(activity.contactAdapter);
        }
    }
}
