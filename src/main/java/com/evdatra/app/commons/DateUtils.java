/*
 * Formats epoch milliseconds as date strings through shared static SimpleDateFormat instances in
 * the device's default time zone. formatDay with null, as today() passes, uses the current time.
 */
package com.evdatra.app.commons;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

	private static SimpleDateFormat fullFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private static SimpleDateFormat minuteFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	private static SimpleDateFormat dayFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	public static String today() {
		return formatDay(null);
	}

	public static String formatMinute(long pTime) {
		String result = "";
		try {
			Date date = new Date(pTime);
			result = minuteFormat.format(date);
		} catch (Exception e) {
		}
		return result;
	}

	/**格式化获取年月日*/
	public static String formatDay(Long pTime) {
		Date date = null;
		if (pTime != null) {
			date = new Date(pTime);
		} else {
			date = new Date();
		}
		return dayFormat.format(date);
	}
}
