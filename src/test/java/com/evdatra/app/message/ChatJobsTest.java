/*
 * End-to-end chat tests, started from the launcher against StubServer's HTTP API and push server.
 * alice (uid 1) logs in through the app; bob (2) and carol (3) act by calling the server's API
 * directly. Most tests open the 消息 tab, wait until the push channel has pulled the stored
 * messages, then drive the conversation list, the chat screen or its settings screen; the last
 * test checks the channel's background delivery, notifications and reconnects. Replies arrive on
 * other threads while the main looper only runs when idled, so every check on them goes through
 * waitFor.
 */
package com.evdatra.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatra.app.AppSettings;
import com.evdatra.app.AppTestBase;
import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.message.client.android.PushManager;
import com.evdatra.app.message.client.handler.MessageHandler;
import com.evdatra.app.message.client.packet.Message;
import com.evdatra.app.message.client.util.Md5Util;
import com.evdatra.app.ui.activity.ChatActivity;
import com.evdatra.app.ui.activity.ChatSettingActivity;
import com.evdatra.app.ui.activity.MainActivity;
import com.evdatra.app.ui.activity.TopicDetailActivity;
import com.evdatra.app.ui.fragment.MessageFragment;
import com.evdatra.app.vo.ChatMessage;
import com.evdatra.app.vo.ChatUser;
import com.evdatra.app.vo.TypeData;
import com.evdatra.app.vo.User;
import com.evdatra.stub.server.PushServer;
import com.markmao.pulltorefresh.widget.XListView;
import com.xiangyashequ.app.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Issue 8's jobs, from the launcher, against the stand-in server and its push server. */
public class ChatJobsTest extends AppTestBase {

	/**
	 * Set by messageTab; chatScreen keeps the controller, so a test can later run the chat through
	 * pause, stop and destroy.
	 */
	private MainActivity main;
	private ActivityController<ChatActivity> chatScreen;

	@After
	public void logout() {
		// JUnit runs this before the base class's logOut, which then waits for API calls and
		// clears the user again.
		XYApplication.getInstance().setLoginUser(null); // closes this app's push channel
	}

