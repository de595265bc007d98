/*
 * Wrappers for registering receivers at runtime and for sending a Serializable payload, under the
 * extra key "data", to receivers inside this app.
 */
package com.evdatra.app.commons;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.Serializable;

public class BroadcastUtils {

	public static void unregister(Context mContext, BroadcastReceiver receiver) {
		try {
			mContext.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void register(Context mContext, BroadcastReceiver receiver,
			String[] actions) {
		IntentFilter filter = new IntentFilter();
		// A null array leaves the filter without actions.
		if (actions != null) {
			for (String action : actions) {
				filter.addAction(action);
			}
		}
		mContext.registerReceiver(receiver, filter);
	}

	public static void sendBroadcast(Context mContext, String action,
			Serializable response) {
		Intent intent = new Intent();
		intent.setAction(action);
		// only this app's receivers get it: the extras hold the user and the token
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("data", response);
		mContext.sendBroadcast(intent);
	}
}
