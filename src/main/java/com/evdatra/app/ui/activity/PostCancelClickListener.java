/*
 * Click handler that calls PostActivity.cancelNotice and does nothing else.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class PostCancelClickListener implements View.OnClickListener {
	final PostActivity activity;

	PostCancelClickListener(PostActivity postactivity) {
		this.activity = postactivity;
	}

	public void onClick(View view) {
		activity.cancelNotice();
	}
}
