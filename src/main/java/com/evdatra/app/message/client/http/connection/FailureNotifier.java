/*
 * A pool task that reports a failed connection attempt through onConnectFailed to a snapshot of
 * the owner's listeners, printing any listener exception and continuing.
 */
package com.evdatra.app.message.client.http.connection;

import com.evdatra.app.message.client.http.listener.ConnectionEventListener;

class FailureNotifier implements Runnable {
	final BaseConnection owner;
	private final Connection connection;
	private final Throwable error;

	FailureNotifier(BaseConnection baseConnection, Connection conn, Throwable ex) {
		this.owner = baseConnection;
		this.connection = conn;
		this.error = ex;
	}

	public void run() {
		for (ConnectionEventListener l : owner.getConnectionListeners()) {
			try {
				l.onConnectFailed(this.connection,this.error);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
