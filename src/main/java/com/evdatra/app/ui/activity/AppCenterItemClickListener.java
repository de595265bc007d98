/*
 * Handles a tap on an app-center entry according to the tapped Link. The special URL "setting"
 * opens settings. Links with auth 1 need a logged-in user and then request an access token,
 * handing the link to LinkAccessTokenCallback. "jump" links open in an external viewer and "app"
 * links open in WebViewActivity. On the same tap, alert and copy text are then handled, with {uid}
 * and {username} filled in when someone is logged in.
 */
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

class AppCenterItemClickListener implements AdapterView.OnItemClickListener {
    final AppCenterActivity activity;

    AppCenterItemClickListener(AppCenterActivity appCenterActivity) {
        this.activity = appCenterActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
        // The position indexes the activity's links list, so the adapter must show that list in
        // the same order.
        Link link = this.activity.links.get(position);
        if (link.getUrl().equals("setting")) {
            Intent intent = new Intent(this.activity, SettingActivity.class);
            this.activity.startActivity(intent);
            return;
        }
        // The auth flag is checked before the type, so an auth link never reaches the jump or app
        // branches.
        if (link.getAuth() == 1) {
            if (XYApplication.getInstance().getLoginUser() == null) {
                Intent it = new Intent(this.activity, LoginActivity.class);
                this.activity.startActivity(it);
                return;
            }
            ApiClient.sendRequest("User", "access_token", null, new LinkAccessTokenCallback(this, link));
        } else if (link.getType().equals("jump")) {
            Uri uri = Uri.parse(link.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            this.activity.startActivity(intent);
        } else if (link.getType().equals("app")) {
            Intent it = new Intent(this.activity, WebViewActivity.class);
            it.putExtra("link", link.getUrl());
            it.putExtra("name", link.getName());
            this.activity.startActivity(it);
        }
        // This check is not chained to the branches above, so an alert still follows a jump, app
        // or token request. Only the settings and login returns skip it.
        if (link.getType().equals("alert")) {
            String message = link.getAlert();
            User user = XYApplication.getInstance().getLoginUser();
            // Without a user the placeholders stay literal: "ID {uid}" is shown as is, and with
            // uid 42 it becomes "ID 42".
            if (user != null) {
                message = message.replace("{uid}", String.valueOf(user.getUid())).replace("{username}", String.valueOf(user.getUsername()));
            }
            DialogUtil.getDialogUtil().alert(this.activity, message);
        }
        // Copy text is placed on the clipboard whenever it is non-empty, independent of the link
        // type.
        if (StringUtils.isNotEmpty(link.getCopy())) {
            String copy = link.getCopy();
            User user = XYApplication.getInstance().getLoginUser();
            if (user != null) {
                copy = copy.replace("{uid}", String.valueOf(user.getUid())).replace("{username}", String.valueOf(user.getUsername()));
            }
            ClipboardUtil.copy(this.activity, copy);
        }
    }
}
