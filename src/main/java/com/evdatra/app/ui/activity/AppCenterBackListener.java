package com.evdatra.app.ui.activity;

import android.view.View;

/**
 * Close button handler. It finishes the app center screen.
 */
class AppCenterBackListener implements View.OnClickListener {
	final AppCenterActivity activity;

	AppCenterBackListener(AppCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
