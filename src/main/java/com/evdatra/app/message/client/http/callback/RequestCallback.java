package com.evdatra.app.message.client.http.callback;

/**
 * 等待回复的请求；连接关闭时以 fail 结束
 */
public interface RequestCallback {

	void fail(Exception e);
}
