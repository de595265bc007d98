package com.evdatra.app.ui.activity;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.TypeData;

import java.io.File;
import java.util.List;

/**
 * The images' upload. On success the topic goes out with the uploaded addresses as images after
 * its text; otherwise the HUD shows the upload's message and nothing is posted.
 */
class PostTopicCallback extends ResultCallback<TypeData<List<String>>> {
	final PostActivity activity;
	private final String content;
	private final String title;
	private final String summary;
	private final List<File> files;

	PostTopicCallback(PostActivity activity, String content, String title, String summary,
			List<File> files) {
		this.activity = activity;
		this.content = content;
		this.title = title;
		this.summary = summary;
		this.files = files;
	}

	public void handleUploadResult(TypeData<List<String>> data) {
		// The failure uploadFiles reports itself (site config not loaded yet) has no code.
		if (data == null || data.getCode() == null || data.getCode() != 200) {
			SimpleHUD.dismiss();
			activity.uploading = false;
			SimpleHUD.showErrorMessage(activity, data == null ? "文件上传失败，请重试" : data.getMessage());
			return;
		}
		StringBuilder html = new StringBuilder(content);
		if (data.getInfo() != null) {
			for (String url : data.getInfo()) {
				html.append("<br/><img src=\"").append(url).append("\"/>");
			}
		}
		activity.finalPost(title, summary, html.toString(), files);
	}

	@Override
	public void onComplete(TypeData<List<String>> data) {
		handleUploadResult(data);
	}
}
