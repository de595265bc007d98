/*
 * Back-button handler that finishes LoginActivity and leaves the login screen without logging in.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

/**
 * 登录界面按钮
 */
class LoginBackClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginBackClickListener(LoginActivity loginactivity) {
		this.activity = loginactivity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
