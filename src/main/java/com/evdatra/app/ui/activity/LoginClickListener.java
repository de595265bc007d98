/*
 * Checks the login form before passing the credentials to activity.login. The username is checked
 * first, so if both fields are blank only the username alert appears.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

import com.evdatra.app.commons.StringUtils;
import com.evdatra.app.ui.widget.DialogUtil;

/**
 * 登录
 */
class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClickListener(LoginActivity loginactivity) {
		this.activity = loginactivity;
	}

	@Override
	public void onClick(View arg0) {
		String username = activity.usernameEt.getText().toString();
		String password = activity.passwordEt.getText().toString();
		
		if (StringUtils.isEmpty(username)) {
			DialogUtil.getDialogUtil().alert(activity,
					"请输入用户名");
		} else if (StringUtils.isEmpty(password)) {
			DialogUtil.getDialogUtil().alert(activity,
					"请输入密码");
		} else {
			activity.login(username, password);
		}
	}
}
