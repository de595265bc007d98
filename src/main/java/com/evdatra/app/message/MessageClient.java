/*
 * Keeps one socket connection to the message server at a time and writes each Message as the body
 * of a request on it. Connection events and received frames arrive with their connection; those
 * from a connection that is no longer current are ignored, or that connection is closed. Received
 * frames are put back into arrival order, parsed into parameter maps and offered to each handler
 * whose type matches. sendAndWait registers a future under a request code before sending, and
 * either completeRequest or a dropped connection finishes it. After each connect, the stored
 * user's login is sent before listeners are told.
 */
package com.evdatra.app.message;

import com.evdatra.app.commons.ThreadPool;
import com.evdatra.app.message.client.exception.WrappedException;
import com.evdatra.app.message.client.future.ResultFuture;
import com.evdatra.app.message.client.handler.ClientLifecycle;
import com.evdatra.app.message.client.handler.ConnectListener;
import com.evdatra.app.message.client.handler.ConnectListenerDispatcher;
import com.evdatra.app.message.client.handler.IdleCheckHandler;
import com.evdatra.app.message.client.handler.MessageHandler;
import com.evdatra.app.message.client.handler.ResponseHandler;
import com.evdatra.app.message.client.http.HttpRequest;
import com.evdatra.app.message.client.http.HttpResponse;
import com.evdatra.app.message.client.http.connection.Connection;
import com.evdatra.app.message.client.http.connection.SocketConnection;
import com.evdatra.app.message.client.http.exception.ConnectionException;
import com.evdatra.app.message.client.http.listener.ConnectionEventListener;
import com.evdatra.app.message.client.http.listener.IncomingListener;
import com.evdatra.app.message.client.packet.Message;
import com.evdatra.app.message.client.packet.Packet;
import com.evdatra.app.message.client.util.MapParser;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 消息通道客户端：一条 SocketConnection 上发送 Message，收到的帧按 type 交给各 MessageHandler，
 * 带 req_code 的回复结束对应的 sendAndWait。连接建立后（重连也一样）先登录已登录的用户。
 */
public class MessageClient implements ConnectionEventListener, IncomingListener {

	private final String ip;
	private final String id;
	private final String password;
	private final int port;
	/** 心跳间隔（秒），也用作连接超时 */
	private final int heartbeat;

	/** 当前连接；断开或被替换的连接上的事件不再处理 */
	private volatile Connection connection;
	private volatile String deviceId;
	private volatile String user;

	private final List<ConnectListener> connectListeners = new CopyOnWriteArrayList<ConnectListener>();
	private final List<ClientLifecycle> lifecycleHandlers = new CopyOnWriteArrayList<ClientLifecycle>();
	private final List<MessageHandler> messageHandlers = new CopyOnWriteArrayList<MessageHandler>();
	/**
	 * Connection outcomes below are reported through this dispatcher, which is built with this
	 * client, rather than by looping over connectListeners here.
	 */
	private final ConnectListener dispatcher = new ConnectListenerDispatcher(this);

	/** 等待回复的请求，按 req_code；没有类型的请求（空消息）等在 -1 上 */
	private final Map<Long, ResultFuture<Message>> pending = new ConcurrentHashMap<Long, ResultFuture<Message>>();
	/**
	 * Generated codes start at 1 and only grow, so they never clash with the -1 key used for
	 * typeless messages.
	 */
	private final AtomicLong requestCodes = new AtomicLong();

	public MessageClient(String ip, String id, String password, int port, int heartbeat) {
		this.ip = ip;
		this.id = id;
		this.password = password;
		this.port = port;
		this.heartbeat = heartbeat;
		// The two handlers added here sit first in messageHandlers, so route offers each frame to
		// them before any handler registered later.
		messageHandlers.add(new ResponseHandler(this));
		messageHandlers.add(new IdleCheckHandler(this));
	}

	/** 按实现的接口登记：连接监听、消息处理、生命周期 */
	public void addHandler(Object handler) {
		// An object that implements several of these interfaces is added to each matching list; an
		// object that implements none is ignored.
		if (handler instanceof ConnectListener)
			connectListeners.add((ConnectListener) handler);
		if (handler instanceof MessageHandler)
			messageHandlers.add((MessageHandler) handler);
		if (handler instanceof ClientLifecycle)
			lifecycleHandlers.add((ClientLifecycle) handler);
	}

	public List<ConnectListener> getConnectionListeners() {
		return connectListeners;
	}

	public List<ClientLifecycle> getLifecycleHandlers() {
		return lifecycleHandlers;
	}

