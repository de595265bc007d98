package com.evdatra.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any of the five broadcasts rebuilds the conversation list from the message store.
 */
class MessageReceiver extends BroadcastReceiver {
	final MessageFragment fragment;

	MessageReceiver(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.chatUsers.clear();
		fragment.initData();
		if (fragment.mAdapter != null)
			fragment.mAdapter.notifyDataSetChanged();
	}
}
