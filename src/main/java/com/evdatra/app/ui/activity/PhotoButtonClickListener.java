package com.evdatra.app.ui.activity;

import android.view.View;

/**
 * Calls getFromLocal on the post screen, then dismisses the popup.
 */
class PhotoButtonClickListener implements View.OnClickListener {
	final PostPopupWindows popup;

	PhotoButtonClickListener(PostPopupWindows popupWindows) {
		popup = popupWindows;
	}

	@Override
	public void onClick(View view) {
		popup.activity.getFromLocal();
		popup.dismiss();
	}
}
