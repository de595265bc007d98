/*
 * Logs out from the settings screen. Without a logged-in user it only shows a toast asking the
 * user to log in. Otherwise it sends the User/logout request with no parameters and leaves the
 * outcome to LogoutCallback.
 */
package com.evdatra.app.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ApiClient;

class LogoutClickListener implements View.OnClickListener {
    final SettingActivity activity;

    LogoutClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        if (XYApplication.getInstance().getLoginUser() == null) {
            Toast.makeText(this.activity, "请先登录", Toast.LENGTH_LONG).show();
        } else {
            ApiClient.sendRequest("User", "logout", null, new LogoutCallback(this));
        }
    }
}
