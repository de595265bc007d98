/*
 * Writes debug, info and error lines to logcat under the class's simple name; error logs the
 * throwable's stack trace with its message as the text.
 */
package com.evdatra.app.commons.log;

import android.util.Log;

/**
 * 日志输出到 logcat
 */
public class Logger {

	private final String tag;

	Logger(Class<?> clazz) {
		tag = clazz.getSimpleName();
	}

	public void log(String msg) {
		Log.d(tag, msg);
	}

	public void info(String msg) {
		Log.i(tag, msg);
	}

	public void error(Throwable e) {
		Log.e(tag, e.getMessage(), e);
	}
}
