/*
 * Callback for pushed messages; dispatchMessage logs anything an implementation throws.
 */
package com.evdatra.app.message.client.android.handler;

import com.evdatra.app.message.client.android.vo.PushMessage;

/**
 * 消息监听器接口
 */
public interface PushListener {

	public void onMessage(PushMessage message);

}
