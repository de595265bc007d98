/*
 * Dispatch target for incoming frames: accepts filters by a type string, and onResponse gets the
 * connection and response.
 */
package com.evdatra.app.message.client.http.listener;

import com.evdatra.app.message.client.http.HttpResponse;
import com.evdatra.app.message.client.http.connection.Connection;

/**
 * 收到的帧按 Type 头交给接受该类型的监听器
 */
public interface IncomingListener {

	boolean accepts(String type);

	void onResponse(Connection connection, HttpResponse response);
}
