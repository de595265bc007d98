/*
 * Draws MessageFragment's conversation list. Each call reads fragment.chatUsers directly, so
 * callers change that list and then call notifyDataSetChanged, as MessageReceiver and
 * DelayedRefreshRunnable do.
 */
package com.evdatra.app.ui.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatra.app.commons.DateUtils;
import com.evdatra.app.vo.ChatUser;
import com.xiangyashequ.app.R;
import com.xiangyashequ.app.widget.AvatarView;

/**
 * 会话列表：每个聊天用户一行，头像、名字、最后一条消息、时间、未读数
 */
class MessageAdapter extends BaseAdapter {
	final MessageFragment fragment;

	MessageAdapter(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// The count follows chatUsers as it is now, so it is 0 between clear() and initData().
		return fragment.chatUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.chatUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position stands in for the id, so an id names a row, not a chat user, and can point
		// to someone else after a reload.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled in full, badge visibility included, so nothing from the user
		// it showed before is left on it.
		View view = convertView;
		if (view == null)
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.message_list_item, null);
		ChatUser u = fragment.chatUsers.get(position);
		((AvatarView) view.findViewById(R.id.iv_avatar)).setAvatarUrl(u.getAvatar());
		((TextView) view.findViewById(R.id.tv_name)).setText(u.getUsername());
		((TextView) view.findViewById(R.id.tv_content)).setText(u.getContent());
		((TextView) view.findViewById(R.id.tv_time)).setText(DateUtils.formatMinute(u.getTime()));
		TextView count = (TextView) view.findViewById(R.id.tv_count);
		count.setText(String.valueOf(u.getNewCount()));
		// A count of 0 hides the badge; a count of 3 shows it with "3".
		count.setVisibility(u.getNewCount() > 0 ? View.VISIBLE : View.GONE);
		return view;
	}
}
