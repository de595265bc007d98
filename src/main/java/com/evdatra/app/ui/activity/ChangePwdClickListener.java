/*
 * Opens the change-password screen from settings only when a user is logged in. Otherwise it shows
 * a long toast asking the user to log in and stays on settings.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evdatra.app.XYApplication;

class ChangePwdClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ChangePwdClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        if (XYApplication.getInstance().getLoginUser() == null) {
            Toast.makeText(this.activity, "请先登录", Toast.LENGTH_LONG).show();
            return;
        }
        this.activity.startActivity(new Intent(this.activity, ChangePwdActivity.class));
    }
}
