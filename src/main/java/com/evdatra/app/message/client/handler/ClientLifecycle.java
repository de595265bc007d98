/*
 * Declares the start, stop and reset calls that drive a client's lifecycle.
 */
package com.evdatra.app.message.client.handler;

public interface ClientLifecycle {

	/**
	 * 启动
	 */
	void start();
	
	/**
	 * 停止
	 */
	void stop();
	
	/**
	 * 重置状态
	 */
	void reset();
	
}