	/** 建立连接（已有连接时不做事），在连接自己的线程上进行 */
	public synchronized void connect() {
		// The check and the assignment share the lock, so two concurrent calls cannot open two
		// sockets; the field is set before connect begins, so this connection's events pass the
		// conn == connection checks.
		if (connection != null)
			return;
		SocketConnection conn = new OrderedConnection();
		conn.addConnectionListener(this);
		conn.addResponseHandler(this);
		connection = conn;
		// heartbeat is in seconds while the timeout is in milliseconds; for example, 30 becomes
		// 30000.
		conn.connect(ip, port, heartbeat * 1000);
	}

	public void disconnect() {
		Connection conn;
		// The field is cleared under the lock before close, so drop ignores any event the closed
		// connection still reports.
		synchronized (this) {
			conn = connection;
			connection = null;
		}
		if (conn != null)
			conn.close();
		// Waiting sendAndWait calls fail at once with a ConnectionException instead of running
		// until their timeout.
		failPending();
	}

	/** 有登录用户时断开并重新连接 */
	public void reconnect() {
		// Without a logged-in user there is no login to restore, so the connection is left as it
		// is.
		if (user == null)
			return;
		disconnect();
		connect();
	}

	/**
	 * 记下登录信息；已连接时在调用者的线程上马上发送（之后的请求都排在登录之后），否则连上后发送
	 */
	public void login(String deviceId, String user) {
		// Both values are stored first, so a connection that completes later sends the login for
		// this user from onConnected.
		this.deviceId = deviceId;
		this.user = user;
		// The volatile field is read once, so the connection that is checked is the same one that
		// is written to.
		Connection conn = connection;
		if (conn != null && conn.isConnected())
			new MessageSendTask(conn, loginMessage(), false).run();
	}

	/** 发送登出并关闭连接 */
	public void logout() {
		Message message = new Message();
		message.setType(Message.TYPE_LOGIN_OUT);
		// The user is copied into the logout message before it is cleared; after that, reconnect
		// does nothing and onConnected sends no login.
		message.setUser(user);
		user = null;
		Connection conn;
		synchronized (this) {
			conn = connection;
			connection = null;
		}
		failPending();
		if (conn != null)
			ThreadPool.execute(new MessageSendTask(conn, message, true));
	}

	public void send(Packet packet) throws IOException {
		sendMessage(packet);
	}

	public void sendMessage(Message message) throws IOException {
		// One read of the field is both checked and written to, so a concurrent drop cannot swap
		// the connection between the check and the write.
		Connection conn = connection;
		if (conn == null || !conn.isConnected())
			throw new IOException("not connected");
		try {
			write(conn, message);
		} catch (RuntimeException e) {
			throw new IOException(e);
		}
	}

	/** 发送并等待同一 req_code 的回复；超时抛出 WrappedException */
	public Message sendAndWait(Message message, long timeout) throws IOException, WrappedException {
		Long code = message.getRequestCode();
		// Only typed messages without a code get a new one: the first gets 1, the next 2. A
		// message that already has a code keeps it.
		if (code == null && message.getType() != null) {
			code = requestCodes.incrementAndGet();
			message.setRequestCode(code);
		}
		if (code == null)
			code = -1L;
		ResultFuture<Message> future = new ResultFuture<Message>();
		// The future is registered before sending, so a reply that arrives before get is called
		// still completes it.
		pending.put(code, future);
		try {
			sendMessage(message);
			return future.get(timeout, TimeUnit.MILLISECONDS);
		} finally {
			// The entry is removed whether the call returns, times out or throws, so pending holds
			// only requests still waiting.
			pending.remove(code);
		}
	}

	public void completeRequest(Message message) {
		// A reply whose code matches no waiting request, for example one that already timed out,
		// is dropped.
		ResultFuture<Message> future = pending.remove(message.getRequestCode());
		if (future != null)
			future.setResult(message);
	}

	static void write(Connection conn, Message message) {
		HttpRequest request = new HttpRequest();
		request.setBody(message.toBytes());
		// Writes are serialised on the connection object, so concurrent senders, including
		// MessageSendTask on the pool, cannot interleave their frames.
		synchronized (conn) {
			conn.write(request);
		}
	}

	private Message loginMessage() {
		Message message = new Message();
		message.setType(Message.TYPE_LOGIN);
		message.setDeviceId(deviceId);
		message.setUser(user);
		// The current time in milliseconds goes as text; the key and password parameters are added
		// only when set.
		message.getParams().put(Message.FIELD_TIME, String.valueOf(System.currentTimeMillis()));
		if (id != null)
			message.getParams().put(Message.FIELD_KEY, id);
		if (password != null)
			message.getParams().put(Message.FIELD_PASSWORD, password);
		return message;
	}

