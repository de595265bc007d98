/*
 * Opens the chat settings screen for the current peer, passing the peer's uid as the "uid" extra
 * of the launch intent.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.view.View;

class ChatSettingOpenListener implements View.OnClickListener {
     final ChatActivity activity;

     ChatSettingOpenListener(ChatActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChatSettingActivity.class);
        intent.putExtra("uid", activity.user.getUid());
        activity.startActivity(intent);
    }
}
