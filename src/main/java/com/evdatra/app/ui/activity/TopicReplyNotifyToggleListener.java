/*
 * Saves each flip of the settings-screen toggle as a boolean under the "topic_reply_notify" key in
 * the shared AppSettings instance for later reads.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.AppSettings;
import com.xiangyashequ.app.widget.togglebutton.ToggleButton;

class TopicReplyNotifyToggleListener implements ToggleButton.OnToggleChanged {
    final SettingActivity activity;

    TopicReplyNotifyToggleListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onToggle(boolean on) {
        // Same pattern as the image toggle, differing only in the key written.
        AppSettings.getInstance().put("topic_reply_notify", on);
    }
}