	private void failPending() {
		// Each entry is removed before it is failed, so if completeRequest removed it first, the
		// future is completed only once; iterating a ConcurrentHashMap's keys while removing is
		// allowed.
		for (Long code : pending.keySet()) {
			ResultFuture<Message> future = pending.remove(code);
			if (future != null)
				future.setError(new ConnectionException("connection close"));
		}
	}

	// ---- 连接事件 ----

	@Override
	public void onConnected(Connection conn) {
		// A connection that was replaced or dropped before it finished connecting is closed rather
		// than used.
		if (conn != connection) {
			conn.close();
			return;
		}
		// The login goes out before listeners hear onConnected, so anything they send follows it
		// on the same connection.
		if (user != null) {
			try {
				sendMessage(loginMessage());
			} catch (IOException e) {
				// A failed login write drops the connection, and listeners are told only if it was
				// still the current one.
				if (drop(conn))
					dispatcher.onConnectError(e);
				conn.close();
				return;
			}
		}
		dispatcher.onConnected();
	}

	@Override
	public void onDisconnected(Connection conn) {
		// Only the current connection's loss reaches listeners; an old socket closing after a
		// reconnect stays silent.
		if (drop(conn))
			dispatcher.onConnectError(new ConnectionException("connection lost"));
	}

	@Override
	public void onConnectFailed(Connection conn, Throwable e) {
		if (drop(conn))
			dispatcher.onConnectFailed(e);
	}

	@Override
	public void onError(Connection conn, Throwable e) {
		if (drop(conn))
			dispatcher.onConnectError(e);
	}

	/** 当前连接断了：不再用它，等待中的请求失败；旧连接的事件返回 false */
	private boolean drop(Connection conn) {
		// The compare and the clear share the lock, so two events from one connection report only
		// once: the second sees a different field.
		synchronized (this) {
			if (conn != connection)
				return false;
			connection = null;
		}
		failPending();
		return true;
	}

	// ---- 收到的帧 ----

	@Override
	public boolean accepts(String type) {
		// Every frame type is taken here; matching by type happens in route.
		return true;
	}

	/**
	 * 帧由线程池并发交来；按连接上收到的顺序逐个处理（先到的帧等前面的帧到了再一起处理），
	 * 这样推送按发送的顺序存入、显示
	 */
	@Override
	public void onResponse(Connection conn, HttpResponse response) {
		// The cast holds because connect only ever creates OrderedConnection.
		OrderedConnection ordered = (OrderedConnection) conn;
		// dispatchResponse takes the same lock, and handlers run inside it, so frames are handled
		// one at a time.
		synchronized (ordered.received) {
			ordered.arrived.add(response);
			// received holds frames in arrival order, and arrived holds frames whose call has
			// reached here; the head is routed only once it has arrived. Example: A then B are
			// received, and B's call comes first, so B waits because A is the head; when A's call
			// comes, A and then B are routed. On an empty queue peek gives null and the loop ends.
			while (ordered.arrived.remove(ordered.received.peek())) {
				try {
					// A handler error is printed and skipped, so one bad frame does not stop the
					// frames behind it.
					route(ordered.received.poll());
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void route(HttpResponse response) {
		Message message = new Message();
		// An empty body, or a null result from MapParser, leaves the message with its default
		// parameters.
		if (response.getBody() != null && response.getBody().length > 0) {
			Map<String, String> params = MapParser.parse(response.getBodyText());
			if (params != null)
				message.setParams(params);
		}
		for (MessageHandler handler : messageHandlers) {
			// A handler with a null type sees every frame; any other handler sees only frames
			// whose type equals its own.
			if (handler.getType() == null || handler.getType().equals(message.getType()))
				handler.handle(message);
		}
	}

	/** 记下帧收到的顺序，再照常交给线程池 */
	private static class OrderedConnection extends SocketConnection {
		final Queue<HttpResponse> received = new ArrayDeque<HttpResponse>();
		final Set<HttpResponse> arrived = new HashSet<HttpResponse>();

		@Override
		protected void dispatchResponse(Connection conn, HttpResponse resp) {
			synchronized (received) {
				// The frame's place is recorded under the lock before super hands it to the pool,
				// so the order is fixed before any onResponse can run for it.
				received.add(resp);
			}
			super.dispatchResponse(conn, resp);
		}
	}
}
