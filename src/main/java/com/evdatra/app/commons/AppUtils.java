/*
 * Android helpers: a short toast, and a foreground check that looks for this app's process among
 * the running processes.
 */
package com.evdatra.app.commons;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import java.util.List;

public class AppUtils {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 应用程序运行在前台？ */
	public static boolean isAppInForeground(Context mContext) {
		ActivityManager manager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		// Only a process named exactly like the package counts. If none matches the answer is
		// false, and any importance below foreground also gives false.
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.processName.equals(mContext.getPackageName())) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
