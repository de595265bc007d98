/*
 * Click handler that deletes one contact through the application's message service, shows a long
 * toast, and then closes the chat settings screen it belongs to.
 */
package com.evdatra.app.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.evdatra.app.XYApplication;

class ContactDeleteListener implements View.OnClickListener {
	final ChatSettingActivity activity;
	private final long contactId;

	ContactDeleteListener(ChatSettingActivity activity, long contactId) {
		this.activity = activity;
		this.contactId = contactId;
	}

	@Override
	public void onClick(View v) {
		XYApplication.getInstance().getMessageService()
				.deleteContact(contactId);
		Toast.makeText(activity.getApplication(), "联系人删除成功",
				Toast.LENGTH_LONG).show();
		// Finishing comes last, and because the toast is tied to the application context it stays
		// on screen after the activity closes.
		activity.finish();
	}
}
