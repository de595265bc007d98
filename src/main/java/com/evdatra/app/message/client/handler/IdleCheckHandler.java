/*
 * Answers an incoming idle-check message by sending the shared message from MessageSender back
 * through the client.
 */
package com.evdatra.app.message.client.handler;

import com.evdatra.app.message.MessageClient;
import com.evdatra.app.message.client.packet.Message;
import com.evdatra.app.message.client.util.MessageSender;

import java.io.IOException;

public class IdleCheckHandler implements MessageHandler {
	
	private MessageClient client;
	
	public IdleCheckHandler(MessageClient client) {
		this.client = client;
	}
	
	@Override
	public String getType() {
		return Message.TYPE_IDLE_CHECK;
	}

	@Override
	public void handle(Message message) {
		// An IOException from the send is dropped, so a failed reply is not reported and the
		// handler returns normally.
		try {
			client.sendMessage(MessageSender.createMessage());
		} catch (IOException e) {
		}
	}

}
