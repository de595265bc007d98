/*
 * An error-level logcat logger tagged with the class's simple name; instances are created through
 * AppLogFactory.
 */
package com.evdatra.app.commons.log;

import android.util.Log;

public class AppLog {

	private final String tag;

	AppLog(Class<?> clazz) {
		tag = clazz.getSimpleName();
	}

	public void error(String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}
