/*
 * Title-bar button whose action depends on MainActivity's current fragment: settings for the more
 * web-view page, user search for the message page, and nothing otherwise.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.view.View;

class MoreButtonClickListener implements View.OnClickListener {
    final MainActivity activity;

    MoreButtonClickListener(MainActivity mainactivity) {
       this.activity = mainactivity;
    }
	@Override
	public void onClick(View arg0) {
		// Fragments are compared by reference with the instances that MainActivity holds.
		if (activity.mCurrentFragment == activity.mMoreWebViewFragment) {
			Intent intent = new Intent(activity, SettingActivity.class);
			activity.startActivity(intent);
		}
		
		if(activity.mCurrentFragment == activity.mMessageFragment) {
			Intent intent = new Intent(activity, SearchUserActivity.class);
			activity.startActivity(intent);
		}

	}
}
