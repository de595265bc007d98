/*
 * Saves the HTTPS switch on the settings screen as the boolean "enable_https" in AppSettings, and
 * does nothing else when it flips.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.AppSettings;
import com.xiangyashequ.app.widget.togglebutton.ToggleButton;

class HttpsToggleListener implements ToggleButton.OnToggleChanged {
    final SettingActivity activity;

    HttpsToggleListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onToggle(boolean on) {
        AppSettings.getInstance().put("enable_https", on);
    }
}
