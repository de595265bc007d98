package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.ClipboardUtil;
import com.evdatra.app.commons.StringUtils;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.vo.Link;
import com.evdatra.app.vo.User;

/**
 * Taps on a recommended link, handled as the app center's: "setting" opens the settings, auth 1
 * fetches an access token first, "jump" opens outside, "app" opens the in-app page, then the alert
 * and copy steps run.
 */
class RecItemClickListener implements AdapterView.OnItemClickListener {
	final RecActivity activity;

	RecItemClickListener(RecActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// activity_rec's list has no header, so the position indexes links directly.
		Link link = activity.links.get(position);
		if (link.getUrl().equals("setting")) {
			activity.startActivity(new Intent(activity, SettingActivity.class));
			return;
		}
		if (link.getAuth() == 1) {
			if (XYApplication.getInstance().getLoginUser() == null) {
				activity.startActivity(new Intent(activity, LoginActivity.class));
				return;
			}
			ApiClient.sendRequest("User", "access_token", null, new RecLinkTokenCallback(this, link));
		} else if (link.getType().equals("jump")) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.getUrl())));
		} else if (link.getType().equals("app")) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("link", link.getUrl());
			intent.putExtra("name", link.getName());
			activity.startActivity(intent);
		}
		User user = XYApplication.getInstance().getLoginUser();
		if (link.getType().equals("alert")) {
			String message = link.getAlert();
			if (user != null) {
				message = message.replace("{uid}", String.valueOf(user.getUid())).replace("{username}",
						String.valueOf(user.getUsername()));
			}
			DialogUtil.getDialogUtil().alert(activity, message);
		}
		if (StringUtils.isNotEmpty(link.getCopy())) {
			String copy = link.getCopy();
			if (user != null) {
				copy = copy.replace("{uid}", String.valueOf(user.getUid())).replace("{username}",
						String.valueOf(user.getUsername()));
			}
			ClipboardUtil.copy(activity, copy);
		}
	}
}
