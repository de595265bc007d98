/*
 * Broadcast receiver that switches the held activity between night and day display, based on a
 * boolean "data" extra.
 */
package com.evdatra.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NightModeReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    NightModeReceiver(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to false, so such a broadcast switches the activity to day
        // mode.
        boolean night = intent.getBooleanExtra("data", false);
        if (night) {
            activity.night();
        } else {
            activity.day();
        }
    }
}
