/*
 * Click handler for the sheet's confirm row: it reports index 0 to the callback, then dismisses,
 * so if the callback throws the dialog stays open.
 */
package com.evdatra.app.commons;

import android.app.Dialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	private final IndexCallback callback;

	private final Dialog dialog;

	ConfirmClickListener(IndexCallback callback, Dialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		callback.onSelected(0);
		dialog.dismiss();
	}
}
