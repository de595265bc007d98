/*
 * Registers a new broadcast receiver on the given context for screen-on, screen-off and
 * user-present events, and hands them to ScreenStateReceiver along with this monitor.
 */
package com.evdatra.app.b;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕开关，锁屏后再打开应用时需要手势密码
 */
public class ScreenMonitor {

	private final Context context;

	public ScreenMonitor(Context context) {
		this.context = context;
	}

	public void start() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		context.registerReceiver(new ScreenStateReceiver(this), filter);
	}
}
