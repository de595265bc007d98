/*
 * Opens UserListActivity with the viewed user's uid and type "Fans". The follow-list listener
 * sends the same extras with "Follow" instead.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.view.View;

class UserInfoFansClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoFansClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UserListActivity.class);
        intent.putExtra("uid", activity.user.getUid());
        intent.putExtra("type", "Fans");
        activity.startActivity(intent);
    }
}
