/*
 * Register-button handler that opens RegisterActivity and finishes LoginActivity, so going back
 * from registration does not return to the login screen.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * 注册按钮
 */
class LoginRegisterClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginRegisterClickListener(LoginActivity loginactivity) {
		this.activity = loginactivity;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(activity, RegisterActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
