/*
 * Delivers a pushed message on the looper thread this handler was built on. It goes first to the
 * push manager's listeners, then out as an app-wide MESSAGE_RECEIVED broadcast.
 */
package com.evdatra.app.message.client.android.handler;

import android.os.Handler;
import android.os.Message;

import com.evdatra.app.XYApplication;
import com.evdatra.app.commons.BroadcastUtils;
import com.evdatra.app.message.client.android.vo.PushMessage;

/**
 * 推送来消息后的处理
 */
class PushHandler extends Handler {
	final PushMessageHandler messageHandler;

	PushHandler(PushMessageHandler pushMessageHandler) {
		this.messageHandler = pushMessageHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be a PushMessage, or the cast fails.
		messageHandler.pushManager.dispatchMessage((PushMessage) msg.obj);
		BroadcastUtils.sendBroadcast(XYApplication.getInstance(),
				PushMessage.MESSAGE_RECEIVED, (PushMessage) msg.obj);
		super.handleMessage(msg);
	}
}
