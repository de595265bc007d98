/*
 * A pool task that calls onDisconnected on a snapshot of the owner's connection listeners,
 * printing any listener exception and continuing with the rest.
 */
package com.evdatra.app.message.client.http.connection;

import com.evdatra.app.message.client.http.listener.ConnectionEventListener;

class DisconnectNotifier implements Runnable {
	final BaseConnection owner;
	private final Connection connection;

	DisconnectNotifier(BaseConnection baseConnection, Connection conn) {
		this.owner = baseConnection;
		this.connection = conn;
	}

	public void run() {
		for (ConnectionEventListener l : owner.getConnectionListeners()) {
			try {
				l.onDisconnected(this.connection);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
