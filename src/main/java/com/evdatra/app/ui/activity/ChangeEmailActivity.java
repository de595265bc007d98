/*
 * Screen for editing the logged-in user's security email. It pre-fills the field with the current
 * address when one is set and leaves submission to ChangeEmailSubmitListener. isValidEmail
 * provides the address format check.
 */
package com.evdatra.app.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatra.app.XYApplication;
import com.evdatra.app.commons.StringUtils;
import com.evdatra.app.vo.User;
import com.xiangyashequ.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeEmailActivity extends BaseActivity {

	EditText emailEt;

	private Button submitBtn;

	private TextView titleTv;

	public boolean isValidEmail(String email) {
		String strPattern = "^[A-Za-z0-9]([\\w\\._]*[a-zA-Z0-9])?@([A-Za-z0-9-_]+\\.)+[A-Za-z]{2,}";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_change_email);
		super.onCreate(savedInstanceState);

		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("密保邮箱");

		findViewById(R.id.btn_back).setOnClickListener(
				new ChangeEmailBackListener(ChangeEmailActivity.this));
		emailEt = (EditText) findViewById(R.id.et_email);
		// Requires a logged-in user, since getEmail is called on the result without a null check.
		final User loginUser = XYApplication.getInstance().getLoginUser();
		if (StringUtils.isNotEmpty(loginUser.getEmail())) {
			emailEt.setText(loginUser.getEmail());
		}

		submitBtn = (Button) findViewById(R.id.btn_submit);
		submitBtn.setOnClickListener(new ChangeEmailSubmitListener(ChangeEmailActivity.this, loginUser));
	}

}
