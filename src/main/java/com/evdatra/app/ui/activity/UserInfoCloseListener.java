/*
 * Click handler that closes the UserInfoActivity it was built with by calling finish on it.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class UserInfoCloseListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoCloseListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
