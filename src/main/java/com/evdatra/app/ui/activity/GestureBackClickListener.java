/*
 * Click handler that finishes the gesture-password activity without saving or checking anything.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class GestureBackClickListener implements View.OnClickListener {
	final GuestureActivity activity;

	GestureBackClickListener(GuestureActivity guestureactivity) {
		this.activity = guestureactivity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
