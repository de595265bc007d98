/*
 * Opens GuestureActivity from settings on every tap, with the boolean extras set_pwd_confirm and
 * set both true.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.view.View;

class GestureClickListener implements View.OnClickListener {
    final SettingActivity activity;

    GestureClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, GuestureActivity.class);
        intent.putExtra("set_pwd_confirm", true);
        intent.putExtra("set", true);
        this.activity.startActivity(intent);
    }
}
