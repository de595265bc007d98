/*
 * Passes reply messages that carry a request code to the client so it can complete the matching
 * pending request.
 */
package com.evdatra.app.message.client.handler;

import com.evdatra.app.message.MessageClient;
import com.evdatra.app.message.client.packet.Message;

public class ResponseHandler implements MessageHandler {

	private MessageClient client;
	
	public ResponseHandler(MessageClient client) {
		this.client = client;
	}
	
	@Override
	public String getType() {
		return null;
	}

	@Override
	public void handle(Message message) {
		// A message with no type is given request code -1, so it still passes the check below and
		// reaches completeRequest.
		if (message.getType()==null) { //没有返回的类型
			message.setRequestCode(-1L);
		}
		
		if (message.getRequestCode()!=null)
			client.completeRequest(message);
	}

}
