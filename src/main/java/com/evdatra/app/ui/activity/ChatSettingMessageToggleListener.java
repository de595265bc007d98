/*
 * Toggle handler for one chat peer that stores the new on/off state for that user ID through the
 * app's message service. No request is sent to the server.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.XYApplication;
import com.xiangyashequ.app.widget.togglebutton.ToggleButton;

class ChatSettingMessageToggleListener implements ToggleButton.OnToggleChanged {
    final ChatSettingActivity activity;
    private final long userId;

    ChatSettingMessageToggleListener(ChatSettingActivity activity, long userId) {
        this.activity = activity;
        this.userId = userId;
    }

    public void onToggle(boolean on) {
        XYApplication.getInstance().getMessageService().setChatToggle(this.userId, on);
    }
}
