/*
 * Opens a Link once an access token has arrived. onComplete forwards the response to
 * handleTokenResult, which appends the token to the link's URL. A "jump" link then opens in
 * whatever app handles ACTION_VIEW, and an "app" link opens in WebViewActivity. Both reach the
 * activity through the listener field.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.vo.Link;
import com.evdatra.app.vo.TypeData;

class LinkAccessTokenCallback extends ResultCallback<TypeData<String>> {
    final AppCenterItemClickListener listener;
    private final Link link;

    LinkAccessTokenCallback(AppCenterItemClickListener listener, Link link) {
        this.listener = listener;
        this.link = link;
    }

    public void handleTokenResult(TypeData<String> data) {
        if (data == null) {
            DialogUtil.getDialogUtil().alert(listener.activity, "出错啦，请检查网络是否通畅");
        } else {
            // The token is appended with "&", and setUrl changes the shared Link itself, so each
            // further call adds another access_token parameter.
            link.setUrl(link.getUrl() + "&access_token=" + data.getInfo());
            // A type other than "jump" or "app" still gets the token appended but opens nothing.
            if (link.getType().equals("jump")) {
                Uri uri = Uri.parse(link.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                listener.activity.startActivity(intent);
            } else if (link.getType().equals("app")) {
                Intent intent = new Intent(listener.activity, WebViewActivity.class);
                intent.putExtra("link", link.getUrl());
                intent.putExtra("name", link.getName());
                listener.activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onComplete(TypeData<String> result) {
        handleTokenResult(result);
    }
}
