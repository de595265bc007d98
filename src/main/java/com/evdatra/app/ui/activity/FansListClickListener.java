/*
 * Opens UserListActivity with type "Fans" and the logged-in user's uid as extras. The user is read
 * without a null check, so a user must be logged in before this runs.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.evdatra.app.XYApplication;

class FansListClickListener implements View.OnClickListener {
    final SearchUserActivity activity;

    FansListClickListener(SearchUserActivity searchUserActivity) {
        this.activity = searchUserActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, UserListActivity.class);
        intent.putExtra("type", "Fans");
        intent.putExtra("uid", XYApplication.getInstance().getLoginUser().getUid());
        this.activity.startActivity(intent);
    }
}
