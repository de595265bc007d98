package com.evdatra.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evdatra.app.ui.imageselect.adapter.GirdItemAdapter;

/**
 * A long press on a photo takes it out of the selection; the add tile ignores it.
 */
class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final PostActivity activity;

	GridItemLongClickListener(PostActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		String item = activity.mSelectedImages.get(position);
		if ("add_image".equals(item)) {
			return false;
		}
		GirdItemAdapter.mSelectedImage.remove(item);
		activity.showImages();
		return true;
	}
}