	/** An API action as another user, through the stand-in's HTTP API (as that user's app would call it). */
	static String api(long uid, String action, String form) throws Exception {
		// Registers the token "chat-test-<uid>" in the server's token map, so the request counts
		// as that user; the map is shared with the server, hence the lock.
		String token = "chat-test-" + uid, ts = String.valueOf(System.currentTimeMillis());
		synchronized (server) {
			server.tokens.put(token, uid);
		}
		// "Msg/send" splits into the controller Msg and the action send.
		String[] ca = action.split("/");
		// The sign is the MD5 of the server's apiKey, the device value "t" and the timestamp, the
		// same values the query carries.
		URL url = new URL("http://default-host.example/index.php?m=Api&c=" + ca[0] + "&a=" + ca[1] + "&device=t&timestamp="
				+ ts + "&sign=" + Md5Util.md5(server.apiKey + "t" + ts) + "&token=" + token);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// setDoOutput makes the request a POST; getInputStream then sends the form and waits for
		// the reply.
		c.getOutputStream().write(form.getBytes("UTF-8"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			// Copies the body 4096 bytes at a time until read reports the end.
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		}
		// The raw JSON reply, e.g. one containing "code":403 when the receiver has rejected the
		// sender.
		return out.toString("UTF-8");
	}

	static String send(long from, long to, String content) throws Exception {
		// The content is URL-encoded, so Chinese text and characters such as & survive the form.
		return api(from, "Msg/send", "uid=" + to + "&content=" + URLEncoder.encode(content, "UTF-8"));
	}

	/**
	 * Index among all adapter items of the first ChatUser with that name, or -1; other items are
	 * skipped. Row 0 never holds a user here, so the top conversation is row 1.
	 */
	static int rowOf(ListView list, String name) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof ChatUser && name.equals(((ChatUser) a.getItem(i)).getUsername())) return i;
		return -1;
	}

	/** alice logs in, opens the 消息 tab and waits until the channel has fetched bob's stored message. */
	private XListView messageTab() {
		login("alice", "alice123");
		main = startMain();
		main.findViewById(R.id.btn_msg).performClick();
		idle();
		XListView list = main.findViewById(R.id.msg_list);
		MessageService store = XYApplication.getInstance().getMessageService();
		// The mid of alice's last stored message on the server; reduce((x, y) -> y) keeps the
		// final element, and get() throws if there is none.
		long last = Long.parseLong(server.messagesAfter(1, 0).stream().reduce((x, y) -> y).get().get("mid"));
		waitFor(() -> store.getLastMid() >= last && rowOf(list, "bob") > 0); // the channel fetched the stored ones
		return list;
	}

	/** Taps that user's row and starts the chat the tap asks for. */
	private ChatActivity openChat(XListView list, String name) {
		int row = rowOf(list, name);
		// The view is built fresh from the adapter, and row is passed as both position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// Robolectric records the started intent instead of launching it, so the chat is built
		// from it by hand.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
		// setup runs the activity through create, start and resume, as a real launch would.
		chatScreen = Robolectric.buildActivity(ChatActivity.class, intent).setup();
		return chatScreen.get();
	}

	@Test
	public void conversationListShowsUsersMovesNewOnesUpAndOpensTheChat() throws Exception {
		XListView list = messageTab();
		MessageService store = XYApplication.getInstance().getMessageService();
		// carol's unread count if she is listed already, else 0, so the test holds either way.
		int before = rowOf(list, "carol") < 0 ? 0 : ((ChatUser) list.getAdapter().getItem(rowOf(list, "carol"))).getNewCount();

		send(3, 1, "carol 的新消息");
		// A new message moves carol to the top user row.
		waitFor(() -> rowOf(list, "carol") == 1);
		ChatUser carol = (ChatUser) list.getAdapter().getItem(1);
		assertEquals("carol 的新消息", carol.getContent());
		// E.g. 2 unread become 3, and the row's badge shows "3".
		assertEquals(before + 1, carol.getNewCount());
		TextView count = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_count);
		assertEquals(String.valueOf(before + 1), count.getText().toString());

		store.clearUnreadCount(3); // pull to refresh reloads from the store
		list.autoRefresh();
		// Advances the paused looper's clock by 1 s, so the refresh's delayed work runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(0, ((ChatUser) list.getAdapter().getItem(rowOf(list, "carol"))).getNewCount());

		// the page's view made again lists each user once
		int rows = list.getAdapter().getCount();
		// Rebuilding the page's view must not list any user twice.
		remakePageView(main, MessageFragment.class);
		XListView again = main.findViewById(R.id.msg_list);
		assertEquals(rows, again.getAdapter().getCount());

		ChatActivity chat = openChat(again, "carol");
		assertEquals("carol", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
		// Opening the chat records uid 3 as the current chat user.
		assertEquals(3, store.getCurrentChatUser());
		chatScreen.pause().stop().destroy(); // left: carol's chat is no longer the open one
		assertEquals(0, store.getCurrentChatUser());
	}

	@Test
	public void chatShowsPagesSendsReceivesAndOpensReplies() throws Exception {
		XListView list = messageTab();
		MessageService store = XYApplication.getInstance().getMessageService();
		// 25 chat messages plus a reply notice give 26, more than one page, so the chat opens with
		// exactly PAGE_SIZE rows.
		for (int i = 0; i < 25; i++) store.saveMessage(message(2, "第" + i + "条", "chat", ""));
		store.saveMessage(message(2, "回复了你的帖子", "reply", "1"));
		ChatActivity chat = openChat(list, "bob");
		ListView lv = chat.findViewById(R.id.listview);
		assertEquals(MessageService.PAGE_SIZE, lv.getAdapter().getCount());
		chat.onRefresh(); // pull down: the page before the oldest shown
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(lv.getAdapter().getCount() > MessageService.PAGE_SIZE);
		// Opening bob's chat clears his unread count.
		assertEquals(0, store.getChatUser(2).getNewCount());

		EditText et = chat.findViewById(R.id.et_content);
		chat.findViewById(R.id.btn_send).performClick();
		// Empty content is refused with a toast, and nothing is sent.
		assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
		// new char[1001] holds 1001 NUL chars; replace turns them into 1001 copies of 长, one over
		// the limit, refused with a dialog.
		et.setText(new String(new char[1001]).replace('\0', '长'));
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals("消息内容不能多于1000字", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		et.setText("周末见");
		chat.findViewById(R.id.btn_send).performClick();
		int n = lv.getAdapter().getCount();
		ChatMessage mine = (ChatMessage) lv.getAdapter().getItem(n - 1);
		assertEquals(0, mine.getStatus()); // sending
		// The input is cleared as soon as the message is queued.
		assertEquals("", et.getText().toString());
		// Status turns 1 once the server has taken it; the server then holds it with sender 1.
		waitFor(() -> mine.getStatus() == 1);
		assertTrue(server.messagesAfter(2, 0).stream().anyMatch(m -> "周末见".equals(m.get("content")) && "1".equals(m.get("sender"))));

		send(2, 1, "好的，不见不散"); // bob answers while the chat is open
		waitFor(() -> lv.getAdapter().getCount() == n + 1);
		assertEquals("好的，不见不散", ((ChatMessage) lv.getAdapter().getItem(n)).getContent());
		// bob's answer lands in the open chat, so it adds no unread count.
		assertEquals(0, store.getChatUser(2).getNewCount());

		// a backlog after a reconnect, a sent message and a burst show in the order they were sent
		List<String> sent = new ArrayList<>();
		// With the channel down, ten messages pile up on the server; after connect the backlog
		// arrives, making n + 11 rows.
		PushManager.getConnectionManager().disconnect();
		for (int i = 0; i < 10; i++) {
			send(2, 1, "积压" + i);
			sent.add("积压" + i);
		}
		PushManager.getConnectionManager().connect();
		waitFor(() -> lv.getAdapter().getCount() == n + 11);
		et.setText("收到");
		chat.findViewById(R.id.btn_send).performClick();
		sent.add("收到");
		// Row n + 11 is alice's own message, sent after the backlog.
		ChatMessage ack = (ChatMessage) lv.getAdapter().getItem(n + 11);
		waitFor(() -> ack.getStatus() == 1);
		for (int i = 0; i < 10; i++) {
			send(2, 1, "连发" + i);
			sent.add("连发" + i);
		}
		// n + 22 = 1 answer + 10 backlog + 1 own + 10 burst.
		waitFor(() -> lv.getAdapter().getCount() == n + 22);
		// Rows n + 1 to n + 21 are the 21 sent in this part, in send order.
		assertEquals(sent, contents(lv).subList(n + 1, n + 22));
		// The list row ends showing the last burst message.
		waitFor(() -> "连发9".equals(((ChatUser) list.getAdapter().getItem(rowOf(list, "bob"))).getContent()));
		Map<String, String> last = server.messagesAfter(1, 0).get(server.messagesAfter(1, 0).size() - 1);
		// The row's time is the same number as the server's time for alice's last message.
		assertEquals(Long.parseLong(last.get("time")), ((ChatUser) list.getAdapter().getItem(rowOf(list, "bob"))).getTime());
		ListView reopened = openChat(list, "bob").findViewById(R.id.listview);
		// A fresh chat shows one page: the last 20 of the 21 sent, so 积压0 falls onto the previous
		// page.
		assertEquals(sent.subList(1, 21), contents(reopened));

		// Taps the content of the first reply notice, stored with params "1".
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if ("reply".equals(((ChatMessage) lv.getAdapter().getItem(i)).getType())) {
				lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_content).performClick();
				break;
			}
		}
		// The tap starts the topic screen with tid 1, taken from params.
		Intent topic = shadowOf(chat).getNextStartedActivity();
		assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals(1L, topic.getLongExtra("tid", 0));

		api(3, "Msg/reject", "uid=1&type=1"); // carol rejects alice: the server's message shows
		// The finally block turns carol's reject off again, so the setting does not stay on the
		// server after a failure.
		try {
			User carol = new User();
			carol.setUid(3);
			carol.setUsername("carol");
			// Opens a chat from a User built with only uid and name, passed as the "user" extra.
			ChatActivity chat2 = Robolectric.buildActivity(ChatActivity.class,
					new Intent(chat, ChatActivity.class).putExtra("user", carol)).setup().get();
			ListView lv2 = chat2.findViewById(R.id.listview);
			((EditText) chat2.findViewById(R.id.et_content)).setText("在吗");
			chat2.findViewById(R.id.btn_send).performClick();
			ChatMessage refused = (ChatMessage) lv2.getAdapter().getItem(lv2.getAdapter().getCount() - 1);
			// Status 2 marks the refused send; the text stays in the input, and the server's
			// message shows in a dialog.
			waitFor(() -> refused.getStatus() == 2);
			assertEquals("在吗", ((EditText) chat2.findViewById(R.id.et_content)).getText().toString());
			assertEquals("对方已设置拒绝接收你的消息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		} finally {
			api(3, "Msg/reject", "uid=1&type=0");
		}
	}

	@Test
	public void chatSettingsToggleRejectAndDelete() throws Exception {
		XListView list = messageTab();
		MessageService store = XYApplication.getInstance().getMessageService();
		ChatActivity chat = openChat(list, "bob");
		// btn_right opens the settings screen with bob's uid 2.
		chat.findViewById(R.id.btn_right).performClick();
		Intent intent = shadowOf(chat).getNextStartedActivity();
		assertEquals(2L, intent.getLongExtra("uid", 0));
		ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, intent).setup().get();
		// Waits until the settings screen has fetched the reject list and saved it in preferences.
		waitFor(() -> PrefUtils.getString("reject_msg_users_1") != null); // the screen's reject list has come

		// Muting bob is stored on his ChatUser.
		settings.findViewById(R.id.chat_notify).performClick();
		assertTrue(store.getChatUser(2).isStopNotify());

		settings.findViewById(R.id.msg_receive).performClick(); // off: alice rejects bob
		waitFor(() -> server.users.get(1L).rejects.contains(2L));
		// The server now refuses bob's messages with code 403.
		assertTrue(send(2, 1, "还在吗").contains("\"code\":403"));
		// A second tap turns receiving back on.
		settings.findViewById(R.id.msg_receive).performClick();
		waitFor(() -> !server.users.get(1L).rejects.contains(2L));

		// Deleting the history empties the store and the open chat's list; idle lets the cleared
		// list reach the adapter.
		settings.findViewById(R.id.rl_del_msgs).performClick();
		assertEquals("聊天记录删除成功", ShadowToast.getTextOfLatestToast());
		idle();
		assertTrue(store.getMessages(2, Integer.MAX_VALUE).isEmpty());
		assertEquals(0, ((ListView) chat.findViewById(R.id.listview)).getAdapter().getCount());

		// Deleting the contact closes both screens and removes bob from the store and the list.
		settings.findViewById(R.id.rl_del_user).performClick();
		assertEquals("联系人删除成功", ShadowToast.getTextOfLatestToast());
		idle();
		assertTrue(settings.isFinishing());
		assertTrue(chat.isFinishing());
		assertNull(store.getChatUser(2));
		assertEquals(-1, rowOf(list, "bob"));
	}

	@Test
	public void channelReceivesInBackgroundAnswersAndReconnects() throws Exception {
		login("alice", "alice123");
		XYApplication app = XYApplication.getInstance();
		PushServer push = server.pushServer();
		MessageService store = app.getMessageService();
		// The device id is saved in preferences after login, off the main thread, so the test
		// waits for it.
		waitFor(() -> app.getSharedPreferences("user_login_info_storage", 0).getString("deviceId", null) != null);
		String device = app.getSharedPreferences("user_login_info_storage", 0).getString("deviceId", null);
		waitFor(() -> push.isOnline(device) && store.getLastMid() >= 2); // logged in, stored messages fetched

		// bob is online on his own channel
		List<Message> bobGot = new CopyOnWriteArrayList<>();
		// bob runs his own MessageClient on the same push port.
		MessageClient bob = new MessageClient("127.0.0.1", null, null, server.pushPort(), 5);
		// Keeps only push messages; the list is thread-safe because the client's thread fills it.
		bob.addHandler(new MessageHandler() {
			public String getType() {
				return Message.TYPE_PUSH;
			}

			public void handle(Message message) {
				bobGot.add(message);
			}
		});
		// Registering chat-test-2 makes bob's login count as uid 2.
		synchronized (server) {
			server.tokens.put("chat-test-2", 2L);
		}
		bob.login("bob-device", "chat-test-2");
		bob.connect();
		try {
			waitFor(() -> push.isOnline("bob-device"));
			// With msg_notify on and no chat open, bob's message raises notification 2 showing its
			// text.
			AppSettings.getInstance().put("msg_notify", true);
			send(2, 1, "在吗？");
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			waitFor(() -> shadowOf(nm).getNotification(2) != null
					&& "在吗？".equals(shadowOf(nm).getNotification(2).extras.getCharSequence(Notification.EXTRA_TEXT).toString()));

			Map<String, Object> answer = new HashMap<>();
			answer.put("uid", 2L);
			answer.put("content", "在的");
			// alice answers through the app's API client, and the result is ignored; the server
			// then pushes it to bob's channel.
			ApiClient.sendRequest("Msg", "send", answer, new ResultCallback<TypeData<Long>>() {
				public void onComplete(TypeData<Long> result) {
				}
			});
			waitFor(() -> bobGot.stream().anyMatch(m -> "在的".equals(m.getContent())));
		} finally {
			// In finally, so bob's client stops even when a check fails.
			bob.logout();
		}

		// keep-alive alarm: a dead channel is found and reconnected
		PushManager.getConnectionManager().disconnect();
		waitFor(() -> !push.isOnline(device));
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The keep-alive alarm repeats every 300000 ms (five minutes).
		assertEquals(300000, shadowOf(am).peekNextScheduledAlarm().interval);
		// Firing it by hand finds the dead channel and reconnects it.
		shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
		waitFor(() -> push.isOnline(device));

		// lost connection: reconnects after the backoff
		push.dropConnections();
		// The server dropped the channel; the app reconnects on its own after its backoff, within
		// waitFor's 15 s.
		assertFalse(push.isOnline(device));
		waitFor(() -> push.isOnline(device));

		// network change: gone closes the channel, back reconnects (the first, sticky broadcast is skipped)
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept, so it can be restored later.
		NetworkInfo network = cm.getActiveNetworkInfo();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		// With no active network, the channel closes.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> !push.isOnline(device));
		// Restoring the network reconnects the channel.
		shadowOf(cm).setActiveNetworkInfo(network);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> push.isOnline(device));
	}

	/**
	 * The content of each chat row, in list order.
	 */
	static List<String> contents(ListView lv) {
		List<String> list = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) list.add(((ChatMessage) lv.getAdapter().getItem(i)).getContent());
		return list;
	}

	/**
	 * Builds a message from that user as already received (status 1, time now), to store directly
	 * without the server.
	 */
	static ChatMessage message(long uid, String content, String type, String params) {
		ChatMessage m = new ChatMessage();
		m.setUid(uid);
		m.setContent(content);
		m.setType(type);
		m.setParams(params);
		m.setStatus(1);
		m.setTime(System.currentTimeMillis());
		return m;
	}
}
