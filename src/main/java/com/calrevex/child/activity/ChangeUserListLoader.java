/*
 * Loads the bound-user list for KindChangeUserActivity. parseResponse turns the response into a
 * list of UsersBoundReturns. onSuccess stores the list on the activity and, when the list is
 * present, wraps it in a ChangeUserAdapter that shares the activity's itemClickListener.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.adapter.ChangeUserAdapter;
import com.calrevex.child.bean.UsersBoundReturns;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;
import java.util.ArrayList;

class ChangeUserListLoader extends BaseCallback {
    final KindChangeUserActivity activity;

    ChangeUserListLoader(KindChangeUserActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object parseResponse(InputStream is, RequestParams params) {
        return ResponseParser.parseUsersBound(is);
    }

    @Override
    public void onSuccess(Object object) {
        // The list is assigned before the null check, so a failed load also clears any earlier
        // list held by the activity.
        activity.usersList = (ArrayList<UsersBoundReturns>) object;

        if (activity.usersList == null) {
            // With no list, the list view keeps its old adapter and BaseCallback's default
            // onSuccess handles the case.
            super.onSuccess(object);
        } else {
            activity.usersAdapter = new ChangeUserAdapter(activity.usersList,
                    activity, activity.itemClickListener);
            activity.listView.setAdapter(activity.usersAdapter);

        }
    }
}
