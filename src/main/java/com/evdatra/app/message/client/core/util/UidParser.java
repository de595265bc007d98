/*
 * Trims the text, then parses it with Long.valueOf, so " 42 " gives 42, while null, "4.2" or
 * out-of-range text give the fallback.
 */
package com.evdatra.app.message.client.core.util;

/**
 * 把消息里的文本数字（用户 uid、请求码）读成 long
 */
public class UidParser {

	/** 读不出来时为 0 */
	public static long parseUid(String text) {
		return parseLong(text, 0L);
	}

	/** 读不出来时返回 defaultValue */
	public static Long parseLong(String text, Long defaultValue) {
		if (text == null)
			return defaultValue;
		try {
			return Long.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
