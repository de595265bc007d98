/*
 * Result callback for a push-message setting request made from a chat settings toggle listener.
 * When the result arrives as null it shows a long failure toast; a non-null result produces no
 * visible action.
 */
package com.evdatra.app.ui.activity;

import android.widget.Toast;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.vo.TypeData;

import java.util.List;

class PushSettingCallback extends ResultCallback<TypeData<List<String>>> {
	final ChatSettingRemoteToggleListener host;

	PushSettingCallback(ChatSettingRemoteToggleListener host) {
		this.host = host;
	}

	public void handleResult(TypeData<List<String>> typeData) {
		if (typeData == null) {
			// The screen is reached through host.activity, so the toggle listener's activity field
			// must be set before a result arrives.
			Toast.makeText(host.activity.getApplication(), "接收消息设置失败",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onComplete(TypeData<List<String>> result) {
		handleResult(result);
	}
}
