/*
 * Click handler that closes the comment list screen it was built for, whichever view was clicked.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final CommentListActivity activity;

	FinishClickListener(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
