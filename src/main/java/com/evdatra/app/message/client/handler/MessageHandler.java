/*
 * Contract for a handler that processes messages of the type string it reports.
 */
package com.evdatra.app.message.client.handler;

import com.evdatra.app.message.client.packet.Message;

abstract public interface MessageHandler {

	public String getType();
	abstract public void handle(Message message);
	
}
