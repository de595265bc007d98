/*
 * Wraps an org.json JSONObject and converts every JSONException into a MapFormatException carrying
 * the same message.
 */
package com.evdatra.app.message.client.codec;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 字符串键值表的文本形式：一个扁平的 JSON 对象，值都写成字符串
 */
public class KeyValueString {

	private final JSONObject json;

	public KeyValueString() {
		json = new JSONObject();
	}

	public KeyValueString(String text) throws MapFormatException {
		try {
			json = new JSONObject(text);
		} catch (JSONException e) {
			throw new MapFormatException(e.getMessage());
		}
	}

	public Iterator<String> keys() {
		return json.keys();
	}

	/**
	 * A missing key throws MapFormatException, because JSONObject.get throws for absent keys.
	 */
	public Object get(String key) throws MapFormatException {
		try {
			return json.get(key);
		} catch (JSONException e) {
			throw new MapFormatException(e.getMessage());
		}
	}

	/**
	 * Non-null values are stored as String.valueOf text, so 5 becomes "5". A null value makes
	 * JSONObject.put remove the key. Returns this so calls can be chained.
	 */
	public KeyValueString put(String key, Object value) throws MapFormatException {
		try {
			json.put(key, value == null ? null : String.valueOf(value));
		} catch (JSONException e) {
			throw new MapFormatException(e.getMessage());
		}
		return this;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
