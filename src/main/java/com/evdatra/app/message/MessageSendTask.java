/*
 * Writes one message to the given connection and, when close is set, closes that connection
 * afterwards. A runtime error from the write is printed rather than thrown, and the close still
 * happens after a failed write.
 */
package com.evdatra.app.message;

import com.evdatra.app.message.client.http.connection.Connection;
import com.evdatra.app.message.client.packet.Message;

/**
 * 把一条消息写到连接上（在线程池里运行，或由不在主线程的调用者直接运行），需要时随后关闭连接
 */
class MessageSendTask implements Runnable {
	private final Connection connection;
	private final Message message;
	private final boolean close;

	MessageSendTask(Connection connection, Message message, boolean close) {
		this.connection = connection;
		this.message = message;
		this.close = close;
	}

	public void run() {
		try {
			MessageClient.write(connection, message);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (close)
			connection.close();
	}
}
