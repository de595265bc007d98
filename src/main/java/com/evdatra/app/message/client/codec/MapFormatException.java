/*
 * Checked exception holding only a message; KeyValueString copies the JSONException's message into
 * it.
 */
package com.evdatra.app.message.client.codec;

/**
 * 文本不是 KeyValueString 能读的格式，或键值无法写入
 */
public class MapFormatException extends Exception {

	public MapFormatException(String message) {
		super(message);
	}
}
