/*
 * Handles the server reply to a contact delete request for ManageContactsActivity: the stream is
 * parsed into a TaskResult, and on code 0 the contact selected earlier is dropped from the list
 * and the adapter refreshed.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.model.TaskResult;

import java.io.InputStream;

import yuerhelper.com.R;

class ContactDeleteTask extends BaseCallback {
    final ManageContactsActivity activity;

    ContactDeleteTask(ManageContactsActivity activity, Context context, boolean isProgressShow) {
        super(context, isProgressShow);
        this.activity = activity;
    }

    @Override
    public Object parseResponse(InputStream inputStream, RequestParams params) {
        return ResponseParser.parseTypeValueKey(inputStream);
    }

    @Override
    public void onSuccess(Object result) {
        TaskResult temp = (TaskResult) result;
        // A null parse result and a nonzero code show different failure messages; only code 0
        // counts as deleted.
        if (temp == null) {
            ToastUtil.show(activity, R.string.operation_fail);
        } else {
            if (temp.code == 0) {
                ToastUtil.show(activity, R.string.del_success);
                // Removes the contact stored by ContactClickListener, so that field must still
                // hold the deleted entry when the reply arrives.
                activity.contacts.remove(activity.contact);
                activity.contactAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.show(activity, R.string.del_fail);
            }
        }
    }
}
