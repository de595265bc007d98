/*
 * Tests the push message client over a real loopback socket. A Peer plays the server: it accepts
 * one connection and writes HTTP-style frames (status line, Type and Content-Length headers, UTF-8
 * body) built by frame and join, sometimes cut at arbitrary byte offsets. A Recorder, registered
 * as both handler and connect listener, collects what the client delivers. connect must add the
 * handler, start the client, accept on the peer and then wait for onConnected, in that order, so
 * the peer's socket exists before any write. The last two tests call PushMessageHandler and
 * BackoffReconnector directly, without a socket.
 */
package com.evdatra.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evdatra.app.AppSettings;
import com.evdatra.app.AppTestBase;
import com.evdatra.app.XYApplication;
import com.evdatra.app.commons.BroadcastUtils;
import com.evdatra.app.message.client.android.PushManager;
import com.evdatra.app.message.client.android.handler.BackoffReconnector;
import com.evdatra.app.message.client.android.handler.PushMessageHandler;
import com.evdatra.app.message.client.exception.WrappedException;
import com.evdatra.app.message.client.handler.ConnectListener;
import com.evdatra.app.message.client.handler.MessageHandler;
import com.evdatra.app.message.client.packet.Message;
import com.evdatra.app.message.client.util.MapParser;
import com.evdatra.app.message.client.util.MessageSender;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The rules the chat jobs rest on: framing, req_code matching, routing by type, the store, notifications, backoff. */
public class PushChannelTest extends AppTestBase {

	/** The server end of one connection, written to in whatever pieces a test likes. */
	static class Peer implements AutoCloseable {
		/**
		 * Port 0 lets the system pick a free port, which tests read back through getLocalPort; the
		 * backlog of one suits the single client each test connects.
		 */
		final ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Socket socket;

		Peer() throws IOException {
		}

		void accept() throws IOException {
			// accept gives up after 5 s, so a client that never connects fails the test with a
			// timeout instead of hanging it.
			listener.setSoTimeout(5000);
			socket = listener.accept();
		}

		/**
		 * Each part is flushed and followed by a 30 ms pause, so the client is likely to receive
		 * it in a separate read; this is what makes split frames reach it in pieces.
		 */
		void write(byte[]... parts) throws Exception {
			for (byte[] p : parts) {
				socket.getOutputStream().write(p);
				socket.getOutputStream().flush();
				Thread.sleep(30);
			}
		}

		/** The body of the next client frame. */
		String read() throws IOException {
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			// Reads byte by byte until the last four bytes are CR LF CR LF; last keeps them packed
			// into one int, so after '\r','\n','\r','\n' it equals 0x0d0a0d0a.
			for (int last = 0; last != 0x0d0a0d0a;) {
				int c = in.read();
				head.write(c);
				last = (last << 8) | c;
			}
			String h = head.toString("US-ASCII");
			int i = h.indexOf("Content-Length: ");
			// The length is the text between the 16 characters of "Content-Length: " and the next
			// CRLF; a head without that header gives an empty body.
			byte[] body = new byte[i < 0 ? 0 : Integer.parseInt(h.substring(i + 16, h.indexOf("\r\n", i)))];
			// read may return fewer bytes than asked for, so it loops until the body is full.
			for (int n = 0; n < body.length;) n += in.read(body, n, body.length - n);
			return new String(body, StandardCharsets.UTF_8);
		}

		public void close() throws IOException {
			// socket is still null if accept was never reached.
			if (socket != null) socket.close();
			listener.close();
		}
	}

	/**
	 * Content-Length counts UTF-8 bytes, not characters, so a body of two Chinese characters gives
	 * 6; the head itself is pure ASCII.
	 */
	static byte[] frame(String type, String body) {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		byte[] h = ("HTTP/1.1 200 OK\r\nType: " + type + "\r\nContent-Length: " + b.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
		// copyOf pads the head with zeros to the full frame length, and the body bytes then
		// overwrite that zero tail.
		byte[] f = Arrays.copyOf(h, h.length + b.length);
		System.arraycopy(b, 0, f, h.length, b.length);
		return f;
	}

	static byte[] join(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) out.write(p, 0, p.length);
		return out.toByteArray();
	}

	/** Records the messages of one type and the connects. */
	static class Recorder implements MessageHandler, ConnectListener {
		final String type;
		/**
		 * Both fields are polled by waitFor on the test thread while the client may set them from
		 * its own thread, hence the copy-on-write list and the volatile flag.
		 */
		final List<Message> messages = new CopyOnWriteArrayList<>();
		volatile boolean connected;

		Recorder(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}

		public void handle(Message message) {
			messages.add(message);
		}

		public void onConnected() {
			connected = true;
		}

		public void onConnectFailed(Throwable e) {
		}

		public void onConnectError(Throwable e) {
		}
	}

	static MessageClient connect(MessageClient client, Peer peer, Recorder r) throws IOException {
		client.addHandler(r);
		client.connect();
		peer.accept();
		// Waiting for onConnected means later writes and requests go to an established connection
		// rather than racing the handshake.
		waitFor(() -> r.connected);
		return client;
	}

