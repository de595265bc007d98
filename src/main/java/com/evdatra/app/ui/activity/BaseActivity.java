/*
 * Base for the app's screens. When night mode is on, it dims the window with a translucent
 * overlay. On resume, it opens GuestureActivity if the app is marked inactive and a gesture
 * password is stored. onCreate captures the window manager that night and day use to add and
 * remove the overlay. onStop clears the active flag once the app leaves the foreground, and
 * onResume checks that flag.
 */
package com.evdatra.app.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdatra.app.AppSettings;
import com.evdatra.app.XYApplication;
import com.evdatra.app.commons.AppUtils;
import com.evdatra.app.commons.BroadcastUtils;
import com.evdatra.app.commons.PrefUtils;

public class BaseActivity extends Activity {

	private TextView mNightView;
	private WindowManager mWindowManager;

	// 夜间模式开关广播
	private BroadcastReceiver nmReceiver = new NightModeReceiver(this);

	public TextView getmNightView() {
		return mNightView;
	}

	final void day() {
		try {
			if (null != mNightView) {
				mWindowManager.removeView(mNightView);
			}
		} catch (Exception e) {
		}
	}

	protected void night() {
		if (null == mNightView) {
			mNightView = new TextView(this);
			// ARGB black at roughly half alpha, so content stays visible but dimmed.
			mNightView.setBackgroundColor(0x80000000);
		}

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.BOTTOM;
		lp.y = 10;
		try {
			mWindowManager.addView(mNightView, lp);
		} catch (Exception e) {
		}

		BroadcastUtils.register(getApplication(), nmReceiver, new String[] {
				"night_mode", });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Captured before night() can run later in this method, since night() adds the overlay
		// through it.
		mWindowManager = getWindowManager();
		super.onCreate(savedInstanceState);
		if (AppSettings.getInstance().getBoolean("night_mode"))
			night();
	}

	@Override
	protected void onDestroy() {
		day();

		// The overlay exists only if night() ran, which is also the only path that registers the
		// receiver.
		if (mNightView != null) {
			BroadcastUtils.unregister(getApplication(), nmReceiver);
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {

		if (!XYApplication.isAppActive
				&& PrefUtils.getString(GuestureActivity.PWD) != null) {
			startActivity(new Intent(BaseActivity.this, GuestureActivity.class));
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		if (!AppUtils.isAppInForeground(BaseActivity.this))
			XYApplication.isAppActive = false;
		super.onStop();
	}

}
