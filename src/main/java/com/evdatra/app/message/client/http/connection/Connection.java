/*
 * Defines a client connection: connect starts an attempt with host, port and timeout, write sends
 * a request, listeners hear connection events, handlers receive responses, and close ends it.
 */
package com.evdatra.app.message.client.http.connection;

import com.evdatra.app.message.client.http.HttpRequest;
import com.evdatra.app.message.client.http.listener.ConnectionEventListener;
import com.evdatra.app.message.client.http.listener.IncomingListener;

public interface Connection {
	public void connect(String host, int port, int timeout);

	public void write(HttpRequest request);

	public void addConnectionListener(ConnectionEventListener listener);

	public void addResponseHandler(IncomingListener handler);

	public boolean isConnected();

	public boolean isClosing();

	public void close();
}
