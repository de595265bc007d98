package com.evdatra.app.ui.activity;

import android.content.DialogInterface;

/**
 * "取消发帖？" cancelled: the sheet closes and the user keeps editing.
 */
class KeepEditingListener implements DialogInterface.OnCancelListener {
	final PostActivity activity;

	KeepEditingListener(PostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
