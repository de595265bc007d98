/*
 * A pool task that reports a read error to each connection listener's onError, but only while the
 * owning connection still reports itself connected. An exception from one listener is printed and
 * the others still run.
 */
package com.evdatra.app.message.client.http.connection;

import com.evdatra.app.message.client.http.listener.ConnectionEventListener;

class ConditionalFailureNotifier implements Runnable {
	final BaseConnection owner;
	private final Connection connection;
	private final Throwable error;

	ConditionalFailureNotifier(BaseConnection baseConnection, Connection conn, Throwable ex) {
		this.owner = baseConnection;
		this.connection = conn;
		this.error = ex;
	}

	public void run() {
		if (this.owner.isConnected())
			for (ConnectionEventListener l : owner.getConnectionListeners())
				try {
					l.onError(this.connection,this.error);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
	}
}
