/*
 * Opens ChatActivity for a tapped conversation, passing a User built from that ChatUser as the
 * "user" extra.
 */
package com.evdatra.app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evdatra.app.ui.activity.ChatActivity;
import com.evdatra.app.vo.ChatUser;
import com.evdatra.app.vo.User;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final MessageFragment fragment;

	MessageItemClickListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Position 0 is the list's header row, so rows map to position - 1. Opens the chat with that
	 * user.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position != 0) {
			ChatUser chatUser = fragment.chatUsers.get(position - 1);
			// Only uid, username and avatar are copied across; every other User field keeps its
			// default.
			User user = new User();
			user.setUid(chatUser.getUid());
			user.setUsername(chatUser.getUsername());
			user.setAvatar(chatUser.getAvatar());
			Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
			intent.putExtra("user", user);
			fragment.startActivity(intent);
		}
	}
}
