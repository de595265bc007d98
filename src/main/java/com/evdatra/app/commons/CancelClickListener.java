/*
 * Click handler for the sheet's cancel row. It dismisses the dialog and then calls the cancel
 * listener itself, because dismiss() alone does not fire an OnCancelListener; a null listener is
 * skipped.
 */
package com.evdatra.app.commons;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

	private final Dialog dialog;

	private final DialogInterface.OnCancelListener cancelListener;

	CancelClickListener(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
		this.dialog = dialog;
		this.cancelListener = cancelListener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (cancelListener != null) {
			cancelListener.onCancel(dialog);
		}
	}
}
