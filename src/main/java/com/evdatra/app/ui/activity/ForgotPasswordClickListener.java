/*
 * Forgot-password handler: it fetches the site configuration, and SiteInfoCallback then opens the
 * password-recovery web page from that result.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

import com.evdatra.app.api.ApiClient;

/**
 * 忘记密码
 */
class ForgotPasswordClickListener implements View.OnClickListener {
	final LoginActivity activity;

	ForgotPasswordClickListener(LoginActivity loginactivity) {
		this.activity = loginactivity;
	}

	@Override
	public void onClick(View arg0) {	
		ApiClient.fetchSiteConfig(new SiteInfoCallback(this));
		
	}
	

	
}
