/*
 * Finishes the auth step that RecItemClickListener starts: when the User/access_token request
 * replies, the token is added to the link and the link is opened by its type.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.vo.Link;
import com.evdatra.app.vo.TypeData;

/**
 * Appends the fetched access token to a recommended link, then opens it by its type.
 */
class RecLinkTokenCallback extends ResultCallback<TypeData<String>> {
	final RecItemClickListener itemClick;
	private final Link link;

	RecLinkTokenCallback(RecItemClickListener itemClick, Link link) {
		this.itemClick = itemClick;
		this.link = link;
	}

	public void handleTokenResult(TypeData<String> data) {
		// A null reply is taken as a network failure, and nothing opens.
		if (data == null) {
			DialogUtil.getDialogUtil().alert(itemClick.activity, "出错啦，请检查网络是否通畅");
			return;
		}
		// The Link is the same object held in RecActivity's links, so its stored URL keeps this
		// token after the call.
		link.setUrl(link.getUrl() + "&access_token=" + data.getInfo());
		// Types other than jump and app open nothing here.
		if (link.getType().equals("jump")) {
			itemClick.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.getUrl())));
		} else if (link.getType().equals("app")) {
			Intent intent = new Intent(itemClick.activity, WebViewActivity.class);
			intent.putExtra("link", link.getUrl());
			intent.putExtra("name", link.getName());
			itemClick.activity.startActivity(intent);
		}
	}

	@Override
	public void onComplete(TypeData<String> result) {
		handleTokenResult(result);
	}
}
