/*
 * Sends the toggle state for one peer to the server through ApiClient.rejectMsgUser, and
 * PushSettingCallback handles the reply.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.api.ApiClient;
import com.xiangyashequ.app.widget.togglebutton.ToggleButton;

class ChatSettingRemoteToggleListener implements ToggleButton.OnToggleChanged {
    final ChatSettingActivity activity;

    private final long userId;

    ChatSettingRemoteToggleListener(ChatSettingActivity activity, long userId) {

        this.activity = activity;
        this.userId = userId;
    }

    public void onToggle(boolean on) {
        // On maps to action 0 and off maps to action 1.
        int action = 0;
        if (!on)
            action = 1;
        ApiClient.rejectMsgUser(this.userId, action,
                new PushSettingCallback(this));
    }
}
