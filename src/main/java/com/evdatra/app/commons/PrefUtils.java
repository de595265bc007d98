/*
 * Static access to one private SharedPreferences file. init must run before any other method,
 * since they all read the prefs field and would hit a null reference otherwise.
 */
package com.evdatra.app.commons;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

	private static SharedPreferences prefs;

	public static String getString(String key) {
		// A key never written, or since removed, yields null.
		return prefs.getString(key, null);
	}

	public static void init(Context context) {
		prefs = context.getSharedPreferences("default_share_preference",
				Context.MODE_PRIVATE);
	}

	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit() writes synchronously on the calling thread.
		editor.commit();
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void remove(String key) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove(key);
		edit.commit();
	}
}
