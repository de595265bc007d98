/*
 * Click handler that closes the UserListActivity it was built with by calling finish on it.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class UserListCloseListener implements View.OnClickListener {
    final UserListActivity activity;

    UserListCloseListener(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
