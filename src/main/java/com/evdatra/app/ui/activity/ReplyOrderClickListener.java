/*
 * Switches the reply order between "desc" and "asc" and labels the button with the opposite order.
 * It then scrolls to the top and reloads from page 1 behind a loading HUD.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

import com.evdatra.app.ui.widget.SimpleHUD;

/**
 * 倒叙回复按钮事件
 */
class ReplyOrderClickListener implements View.OnClickListener {
	final CommentListActivity activity;

	ReplyOrderClickListener(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if (activity.order.equals("desc")) {
			activity.order = "asc";
			activity.moreBtn.setText("倒序阅读");
		} else {
			activity.order = "desc";
			activity.moreBtn.setText("正序阅读");
		}
		activity.listView.setSelection(0);
		// Page 1 makes ReplyListCallback replace the list instead of appending to it, and that
		// callback also dismisses the HUD.
		activity.page = 1;
		SimpleHUD.showLoadingMessage(activity, "评论加载中", true);
		activity.loadReplies();
	}

}
