/*
 * Opens a screen for a tapped chat message. The message comes from the clicked view's tag. A
 * "reply" type starts the topic detail screen and a "link" type starts the web view screen, both
 * from the adapter's mContext. A null message, an empty type or any other type does nothing.
 */
package com.evdatra.app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.evdatra.app.commons.ParamUtils;
import com.evdatra.app.commons.StringUtils;
import com.evdatra.app.ui.activity.TopicDetailActivity;
import com.evdatra.app.ui.activity.WebViewActivity;
import com.evdatra.app.vo.ChatMessage;

class ChatItemClickListener implements View.OnClickListener {

	final ChatAdapter adapter;

	ChatItemClickListener(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// The tag must be a ChatMessage or null; any other object makes this cast throw.
		ChatMessage message = (ChatMessage) view.getTag();
		if (message != null) {
			String type = message.getType();
			if (StringUtils.isNotEmpty(type)) {

				if (type != null && type.equals("reply")) {
					Intent intent = new Intent();
					intent.setClass(adapter.mContext, TopicDetailActivity.class);
					// The topic id comes from the message params, with 0 passed to
					// ParamUtils.getLong as the fallback.
					intent.putExtra("tid",
							ParamUtils
									.getLong(message.getParams(), 0L));
					adapter.mContext.startActivity(intent);
				} else if (type != null && type.equals("link")) {
					Intent intent = new Intent();
					intent.setClass(adapter.mContext, WebViewActivity.class);
					intent.putExtra("link", String.valueOf(message.getParams()));
					adapter.mContext.startActivity(intent);
				}
			}
		}
	}
}
