/*
 * Opens UserListActivity with the viewed user's uid and type "Follow". It mirrors the fans
 * listener, which differs only by sending "Fans".
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.view.View;

class UserInfoFollowListClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoFollowListClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UserListActivity.class);
        intent.putExtra("uid", activity.user.getUid());
        intent.putExtra("type", "Follow");
        activity.startActivity(intent);
    }
}
