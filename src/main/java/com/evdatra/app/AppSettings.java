/*
 * Stores app settings as text in the application's private "app_settings" SharedPreferences and
 * parses booleans and ints from that text on every read. Every write goes through putString, so
 * each value is saved as its String.valueOf form.
 */
package com.evdatra.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置，保存在 SharedPreferences 中
 */
public class AppSettings {

	private static final AppSettings instance = new AppSettings();

	public static AppSettings getInstance() {
		return instance;
	}

	private SharedPreferences prefs() {
		return XYApplication.getInstance().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key) {
		// Boolean.parseBoolean gives true only for "true" in any letter case, so a missing key
		// (null) or any other text reads as false.
		return Boolean.parseBoolean(getString(key));
	}

	public boolean isEnabled(String key) {
		return getBoolean(key);
	}

	public String getString(String key) {
		return prefs().getString(key, null);
	}

	public int getInt(String key) {
		try {
			// A key that was never written reads as null, which parseInt rejects, so missing and
			// non-numeric values both read as 0; "12" reads as 12.
			return Integer.parseInt(getString(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void put(String key, Object value) {
		putString(key, String.valueOf(value));
	}

	public void putString(String key, String value) {
		// commit saves synchronously, so the caller waits until the preferences file is written.
		prefs().edit().putString(key, value).commit();
	}
}
