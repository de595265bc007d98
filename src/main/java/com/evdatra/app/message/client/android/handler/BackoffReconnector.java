/*
 * Reconnects the client after a failed or broken connection, but only while the network is up.
 * Before each attempt it sleeps on the calling thread with a doubling delay, and a successful
 * connect resets that delay.
 */
package com.evdatra.app.message.client.android.handler;

import android.content.Context;

import com.evdatra.app.message.MessageClient;
import com.evdatra.app.message.client.android.NetworkChecker;
import com.evdatra.app.message.client.handler.ConnectListener;

/**
 * 新连接建立器
 */
public class BackoffReconnector implements ConnectListener {

	private int retryDelay = 1;
	private Context context;
	private MessageClient client;

	public BackoffReconnector(MessageClient client, Context context) {
		this.client = client;
		this.context = context;
	}

	private void backoff() {
		try {
			// Delays run 1, 2, 4, 8, 16 seconds; doubling 16 gives 32, which wraps back to 1. An
			// interrupt cuts the sleep short and skips the doubling.
			Thread.sleep(retryDelay * 1000);
			retryDelay *= 2;
			if (retryDelay >= 32)
				retryDelay = 1;
		} catch (InterruptedException e) {
		}
	}

	@Override
	public void onConnected() {
		retryDelay = 1;
	}

	@Override
	public void onConnectFailed(Throwable t) {
		if (NetworkChecker.isNetworkAvailable(context)) {
			backoff();
			client.reconnect();
		}

	}

	@Override
	public void onConnectError(Throwable t) {
		if (NetworkChecker.isNetworkAvailable(context)) {
			backoff();
			client.reconnect();
		}
	}

}
