/*
 * Screen with two password fields and a submit button. The fields are package-visible, so
 * listeners in this package that receive the activity can read them.
 */
package com.evdatra.app.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xiangyashequ.app.R;

public class ChangePwdActivity extends BaseActivity {

	EditText pwd01Et;

	EditText pwd02Et;

	private Button submitBtn;

	private TextView titleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_change_pwd);
		super.onCreate(savedInstanceState);

		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("密码修改");
		findViewById(R.id.btn_back).setOnClickListener(
				new ChangePwdBackListener(ChangePwdActivity.this));

		pwd01Et = (EditText) findViewById(R.id.et_pwd01);
		pwd02Et = (EditText) findViewById(R.id.et_pwd02);

		submitBtn = (Button) findViewById(R.id.btn_submit);
		submitBtn.setOnClickListener(new ChangePwdSubmitListener(ChangePwdActivity.this));
	}

}
