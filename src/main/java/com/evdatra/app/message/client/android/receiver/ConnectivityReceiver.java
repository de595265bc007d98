/*
 * Drives the shared client from network changes. A connected active network triggers a reconnect,
 * and no active network triggers a disconnect. A network that exists but is not yet connected
 * changes nothing. The first broadcast received only arms the receiver.
 */
package com.evdatra.app.message.client.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdatra.app.commons.log.Logger;
import com.evdatra.app.commons.log.LoggerFactory;
import com.evdatra.app.message.MessageClient;

/**
 * 网络变化的监听
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	private MessageClient connectionManager;
	private Logger logger = LoggerFactory.getLogger(ConnectivityReceiver.class);
	/**
	 * Set to 1 by the first broadcast. CONNECTIVITY_ACTION is sticky, so registering delivers the
	 * current state at once, and that delivery is skipped.
	 */
	private int status = 0;

	public ConnectivityReceiver(MessageClient connectionManager) {
		this.connectionManager = connectionManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		logger.log("网络发生变化");
		if (status == 0) {
			status = 1;
		} else {
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conn.getActiveNetworkInfo();
			// getActiveNetworkInfo() returns null when no network is active, which is the
			// disconnect case.
			if (networkInfo != null) {
				logger.log("Network Type  = " + networkInfo.getTypeName());
				logger.log("Network State = " + networkInfo.getState());
				if (networkInfo.isConnected()) {
					logger.log("网络可用，开始重新连接");
					connectionManager.reconnect();
				}
			} else {
				logger.log("网络不可用");
				logger.log("网络不可用，关闭连接");
				connectionManager.disconnect();
			}
		}

	}

}
