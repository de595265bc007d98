/*
 * Checked exception that carries only a message, with no cause attached.
 */
package com.evdatra.app.message.client.http.exception;

/**
 * 连接不可用或已关闭
 */
public class ConnectionException extends Exception {

	public ConnectionException(String message) {
		super(message);
	}
}
