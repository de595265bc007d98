/*
 * A pool task that gives one parsed response to every handler that accepts the response's Type
 * header value.
 */
package com.evdatra.app.message.client.http.connection;

import com.evdatra.app.message.client.http.HttpResponse;
import com.evdatra.app.message.client.http.listener.IncomingListener;

class ResponseDispatcher implements Runnable {
	final BaseConnection owner;
	private final HttpResponse response;
	private final Connection connection;

	ResponseDispatcher(BaseConnection baseConnection, HttpResponse resp, Connection conn) {
		this.owner = baseConnection;
		this.response = resp;
		this.connection = conn;
	}

	public void run() {
		String type = response.getHeader("Type");
		// A missing Type header is matched as the empty string, so handlers can still accept
		// untyped responses.
		if(type==null) type = "";
		
		for (IncomingListener handler : owner.getResponseHandlers()) {
			try {
				if (handler.accepts(type)) {
					handler.onResponse(this.connection, this.response);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
