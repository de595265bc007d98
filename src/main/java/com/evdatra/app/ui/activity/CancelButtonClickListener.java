/*
 * Cancel button of the post screen's camera/album popup: it only closes the popup, starting no
 * photo action.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class CancelButtonClickListener implements View.OnClickListener {
	final PostPopupWindows popup;

	CancelButtonClickListener(PostPopupWindows popupWindows) {
		popup = popupWindows;
	}

	@Override
	public void onClick(View view) {
		popup.dismiss();
	}
}
