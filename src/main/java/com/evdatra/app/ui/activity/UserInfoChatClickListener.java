/*
 * Starts ChatActivity for the profile being viewed, passing the activity's user as the "user"
 * extra, so User must be storable in an Intent.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.view.View;

class UserInfoChatClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoChatClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("user", activity.user);
        activity.startActivity(intent);
    }
}
