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
		// Reads the popup's mActionItems on every call rather than a copy, so rows follow that
		// list's current contents.
		return this.popup.mActionItems.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return this.popup.mActionItems.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		// The id is just the position.
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		// Only new rows are inflated. Text style is reapplied below on every call, recycled rows
		// included.
		if (paramView == null)
			paramView = LayoutInflater.from(this.popup.mContext)
					.inflate(R.layout.layout_item_pop, paramViewGroup, false);
		TextView localTextView = (TextView) ViewUtils.findViewCached(paramView,
				R.id.txt_title);
		localTextView.setTextColor(popup.mContext.getResources().getColor(
				android.R.color.white));
		// The single-argument setTextSize takes scaled sp units.
		localTextView.setTextSize(16);
		localTextView.setGravity(Gravity.CENTER_VERTICAL);
		localTextView.setSingleLine(true);
		ActionItem localActionItem = (ActionItem) this.popup.mActionItems
				.get(paramInt);
		localTextView.setText(localActionItem.title);
		if (localActionItem.icon != null) {
			// The padding is in pixels, and the icon goes to the left of the title.
			localTextView.setCompoundDrawablePadding(10);
			localTextView.setCompoundDrawablesWithIntrinsicBounds(
					localActionItem.icon, null, null, null);
		} else {
			localTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		return paramView;
	}
}
