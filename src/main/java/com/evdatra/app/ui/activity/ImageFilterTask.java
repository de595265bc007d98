package com.evdatra.app.ui.activity;

import android.graphics.Bitmap;

import com.evdatra.app.commons.ImageUtils;
import com.evdatra.app.ui.imageselect.adapter.GirdItemAdapter;

/**
 * Runs on a pool thread: the picked or taken photo is scaled to at most 720 px wide and saved as a
 * temp JPEG, which joins the selection; the grid's handler then refreshes the grid (or reports
 * that the photo could not be read).
 */
class ImageFilterTask implements Runnable {
	final PostActivity activity;
	private final String path;

	ImageFilterTask(PostActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void run() {
		Bitmap bitmap = ImageUtils.decodeSampled(path, 720);
		String saved = bitmap == null ? null : ImageUtils.saveToTemp(bitmap, path);
		if (saved != null) {
			GirdItemAdapter.mSelectedImage.add(saved);
		}
		activity.adapter.handler.obtainMessage(GridAdapterHandler.IMAGE_FILTERED, saved)
				.sendToTarget();
	}
}
