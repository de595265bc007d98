package com.evdatra.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * The add tile opens the camera/album popup (the keyboard goes away first); photos do nothing.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	final PostActivity activity;

	GridItemClickListener(PostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if ("add_image".equals(activity.mSelectedImages.get(position))) {
			activity.endKeyboard();
			new PostPopupWindows(activity, activity, parent);
		}
	}
}
