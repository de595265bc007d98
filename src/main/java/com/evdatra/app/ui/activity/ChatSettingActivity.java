/*
 * Settings screen for one chat contact, identified by the uid extra. It offers a local
 * notification toggle and a message-receiving toggle whose state comes from a fetch through
 * ApiClient. It also has rows to delete the contact or its messages. Every listener receives the
 * same uid.
 */
package com.evdatra.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.vo.ChatUser;
import com.xiangyashequ.app.R;
import com.xiangyashequ.app.widget.togglebutton.ToggleButton;

public class ChatSettingActivity extends BaseActivity {

	private TextView titleTv;
	private View userLayout;
	private View msgLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_chat_settings);
		super.onCreate(savedInstanceState);

		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("聊天设置");
		findViewById(R.id.btn_back).setOnClickListener(new ChatSettingBackListener(this));

		// Defaults to 0 when the extra is missing, and that 0 is then passed on to every listener.
		final long uid = getIntent().getLongExtra("uid", 0);

		ToggleButton chatNotifyBtn = (ToggleButton) findViewById(R.id.chat_notify);
		ChatUser chatUser = XYApplication.getInstance().getMessageService().getChatUser(uid);
		boolean isNotify = true;
		// Notification counts as on unless a stored chat user exists and has stopped it, so an
		// unknown uid shows the toggle on.
		isNotify = chatUser !=null && chatUser.isStopNotify() ? false : true;

		if (isNotify)
			chatNotifyBtn.setToggleOn();
		else
			chatNotifyBtn.setToggleOff();

		chatNotifyBtn.setOnToggleChanged(new ChatSettingMessageToggleListener(this, uid));

		ToggleButton msgReceiveBtn = (ToggleButton) findViewById(R.id.msg_receive);
		// Shown on before the rejected-user fetch returns. ChatSettingStatusCallback receives this
		// button together with the uid.
		msgReceiveBtn.setToggleOn();
		ApiClient.fetchRejectedUsers(new ChatSettingStatusCallback(this, uid, msgReceiveBtn));
		msgReceiveBtn.setOnToggleChanged(new ChatSettingRemoteToggleListener(this, uid));

		userLayout = findViewById(R.id.rl_del_user);
		userLayout.setOnClickListener(new ContactDeleteListener(this, uid));

		msgLayout = findViewById(R.id.rl_del_msgs);
		msgLayout.setOnClickListener(new ChatRecordDeleteListener(this, uid));
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

}
