/*
 * Supplies a single lazily created message shared by all callers and sends it through a client.
 * The send waits up to 30 seconds and reports success as a boolean.
 */
package com.evdatra.app.message.client.util;

import com.evdatra.app.message.MessageClient;
import com.evdatra.app.message.client.packet.Message;

public class MessageSender {
	
	private static Message cachedMessage;

	public static Message createMessage() {
		// Created on first use and reused afterwards, so every caller gets the same instance and
		// any change to it is shared.
		if (cachedMessage==null) {
			cachedMessage = new Message();
			cachedMessage.getParams().remove(Message.FIELD_TIME);
		}
		
		return cachedMessage;
	}

	public synchronized static boolean send(MessageClient client) {
		boolean success = true;

		try {
			// Any exception thrown while sending or waiting makes the result false.
			client.sendAndWait(createMessage(), 30000);
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}

		return success;
	}

}
