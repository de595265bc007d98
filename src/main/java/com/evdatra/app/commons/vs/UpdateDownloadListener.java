package com.evdatra.app.commons.vs;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "下载" in the update dialog: opens the download address outside the app.
 */
class UpdateDownloadListener implements DialogInterface.OnClickListener {
	final UpdateCheckCallback callback;
	private final String url;

	UpdateDownloadListener(UpdateCheckCallback callback, String url) {
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
