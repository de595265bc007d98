package com.evdatra.app.ui.activity;

import android.view.View;

/**
 * Calls takePhoto on the post screen, then dismisses the popup.
 */
class CameraButtonClickListener implements View.OnClickListener {
	final PostPopupWindows popup;

	CameraButtonClickListener(PostPopupWindows popupWindows) {
		popup = popupWindows;
	}

	@Override
	public void onClick(View view) {
		popup.activity.takePhoto();
		popup.dismiss();
	}
}
