package com.evdatra.app.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.evdatra.app.ui.widget.SimpleHUD;

/**
 * The post grid's main-thread handler: when ImageFilterTask is done the HUD closes and the grid
 * shows the selection again; a photo that could not be read is reported.
 */
class GridAdapterHandler extends Handler {
	static final int IMAGE_FILTERED = 1;

	final PostGridAdapter adapter;

	GridAdapterHandler(PostGridAdapter adapter) {
		super(Looper.getMainLooper());
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == IMAGE_FILTERED) {
			SimpleHUD.dismiss();
			if (msg.obj == null) {
				Toast.makeText(adapter.activity, "照片获取失败", Toast.LENGTH_SHORT).show();
			}
			adapter.activity.showImages();
		}
	}
}
