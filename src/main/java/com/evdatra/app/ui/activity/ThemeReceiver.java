/*
 * Switches MainActivity between the night and day themes on each broadcast by reading the boolean
 * "data" extra; a missing extra counts as false and picks day.
 */
package com.evdatra.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 主题广播
class ThemeReceiver extends BroadcastReceiver {

    final MainActivity activity;

    ThemeReceiver(MainActivity activity) {
        this.activity = activity;
    }
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("data", false))
            activity.night();
        else
            activity.day();
    }
}
