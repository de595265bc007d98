package com.evdatra.app.ui.activity;

import android.view.View;

import com.evdatra.app.commons.StringUtils;
import com.evdatra.app.ui.widget.DialogUtil;

/**
 * 发布: title and content are required; the summary is the content's beginning. Empty fields only
 * alert, and nothing is sent.
 */
class PostButtonClickListener implements View.OnClickListener {
	/** Length of the summary shown under a topic's title in the lists. */
	static final int SUMMARY_LENGTH = 60;

	final PostActivity activity;

	PostButtonClickListener(PostActivity postactivity) {
		this.activity = postactivity;
	}

	@Override
	public void onClick(View view) {
		String title = activity.title_et.getText().toString().trim();
		String content = activity.content_et.getText().toString().trim();
		if (StringUtils.isEmpty(title)) {
			DialogUtil.getDialogUtil().alert(activity, "请输入标题");
			return;
		}
		if (StringUtils.isEmpty(content)) {
			DialogUtil.getDialogUtil().alert(activity, "请输入帖子内容");
			return;
		}
		activity.endKeyboard();
		String summary = content.length() > SUMMARY_LENGTH ? content.substring(0, SUMMARY_LENGTH)
				: content;
		activity.post(title, summary, content);
	}
}
