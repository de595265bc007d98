/*
 * Callback contract for connection outcomes, with one method and one integer code each for
 * success, failure and an error raised while connecting.
 */
package com.evdatra.app.message.client.handler;

public interface ConnectListener {
	
	public static final int CONNECT_ERROR = -1;
	public static final int CONNECT_FAILED = 0;
	public static final int CONNECT_SUCCESS = 1;
	
	/**
	 * 连接建立
	 */
	void onConnected();
	/**
	 * 连接失败
	 */
	void onConnectFailed(Throwable e);
	
	/**
	 * 连接过程中出现异常
	 */
	void onConnectError(Throwable e);
	
}
