/*
 * Closes the user search screen by finishing SearchUserActivity when the close view is tapped.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class SearchCloseListener implements View.OnClickListener {
    final SearchUserActivity activity;

    SearchCloseListener(SearchUserActivity searchUserActivity) {
        this.activity = searchUserActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
