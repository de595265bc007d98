/*
 * Turns each incoming push Message into a PushMessage and stores its chat message and chat user
 * through the application's MessageService. It then passes the PushMessage to PushHandler as
 * message 0 and may post a system notification. The steps run in that order: store, dispatch, then
 * decide whether to notify. On the ConnectListener side, a successful connect asks the PushManager
 * to check for new messages, and connect failures and errors are ignored.
 */
package com.evdatra.app.message.client.android.handler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.evdatra.app.AppSettings;
import com.evdatra.app.XYApplication;
import com.evdatra.app.commons.AppUtils;
import com.evdatra.app.message.MessageService;
import com.evdatra.app.message.client.android.PushManager;
import com.evdatra.app.message.client.android.vo.PushMessage;
import com.evdatra.app.message.client.core.util.UidParser;
import com.evdatra.app.message.client.handler.ConnectListener;
import com.evdatra.app.message.client.handler.MessageHandler;
import com.evdatra.app.message.client.packet.Message;
import com.evdatra.app.ui.activity.MainActivity;
import com.evdatra.app.vo.ChatUser;

import java.util.Map;

/**
 * 推送消息：存入本地（消息和聊天用户、未读数），在主线程交给 PushHandler，按设置发通知。
 * 每次连上（含重连）都检查一次新消息。
 */
public class PushMessageHandler implements MessageHandler, ConnectListener {

	public PushManager pushManager;

	/** 在创建者（主线程）的 looper 上 */
	private final Handler handler = new PushHandler(this);

	public PushMessageHandler(PushManager pushManager) {
		this.pushManager = pushManager;
	}

	@Override
	public String getType() {
		return Message.TYPE_PUSH;
	}

	@Override
	public void handle(Message message) {
		Map<String, String> p = message.getParams();
		PushMessage push = new PushMessage();
		// mid and time go through parseUid, so a missing or non-numeric value becomes 0 instead of
		// throwing. The other fields are copied as raw strings and may be null.
		push.setMid(UidParser.parseUid(p.get("mid")));
		push.setContent(p.get("content"));
		push.setTime(UidParser.parseUid(p.get("time")));
		push.setSender(p.get("sender"));
		push.setSenderName(p.get("senderName"));
		push.setParams(p.get("params"));
		push.setPush_type(p.get("push_type"));
		push.setUser(p.get("user"));

		MessageService service = XYApplication.getInstance().getMessageService();
		service.saveMessage(push.getChatMessage());
		service.saveChatUser(push.getChatUser());
		// The message carries what 0 and the PushMessage as obj. It is delivered later on the
		// handler's looper, not inside this call.
		handler.sendMessage(handler.obtainMessage(0, push));

		if (shouldNotify(push, service))
			notify(push);
	}

	/** 对话正开着、消息提醒关了、回帖提醒关了（回帖消息）、或该对话停了提醒时不通知 */
	boolean shouldNotify(PushMessage push, MessageService service) {
		Context context = XYApplication.getInstance();
		// A non-numeric sender gives uid 0, which is then compared and looked up like any other
		// id.
		long uid = UidParser.parseUid(push.getSender());
		if (service.getCurrentChatUser() == uid && AppUtils.isAppInForeground(context))
			return false;
		AppSettings settings = AppSettings.getInstance();
		if (!settings.isEnabled("msg_notify"))
			return false;
		if ("reply".equals(push.getPush_type()) && !settings.isEnabled("topic_reply_notify"))
			return false;
		ChatUser chatUser = service.getChatUser(uid);
		// A sender with no stored ChatUser counts as allowing notifications.
		return chatUser == null || !chatUser.isStopNotify();
	}

	/** 每个发送者一条通知，点开进入消息页 */
	private void notify(PushMessage push) {
		Context context = XYApplication.getInstance();
		// The long uid is cast to int, which keeps its low 32 bits, so 4294967297 becomes 1. The
		// same id serves as the notification id and as the PendingIntent request code.
		int id = (int) UidParser.parseUid(push.getSender());
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("msg", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// A separate request code per sender gives each sender its own PendingIntent, and
		// FLAG_UPDATE_CURRENT refreshes its extras. Notifying again with the same id replaces that
		// sender's earlier notification.
		PendingIntent pi = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification n = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(push.getSenderName())
				.setContentText(push.getContent())
				.setTicker(push.getSenderName() + "：" + push.getContent())
				.setWhen(push.getTime())
				.setAutoCancel(true)
				.setContentIntent(pi)
				.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, n);
	}

	@Override
	public void onConnected() {
		pushManager.checkNewMessage();
	}

	@Override
	public void onConnectFailed(Throwable e) {
	}

	@Override
	public void onConnectError(Throwable e) {
	}
}
