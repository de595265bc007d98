/*
 * Click handler that closes the UserTopicListActivity it was built with by calling finish on it.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class UserTopicListCloseListener implements View.OnClickListener {
    final UserTopicListActivity activity;

    UserTopicListCloseListener(UserTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
