/*
 * Fans each connection event out to every listener the client returns from getConnectionListeners.
 * The client can therefore register this one dispatcher while many observers subscribe. Failure
 * and error events are logged with their throwable before being forwarded, and success is
 * forwarded without logging.
 */
package com.evdatra.app.message.client.handler;

import com.evdatra.app.commons.log.AppLog;
import com.evdatra.app.commons.log.AppLogFactory;
import com.evdatra.app.message.MessageClient;

public class ConnectListenerDispatcher implements ConnectListener {
	
	private static final AppLog log = AppLogFactory.getLog(ConnectListenerDispatcher.class);

	private MessageClient client;
	
	public ConnectListenerDispatcher(MessageClient client) {
		this.client = client;
	}
	
	@Override
	public void onConnected() {
		// The listener collection is read from the client again on every event rather than cached
		// here.
		for(ConnectListener listener:client.getConnectionListeners()) {
			listener.onConnected();
		}
	}

	@Override
	public void onConnectError(Throwable e) {
		log.error("连接错误", e);
		
		for(ConnectListener listener:client.getConnectionListeners()) {
			listener.onConnectError(e);
		}
	}

	@Override
	public void onConnectFailed(Throwable e) {
		log.error("连接失败", e);
		
		for(ConnectListener listener:client.getConnectionListeners()) {
			listener.onConnectFailed(e);
		}
	}

	
}
