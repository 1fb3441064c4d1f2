/*
 * Handles taps in the bound-user list of KindChangeUserActivity. The tapped row's
 * UsersBoundReturns comes from the list's adapter. A row other than the current user stores its
 * usersConcernsId on the activity and then calls switchUser.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calrevex.child.bean.UsersBoundReturns;
import com.calrevex.child.util.ToastUtil;

import yuerhelper.com.R;

class ChangeUserItemClickListener implements AdapterView.OnItemClickListener {
    final KindChangeUserActivity activity;

    ChangeUserItemClickListener(KindChangeUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        UsersBoundReturns returns = (UsersBoundReturns) parent.getAdapter()
                .getItem(position);
        // Picking the user who is already current gets an error toast, and no switch is started.
        if (returns.isCurrent) {
            ToastUtil.show(activity, R.string.error_change);
        } else {
            // The id is stored on the activity before switchUser is called, so the activity holds
            // the chosen id when the switch starts.
            activity.userConcernsId = returns.usersConcernsId;
            activity.switchUser();
        }
    }
}
