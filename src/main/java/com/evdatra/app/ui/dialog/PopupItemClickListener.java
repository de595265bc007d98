package com.evdatra.app.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {

	final TitlePopup popup;

	PopupItemClickListener(TitlePopup paramTitlePopup) {
		this.popup = paramTitlePopup;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// The popup closes before the callback runs, even when no listener is set. The position
		// indexes mActionItems directly.
		popup.dismiss();
		if (popup.mItemOnClickListener != null)
			popup.mItemOnClickListener.onItemClick((ActionItem) popup.mActionItems.get(paramInt),
					paramInt);
	}
}
