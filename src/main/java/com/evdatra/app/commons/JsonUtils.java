/*
 * Gson helpers that build a fresh Gson on each call. The two fromJson forms return null for
 * malformed input or a mismatched type instead of throwing, while toJson lets its exceptions
 * through.
 */
package com.evdatra.app.commons;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class JsonUtils {

	public static <T> T fromJson(String json, TypeToken<T> typeToken) {
		T result = null;
		try {
			result = new Gson().fromJson(json, typeToken.getType());
		} catch (Exception e) {
		}
		return result;
	}

	public static <T> T fromJson(String json, Type type) {
		T result = null;
		try {
			result = new Gson().fromJson(json, type);
		} catch (Exception e) {
		}
		return result;
	}

	public static String toJson(Object source) {
		return new Gson().toJson(source);
	}
}
