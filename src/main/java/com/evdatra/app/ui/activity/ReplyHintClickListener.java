/*
 * Click handler that marks the clicked reply as the one being answered and puts its author's name
 * into the comment box hint.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

import com.evdatra.app.vo.Reply;

class ReplyHintClickListener implements View.OnClickListener {
	final CommentListActivity activity;

	ReplyHintClickListener(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The view's tag must hold a Reply, and the next line needs that reply to have a non-null
		// author.
		activity.preply = (Reply) v.getTag();
		
		activity.contentEt.setHint("回复：" + activity.preply.getAuthor().getUsername());
	}
}
