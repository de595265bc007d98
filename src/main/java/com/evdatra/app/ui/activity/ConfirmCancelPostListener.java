package com.evdatra.app.ui.activity;

import com.evdatra.app.commons.IndexCallback;

/**
 * "取消发帖？" confirmed: the post is dropped and the screen closes.
 */
class ConfirmCancelPostListener implements IndexCallback {
	final PostActivity activity;

	ConfirmCancelPostListener(PostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(int i) {
		activity.finish();
	}
}