	@Test
	public void framesSplitOrJoinedAcrossReadsAreEachDeliveredOnce() throws Exception {
		try (Peer peer = new Peer()) {
			Recorder r = new Recorder("t");
			connect(new MessageClient("127.0.0.1", null, null, peer.listener.getLocalPort(), 5), peer, r);
			byte[] one = frame("t", "{\"type\":\"t\",\"content\":\"你好，分段\"}");
			// The body ends with 段 (three UTF-8 bytes) then a quote and a brace, so cutting four
			// bytes from the end leaves one byte of 段 in the middle piece and two in the last;
			// decoding each piece on its own would corrupt the character.
			int cut = one.length - 4; // inside the last Chinese character
			// Three writes: the first 10 bytes of the status line, the rest of the head with most
			// of the body, then the last 4 bytes.
			peer.write(Arrays.copyOfRange(one, 0, 10), Arrays.copyOfRange(one, 10, cut), Arrays.copyOfRange(one, cut, one.length));
			String big = new String(new char[1500]).replace('\0', 'x');
			byte[] three = frame("t", "{\"type\":\"t\",\"content\":\"c\"}");
			// This write carries two whole frames plus the first 20 bytes of the third; the next
			// write completes the third, and the 1500-character frame follows separately.
			peer.write(join(frame("t", "{\"type\":\"t\",\"content\":\"a\"}"), frame("t", "{\"type\":\"t\",\"content\":\"b\"}"),
					Arrays.copyOf(three, 20)), Arrays.copyOfRange(three, 20, three.length),
					frame("t", "{\"type\":\"t\",\"content\":\"" + big + "\"}"));
			// Five messages: the split frame, a, b, c and the long one.
			waitFor(() -> r.messages.size() == 5);
			List<String> got = new ArrayList<>();
			for (Message m : r.messages) got.add(m.getContent());
			// Sorting makes the check independent of delivery order; ASCII letters sort before CJK
			// characters, so the long x string lands between c and the Chinese content.
			Collections.sort(got);
			assertEquals(Arrays.asList("a", "b", "c", big, "你好，分段"), got);
		}
	}

	@Test
	public void repliesCompleteTheWaitingRequestByReqCodeElseItTimesOut() throws Exception {
		try (Peer peer = new Peer()) {
			MessageClient client = connect(new MessageClient("127.0.0.1", null, null, peer.listener.getLocalPort(), 5),
					peer, new Recorder("none"));
			Thread server = new Thread(() -> {
				try {
					Map<String, String> req = MapParser.parse(peer.read());
					long code = Long.parseLong(req.get("req_code"));
					// The first reply carries a req_code that differs from the request's (code +
					// 7), so sendAndWait must skip it and complete only on the matching reply that
					// follows.
					peer.write(frame("res", "{\"type\":\"res\",\"req_code\":\"" + (code + 7) + "\",\"content\":\"other\"}"),
							frame("res", "{\"type\":\"res\",\"req_code\":\"" + code + "\",\"content\":\"mine\"}"));
					peer.read(); // the second request goes unanswered
					assertEquals("", peer.read()); // the empty liveness probe gets an empty frame back
					peer.write(frame("", ""));
				} catch (Exception e) {
					// Wrapping ends the server thread; its failure then shows only through the
					// test thread's own assertions failing or timing out.
					throw new RuntimeException(e);
				}
			});
			server.start();
			Message request = new Message();
			request.setType(Message.TYPE_HEARTBEAT);
			assertEquals("mine", client.sendAndWait(request, 5000).getContent());

			Message unanswered = new Message();
			unanswered.setType(Message.TYPE_HEARTBEAT);
			long start = System.currentTimeMillis();
			try {
				client.sendAndWait(unanswered, 300);
				fail();
			} catch (WrappedException expected) {
				// The WrappedException must come after at least the full 300 ms wait, not earlier.
				assertTrue(System.currentTimeMillis() - start >= 300);
			}
			// This is the empty probe the server thread reads third and answers with an empty
			// frame; send must report true.
			assertTrue(MessageSender.send(client));
			server.join(5000);
		}
	}

