/*
 * Removes the stored gesture password from preferences, closes the gesture activity and shows a
 * long toast saying the password was cleared.
 */
package com.evdatra.app.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.evdatra.app.commons.PrefUtils;

class GestureClearClickListener implements View.OnClickListener {
	final GuestureActivity activity;

	GestureClearClickListener(GuestureActivity guestureactivity) {
		this.activity = guestureactivity;
	}
	@Override
	public void onClick(View v) {
		PrefUtils.remove(GuestureActivity.PWD);
		activity.finish();
		Toast.makeText(activity.getApplication(), "手势密码已清除",
				Toast.LENGTH_LONG).show();
	}
}
