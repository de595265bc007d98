package com.evdatra.app.ui.activity;

import android.view.View;

/**
 * Close button handler. It finishes the recommended-links screen.
 */
class RecBackListener implements View.OnClickListener {
	final RecActivity activity;

	RecBackListener(RecActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
