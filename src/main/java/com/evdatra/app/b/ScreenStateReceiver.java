/*
 * Broadcast receiver built for a ScreenMonitor that reacts to screen-state intents; of the three
 * actions it checks, only screen-off does anything, clearing the app-wide static
 * XYApplication.isAppActive flag.
 */
package com.evdatra.app.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdatra.app.XYApplication;

class ScreenStateReceiver extends BroadcastReceiver {

	private String action = null;

	final ScreenMonitor owner;

	ScreenStateReceiver(ScreenMonitor owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			XYApplication.isAppActive = false;
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
		}
	}

}
