/*
 * Feeds a popup's action entries into a list view, reading the count and each row straight from
 * the popup's mActionItems on every call. Each row shows one entry's title in white, size-16,
 * single-line text, with the entry's icon at the left when it has one.
 */
package com.evdatra.app.ui.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatra.app.commons.ViewUtils;
import com.xiangyashequ.app.R;

class ActionAdapter extends BaseAdapter {

	final TitlePopup popup;

	ActionAdapter(TitlePopup popup) {
		this.popup = popup;
	}

	@Override
	public int getCount() {
		return this.popup.mActionItems.size();
	}

	@Override
	public Object getItem(int position) {
		return this.popup.mActionItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		// A row passed back in for reuse is not inflated again, so every style and drawable below
		// must be set on every call, not only when the row is first made.
		if (convertView == null)
			convertView = LayoutInflater.from(this.popup.mContext)
					.inflate(R.layout.layout_item_pop, parent, false);
		TextView titleText = (TextView) ViewUtils.findViewCached(convertView,
				R.id.txt_title);
		titleText.setTextColor(popup.mContext.getResources().getColor(
				android.R.color.white));
		titleText.setTextSize(16);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setSingleLine(true);
		ActionItem item = this.popup.mActionItems
				.get(position);
		titleText.setText(item.title);
		if (item.icon != null) {
			titleText.setCompoundDrawablePadding(10);
			titleText.setCompoundDrawablesWithIntrinsicBounds(
					item.icon, null, null, null);
		} else {
			// The drawable is cleared so that a reused row does not keep the icon of the entry it
			// showed before.
			titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		return convertView;
	}
}
