/*
 * Saves each flip of the settings-screen toggle as a boolean under the "show_images" key in the
 * shared AppSettings instance, so other screens read the latest choice.
 */
package com.evdatra.app.ui.activity;

import com.evdatra.app.AppSettings;
import com.xiangyashequ.app.widget.togglebutton.ToggleButton;

class ShowImagesToggleListener implements ToggleButton.OnToggleChanged {
    final SettingActivity activity;

    ShowImagesToggleListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onToggle(boolean on) {
        // Writes on every callback, without comparing against the stored value.
        AppSettings.getInstance().put("show_images", on);
    }
}
