/*
 * Creates a new AppLog for the class on every call; nothing is cached.
 */
package com.evdatra.app.commons.log;

public class AppLogFactory {

	public static AppLog getLog(Class<?> clazz) {
		return new AppLog(clazz);
	}
}
