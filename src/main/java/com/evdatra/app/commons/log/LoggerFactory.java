/*
 * Creates class-tagged Loggers and reports the app's log level from the system log setting for the
 * "xiangyashequ" tag.
 */
package com.evdatra.app.commons.log;

import android.util.Log;

public class LoggerFactory {

	// 0 = debug：记录接口调用
	public static int getLogLevel() {
		// A tag's system log level defaults to INFO, so this returns 1 unless DEBUG is enabled for
		// the tag.
		return Log.isLoggable("xiangyashequ", Log.DEBUG) ? 0 : 1;
	}

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz);
	}
}
