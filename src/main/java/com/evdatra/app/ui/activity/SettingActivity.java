/*
 * Settings screen that mirrors five on-off flags from AppSettings onto toggle buttons and attaches
 * a listener to each, then wires rows for update checks, gestures, logout, password change and
 * email change to their click listeners.
 */
package com.evdatra.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdatra.app.AppSettings;
import com.xiangyashequ.app.R;
import com.xiangyashequ.app.widget.togglebutton.ToggleButton;

public class SettingActivity extends BaseActivity {
	private TextView titleTv;
	private View gestureLayout, vsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_settings);
		super.onCreate(savedInstanceState);
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("设置");
		findViewById(R.id.btn_back).setOnClickListener(
				new SettingBackListener(this));

		// Each toggle follows the same steps: read the flag, set the visible state, then attach
		// the listener, so the listener is not yet registered when the initial state is applied.
		ToggleButton topicReplyBt = (ToggleButton) findViewById(R.id.topic_reply_notify);
		if (!AppSettings.getInstance().isEnabled("topic_reply_notify")) {
			topicReplyBt.setToggleOff();
		} else {
			topicReplyBt.setToggleOn();
		}
		topicReplyBt
				.setOnToggleChanged(new TopicReplyNotifyToggleListener(this));

		ToggleButton msgNBt = (ToggleButton) findViewById(R.id.msg_notify);
		if (!AppSettings.getInstance().isEnabled("msg_notify")) {
			msgNBt.setToggleOff();
		} else {
			msgNBt.setToggleOn();
		}
		msgNBt.setOnToggleChanged(new MsgNotifyToggleListener(this));

		ToggleButton showImageBt = (ToggleButton) findViewById(R.id.show_img);
		// The settings key here is show_images, which is not the same text as the view id.
		if (!AppSettings.getInstance().isEnabled("show_images")) {
			showImageBt.setToggleOff();
		} else {
			showImageBt.setToggleOn();
		}
		showImageBt.setOnToggleChanged(new ShowImagesToggleListener(this));

		ToggleButton nightBt = (ToggleButton) findViewById(R.id.night_mode);
		if (!AppSettings.getInstance().isEnabled("night_mode")) {
			nightBt.setToggleOff();
		} else {
			nightBt.setToggleOn();
		}
		nightBt.setOnToggleChanged(new NightModeToggleListener(this));

		ToggleButton httpsBt = (ToggleButton) findViewById(R.id.enable_https);
		if (!AppSettings.getInstance().isEnabled("enable_https")) {
			httpsBt.setToggleOff();
		} else {
			httpsBt.setToggleOn();
		}
		httpsBt.setOnToggleChanged(new HttpsToggleListener(this));

		// The remaining rows only attach click listeners built with this activity; what each row
		// does lives in that listener.
		vsLayout = findViewById(R.id.rl_vs_update);
		vsLayout.setOnClickListener(new CheckUpdateClickListener(this));

		gestureLayout = findViewById(R.id.rl_guesture);
		gestureLayout.setOnClickListener(new GestureClickListener(this));
		findViewById(R.id.rl_exit).setOnClickListener(
				new LogoutClickListener(this));
		findViewById(R.id.rl_change_pwd).setOnClickListener(
				new ChangePwdClickListener(this));
		findViewById(R.id.rl_change_email).setOnClickListener(
				new ChangeEmailClickListener(this));

	}

	/**
	 * Only calls through to the base class; the toggles are not re-read from AppSettings on
	 * resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
}
