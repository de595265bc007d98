/*
 * Handles a tap on a popup row: it dismisses the popup first, then passes the tapped entry and its
 * position on, but only if a listener is set.
 */
package com.evdatra.app.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {

	final TitlePopup popup;

	PopupItemClickListener(TitlePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		popup.dismiss();
		if (popup.mItemOnClickListener != null)
			popup.mItemOnClickListener.onItemClick(popup.mActionItems.get(position),
					position);
	}
}
