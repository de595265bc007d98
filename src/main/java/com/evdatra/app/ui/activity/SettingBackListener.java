/*
 * Leaves the settings screen by finishing SettingActivity when its back view is tapped.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class SettingBackListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingBackListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
