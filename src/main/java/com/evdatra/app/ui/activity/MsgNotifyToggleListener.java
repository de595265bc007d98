/*
 * Saves the message-notification switch on the settings screen as the boolean "msg_notify" in
 * AppSettings each time it flips.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.AppSettings;
import com.xiangyashequ.app.widget.togglebutton.ToggleButton;

class MsgNotifyToggleListener implements ToggleButton.OnToggleChanged {
    final SettingActivity activity;

    MsgNotifyToggleListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onToggle(boolean on) {
        AppSettings.getInstance().put("msg_notify", on);
    }
}
