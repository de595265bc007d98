/*
 * Saves the night-mode switch to AppSettings and broadcasts the new value under "night_mode".
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.AppSettings;
import com.evdatra.app.commons.BroadcastUtils;
import com.xiangyashequ.app.widget.togglebutton.ToggleButton;

class NightModeToggleListener implements ToggleButton.OnToggleChanged {
    final SettingActivity activity;

    NightModeToggleListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onToggle(boolean on) {
        AppSettings.getInstance().put("night_mode", on);
        // night() runs only when switching on while getmNightView() is null, so it is not applied
        // twice. Switching off does not undo it here.
        if (on && this.activity.getmNightView() == null) {
            this.activity.night();
        }
        BroadcastUtils.sendBroadcast(this.activity.getApplication(), "night_mode", on);
    }
}
