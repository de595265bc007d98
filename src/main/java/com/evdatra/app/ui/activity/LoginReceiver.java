/*
 * Broadcast receiver held by MainActivity that opens LoginActivity on every broadcast it gets and
 * ignores the intent's contents.
 */
package com.evdatra.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginReceiver extends BroadcastReceiver {
    final MainActivity activity;

    LoginReceiver(MainActivity mainactivity) {
        this.activity = mainactivity;
    }

    public void onReceive(Context context, Intent intent) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
