/*
 * Returns the default display's size in pixels as a two-element array, width at index 0 and height
 * at index 1.
 */
package com.evdatra.app.commons;

import android.content.Context;
import android.view.WindowManager;

public class ScreenUtils {

	public static int[] getScreenSize(Context mContext) {

		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

		return new int[] { wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight() };
	}
}
