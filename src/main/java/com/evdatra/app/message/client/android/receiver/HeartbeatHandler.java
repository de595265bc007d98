/*
 * Turns heartbeat status codes into calls on every lifecycle handler of the shared client: START
 * calls start(), OK calls stop(), ERROR calls reset(). Other codes do nothing here.
 */
package com.evdatra.app.message.client.android.receiver;

import android.os.Handler;
import android.os.Message;

import com.evdatra.app.message.MessageClient;
import com.evdatra.app.message.client.android.PushManager;
import com.evdatra.app.message.client.handler.ClientLifecycle;

class HeartbeatHandler extends Handler {
	final KeepAliveReceiver receiver;

	HeartbeatHandler(KeepAliveReceiver keepAliveReceiver) {
		this.receiver = keepAliveReceiver;
	}

	@Override
	public void handleMessage(Message msg) {
		MessageClient connectionManager = PushManager
				.getConnectionManager();
		// Nothing runs if no PushManager has set the client yet.
		if (connectionManager != null) {
			for (ClientLifecycle lifecycle : connectionManager.getLifecycleHandlers()) {
				try {
					if (msg.what == KeepAliveReceiver.HEARTBEAT_STATUS_START) {
						lifecycle.start();
					} else if (msg.what == KeepAliveReceiver.HEARTBEAT_STATUS_OK) {
						lifecycle.stop();
					} else if (msg.what == KeepAliveReceiver.HEARTBEAT_STATUS_ERROR) {
						lifecycle.reset();
					}
				} catch (Exception e) {
					// A handler that throws is printed, and the loop goes on to the rest.
					e.printStackTrace();
				}
			}
		}
		super.handleMessage(msg);
	}
}
