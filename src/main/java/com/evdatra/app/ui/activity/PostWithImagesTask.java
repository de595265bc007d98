package com.evdatra.app.ui.activity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs on a pool thread: the selected images (already scaled and saved by ImageFilterTask) become
 * the files to upload; then it runs again on the main thread to start the upload with them.
 */
class PostWithImagesTask implements Runnable {
	final PostActivity activity;
	private final String title;
	private final String summary;
	private final String content;
	private List<File> files;

	PostWithImagesTask(PostActivity activity, String title, String summary, String content) {
		this.activity = activity;
		this.title = title;
		this.summary = summary;
		this.content = content;
	}

	@Override
	public void run() {
		if (files == null) {
			List<File> images = new ArrayList<File>();
			for (String path : new ArrayList<String>(activity.mSelectedImages)) {
				File file = new File(path);
				if (file.isFile()) {
					images.add(file);
				}
			}
			files = images;
			activity.handler.post(this);
		} else {
			activity.postWithFiles(title, summary, content, files);
		}
	}
}
