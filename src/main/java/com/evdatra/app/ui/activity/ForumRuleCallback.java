package com.evdatra.app.ui.activity;

import android.app.AlertDialog;
import android.text.Html;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.vo.Topic;
import com.evdatra.app.vo.TypeData;

/**
 * Forum/forum_posted: the forum's rules for posters, the topic forum.ruleTid names, shown in a
 * dialog over the post screen (its title and its text without images). A failed request shows
 * nothing.
 */
class ForumRuleCallback extends ResultCallback<TypeData<Topic>> {
	final PostActivity activity;

	ForumRuleCallback(PostActivity activity) {
		this.activity = activity;
	}

	public void handleRule(TypeData<Topic> data) {
		if (data == null || data.getCode() == null || data.getCode() != 200
				|| data.getInfo() == null) {
			return;
		}
		Topic rule = data.getInfo();
		String content = rule.getContent() == null ? "" : rule.getContent();
		new AlertDialog.Builder(activity).setTitle(rule.getTitle())
				.setMessage(Html.fromHtml(content.replaceAll("<img[^>]*>", "")))
				.setPositiveButton("我知道了", null).show();
	}

	@Override
	public void onComplete(TypeData<Topic> data) {
		handleRule(data);
	}
}
