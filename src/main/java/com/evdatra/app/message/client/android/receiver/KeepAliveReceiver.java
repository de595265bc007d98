/*
 * Receives the repeating keep-alive alarm set by PushManager. Each broadcast posts START to the
 * heartbeat handler and then runs a HeartbeatChecker on the thread pool, which posts OK or ERROR
 * once the send finishes.
 */
package com.evdatra.app.message.client.android.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.evdatra.app.commons.log.Logger;
import com.evdatra.app.commons.log.LoggerFactory;
import com.evdatra.app.message.client.util.ThreadPool;

/**
 * 保持活跃接收器
 */
public class KeepAliveReceiver extends BroadcastReceiver {

	Logger logger = LoggerFactory.getLogger(KeepAliveReceiver.class);
	public static long KEEP_ALIVE_TIME = 5 * 60 * 1000;

	Context context;

	public static final int HEARTBEAT_STATUS_OK = 1;
	public static final int HEARTBEAT_STATUS_ERROR = 2;

	static final int HEARTBEAT_STATUS_START = 0;

	/**
	 * Built in a field initializer, so it is bound to the looper of the thread that creates the
	 * receiver.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new HeartbeatHandler(this);

	public static final String ACTION = "com.evdatra.app.message.client.android.heartbeat";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored for the checker, which reads it on a pool thread.
		this.context = context;
		logger.log("发起心跳检测");
		// START is queued before the check starts, and both go through this one FIFO queue. So
		// lifecycle start() runs before that beat's stop() or reset().
		handler.sendEmptyMessage(HEARTBEAT_STATUS_START);
		ThreadPool.execute(new HeartbeatChecker(this));
	}
}