	@Test
	public void framesAreRoutedByTypeAndPushesCountAsUnread() throws Exception {
		XYApplication app = XYApplication.getInstance();
		AtomicInteger received = new AtomicInteger();
		BroadcastUtils.register(app, new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				received.incrementAndGet();
			}
		}, new String[] { "message_received" });
		try (Peer peer = new Peer()) {
			// The instance is discarded; the tests reach its connection through the static
			// getConnectionManager.
			new PushManager(app, "127.0.0.1", null, null, peer.listener.getLocalPort(), 5);
			Recorder r = new Recorder("none");
			connect(PushManager.getConnectionManager(), peer, r);

			peer.write(frame("idel", "{\"type\":\"idel\"}"));
			assertEquals("", peer.read()); // an idle check is answered with the empty message
			// The other frame has no handler of its type, and the two pushes come from sender 7
			// with mids 11 and 12.
			peer.write(frame("other", "{\"type\":\"other\",\"sender\":\"7\"}"), frame("push", push(7, 11, "chat")),
					frame("push", push(7, 12, "chat")));
			MessageService store = app.getMessageService();
			// One message_received broadcast per push, none for the other frame, so exactly 2.
			waitFor(() -> received.get() == 2);
			assertEquals(2, store.getChatUser(7).getNewCount());
			// The store keeps the highest mid seen, here 12, and counts both pushes as unread for
			// sender 7.
			assertEquals(12, store.getLastMid());
			// The recorder's type matches none of the frames sent, so nothing reaches it.
			assertTrue(r.messages.isEmpty());
		}
	}

	static String push(long sender, long mid, String pushType) {
		return ("{\"type\":\"push\",\"mid\":\"" + mid + "\",\"content\":\"消息" + mid + "\",\"time\":\"" + System.currentTimeMillis()
				+ "\",\"sender\":\"" + sender + "\",\"senderName\":\"u" + sender + "\",\"params\":\"\",\"push_type\":\"" + pushType + "\"}");
	}

	@Test
	public void notificationsFollowTheSettingsAndTheOpenChat() throws Exception {
		XYApplication app = XYApplication.getInstance();
		// Port 1 is never connected to; handle is called directly, so only the manager's context
		// and settings matter.
		PushMessageHandler handler = new PushMessageHandler(new PushManager(app, "127.0.0.1", null, null, 1, 5));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AppSettings settings = AppSettings.getInstance();
		MessageService store = app.getMessageService();

		// Trace of the calls that follow: 7 (notify off) none, 8 shown, 9 (reply notify off) none,
		// 10 shown, 11 (its chat toggle off) none, 12 in the foreground none, 12 in the background
		// shown; that gives 3 notifications, with ids 8, 10 and 12.
		handler.handle(pushMessage(7, "chat")); // msg_notify off
		settings.put("msg_notify", true);
		handler.handle(pushMessage(8, "chat"));
		settings.put("topic_reply_notify", false);
		handler.handle(pushMessage(9, "reply"));
		settings.put("topic_reply_notify", true);
		handler.handle(pushMessage(10, "reply"));
		store.setChatToggle(11, false);
		handler.handle(pushMessage(11, "chat"));
		store.setCurrentChatUser(12);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(am).setProcesses(Collections.singletonList(process));
		handler.handle(pushMessage(12, "chat")); // its chat is open in the foreground
		// This changes the importance on the process record handed to the shadow above, so the
		// next call sees the app in the background.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		handler.handle(pushMessage(12, "chat")); // the app went to the background

		assertEquals(3, shadowOf(nm).size());
		assertNull(shadowOf(nm).getNotification(7));
		assertTrue(shadowOf(nm).getNotification(8) != null && shadowOf(nm).getNotification(10) != null
				&& shadowOf(nm).getNotification(12) != null);
	}

	static Message pushMessage(long sender, String pushType) {
		Message m = new Message();
		// The sender doubles as the mid, so each call builds a distinct push whose notification
		// can be looked up by that number.
		m.setParams(MapParser.parse(push(sender, sender, pushType)));
		return m;
	}

	@Test
	public void backoffWaitsOneTwoThenOneSecondAfterAConnectAndNotWithoutNetwork() throws Exception {
		List<Long> at = new CopyOnWriteArrayList<>();
		// reconnect only records the time, so no socket is opened and the waits between calls can
		// be measured.
		MessageClient client = new MessageClient("127.0.0.1", null, null, 1, 5) {
			@Override
			public void reconnect() {
				at.add(System.currentTimeMillis());
			}
		};
		BackoffReconnector backoff = new BackoffReconnector(client, XYApplication.getInstance());
		long start = System.currentTimeMillis();
		// Expected delays: a failure waits about 1 s, the following error about 2 s, onConnected
		// resets the delay, and the next failure waits about 1 s again.
		backoff.onConnectFailed(new IOException());
		backoff.onConnectError(new IOException());
		backoff.onConnected();
		backoff.onConnectFailed(new IOException());
		// Checked right after the calls return, so each callback must have waited and called
		// reconnect before returning.
		assertEquals(3, at.size());
		long[] waits = { at.get(0) - start, at.get(1) - at.get(0), at.get(2) - at.get(1) };
		assertTrue(Arrays.toString(waits), waits[0] >= 1000 && waits[0] < 1900 && waits[1] >= 2000 && waits[2] >= 1000 && waits[2] < 1900);

		ConnectivityManager cm = (ConnectivityManager) XYApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, onConnectError must neither reconnect nor sit through a
		// one-second wait.
		shadowOf(cm).setActiveNetworkInfo(null);
		backoff.onConnectError(new IOException());
		assertEquals(3, at.size());
		assertFalse(System.currentTimeMillis() - at.get(2) >= 1000);
	}
}
