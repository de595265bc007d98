/*
 * Registration screen: onCreate binds the title, back button, the username, email, password,
 * confirm, invite and gender inputs, and hands the register button to a click listener; login
 * shows a loading message and signs in with the given credentials.
 */
package com.evdatra.app.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdatra.app.api.ApiClient;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.xiangyashequ.app.R;

public class RegisterActivity extends BaseActivity {

	private TextView titleTv;
	private Button regBtn;
	/**
	 * Package-private so other classes in this package, such as the click listener built with this
	 * activity, can reach the inputs.
	 */
	EditText usernameEt, passwordEt, inviteEt, emailEt, confirmPasswordEt;
	RadioButton maleBtn;

	/**
	 * Not called within this class; it shows the loading message before starting ApiClient.login.
	 */
	final void login(final String username, final String password) {
		SimpleHUD.showLoadingMessage(this, "注册成功，正在为你登录", true);
		ApiClient.login(username, password, new RegisterLoginCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
		super.onCreate(savedInstanceState);
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("注册");
		findViewById(R.id.btn_back).setOnClickListener(
				new RegisterBackListener(this));
		usernameEt = (EditText) findViewById(R.id.et_username);
		emailEt = (EditText) findViewById(R.id.et_email);
		passwordEt = (EditText) findViewById(R.id.et_password);
		confirmPasswordEt = (EditText) findViewById(R.id.et_password_01);
		inviteEt = (EditText) findViewById(R.id.et_invite_uid);
		regBtn = (Button) findViewById(R.id.btn_login);

		maleBtn = (RadioButton) findViewById(R.id.male);
		regBtn.setOnClickListener(new RegisterClickListener(this));

	}
}
