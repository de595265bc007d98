/*
 * Asks the server for messages newer than the last stored one. It does so only while a user is
 * logged in, sending a check_new_message packet that carries that id, and logs any failure.
 */
package com.evdatra.app.message.client.android;

import com.evdatra.app.XYApplication;
import com.evdatra.app.message.client.packet.Packet;

class MessageCheckTask implements Runnable {
	final PushManager manager;

	MessageCheckTask(PushManager pushManager) {
		manager = pushManager;
	}

	public void run() {
		try {
			if (XYApplication.getInstance().getLoginUser() != null) {
				Packet message = new Packet();
				message.setType("check_new_message");
				// The mid parameter goes out as text, so a last id of 42 is sent as "42".
				String mid = String.valueOf(XYApplication.getInstance()
						.getMessageService().getLastMid());
				message.getParams().put("mid", mid);
				manager.messageClient.send(message);
			}
		} catch (Exception e) {
			manager.logger.error(e);
		}
	}
}
