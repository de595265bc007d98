/*
 * Click handler that asks the application's message service to delete the chat record kept for one
 * contact, then shows a long toast reporting the deletion to the user.
 */
package com.evdatra.app.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.evdatra.app.XYApplication;

class ChatRecordDeleteListener implements View.OnClickListener {
	final ChatSettingActivity activity;
	private final long contactId;

	ChatRecordDeleteListener(ChatSettingActivity activity, long contactId) {
		this.activity = activity;
		this.contactId = contactId;
	}

	@Override
	public void onClick(View v) {
		// The toast follows right after this call, and it uses the application context rather than
		// the settings screen itself.
		XYApplication.getInstance().getMessageService()
				.deleteChatRecord(contactId);
		Toast.makeText(activity.getApplication(), "聊天记录删除成功",
				Toast.LENGTH_LONG).show();
	}
}
