/*
 * Parses trimmed text to a Long; null, blank or non-numeric input gives the default, so " 42 "
 * gives 42 and "x" gives 0 from toLong.
 */
package com.evdatra.app.commons;

/**
 * 参数转换
 */
public class ParamUtils {

	public static Long getLong(String value, Long defaultValue) {
		try {
			return Long.valueOf(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static long toLong(String value) {
		return getLong(value, 0L);
	}
}
