/*
 * Starts an app update check from the settings screen through the shared UpdateManager, passing
 * true as the second argument on every tap.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

import com.evdatra.app.commons.vs.UpdateManager;

class CheckUpdateClickListener implements View.OnClickListener {
    final SettingActivity activity;

    CheckUpdateClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        UpdateManager.getUpdateManager().checkAppUpdate(this.activity, true);
    }
}
