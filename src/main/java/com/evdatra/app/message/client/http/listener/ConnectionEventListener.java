/*
 * Lifecycle callbacks; each one receives the affected connection, and the failure and error
 * callbacks also receive the throwable.
 */
package com.evdatra.app.message.client.http.listener;

import com.evdatra.app.message.client.http.connection.Connection;

/**
 * 连接的状态事件
 */
public interface ConnectionEventListener {

	void onConnected(Connection connection);

	void onDisconnected(Connection connection);

	void onConnectFailed(Connection connection, Throwable e);

	void onError(Connection connection, Throwable e);
}
