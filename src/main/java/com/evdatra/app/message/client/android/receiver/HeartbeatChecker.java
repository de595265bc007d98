/*
 * Runs one heartbeat on a pool thread. If the network is up, it sends through the shared client
 * and reports the result to the receiver's handler, reconnecting on failure. With no network it
 * reports nothing, so handlers get START but no stop or reset.
 */
package com.evdatra.app.message.client.android.receiver;

import com.evdatra.app.message.client.android.NetworkChecker;
import com.evdatra.app.message.client.android.PushManager;
import com.evdatra.app.message.client.util.MessageSender;

/**
 * 心跳检测
 */
public class HeartbeatChecker implements Runnable {
	final KeepAliveReceiver receiver;

	public HeartbeatChecker(KeepAliveReceiver keepAliveReceiver) {
		this.receiver = keepAliveReceiver;
	}

	public void run() {
		// 网络可用时才发送信息
		if (NetworkChecker.isNetworkAvailable(receiver.context)) {
			// Null until a PushManager has been built; the beat is then only logged.
			if (PushManager.getConnectionManager() == null) {
				receiver.logger.log("DroidConnectionManager null");
			} else {
				// A false result from MessageSender.send counts as a dead channel.
				if (!MessageSender
						.send(PushManager.getConnectionManager())) {
					// 如果通道不可用，通知状态并重连
					receiver.handler.sendEmptyMessage(KeepAliveReceiver.HEARTBEAT_STATUS_ERROR);
					receiver.logger.log("连接失败，发起重连");
					PushManager.getConnectionManager().reconnect();
				} else {
					receiver.handler.sendEmptyMessage(KeepAliveReceiver.HEARTBEAT_STATUS_OK);
					receiver.logger.log("连接正常");
				}
			}
		}
	}
}
