package com.evdatra.app.ui.fragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Pull-to-refresh: reloads the conversation list from the message store and stops the refresh.
 */
class DelayedRefreshRunnable implements Runnable {
	final MessageFragment fragment;

	DelayedRefreshRunnable(MessageFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.chatUsers.clear();
		fragment.initData();
		fragment.mAdapter.notifyDataSetChanged();
		fragment.mListView.stopRefresh();
		fragment.mListView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
	}
}
