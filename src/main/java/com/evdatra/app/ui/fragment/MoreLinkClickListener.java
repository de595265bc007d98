/*
 * Acts on a tapped More-menu link. The URL setting opens settings. An auth link needs a login and
 * fetches an access token through LinkTokenCallback, while other links open at once by type. Alert
 * and copy actions then run on the same tap, with {uid} and {username} filled in when a user is
 * logged in.
 */
package com.evdatra.app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.ClipboardUtil;
import com.evdatra.app.commons.StringUtils;
import com.evdatra.app.ui.activity.LoginActivity;
import com.evdatra.app.ui.activity.SettingActivity;
import com.evdatra.app.ui.activity.WebViewActivity;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.vo.Link;
import com.evdatra.app.vo.User;

class MoreLinkClickListener implements AdapterView.OnItemClickListener {
  final MoreFragment fragment;

  MoreLinkClickListener(MoreFragment moreFragment) {
    fragment = moreFragment;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position,
      long id) {
    // Position maps one-to-one onto fragment.links, with no header offset.
    Link link = fragment.links.get(position);

    if (link.getUrl().equals("setting")) {
      Intent intent = new Intent(fragment.getActivity(), SettingActivity.class);
      fragment.startActivity(intent);
    } else {
      // When auth is 1, the link is opened later by LinkTokenCallback once the token arrives, not
      // here.
      if (link.getAuth() == 1) {

        User user = XYApplication.getInstance().getLoginUser();
        if (user == null) {
          fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
          // Returning here also skips the alert and copy steps below.
          return;
        }
        ApiClient.sendRequest("User", "access_token", null, new LinkTokenCallback(this, link));
      } else {
        if (link.getType().equals("jump")) {
          Uri uri = Uri.parse(link.getUrl());
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          fragment.startActivity(intent);
        } else if (link.getType().equals("app")) {
          Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
          intent.putExtra("link", link.getUrl());
          intent.putExtra("name", link.getName());
          fragment.startActivity(intent);
        }
      }

      // This check runs after the open step, so a single tap can both open a link and show an
      // alert. Without a login user, the placeholders stay as literal text.
      if (link.getType().equals("alert")) {
        //提示
        String msg = link.getAlert();
        User user = XYApplication.getInstance().getLoginUser();
        if (user != null) {
          msg = msg.replace("{uid}", String.valueOf(user.getUid())).replace("{username}",
              String.valueOf(user.getUsername()));
        }
        DialogUtil.getDialogUtil().alert(fragment.getActivity(), msg);
      }

      // Copy text gets the same filling, so uid:{uid} becomes uid:42 for user 42, before it goes
      // to the clipboard.
      if (StringUtils.isNotEmpty(link.getCopy())) {
        String text = link.getCopy();
        User user = XYApplication.getInstance().getLoginUser();
        if (user != null) {
          text = text.replace("{uid}", String.valueOf(user.getUid())).replace("{username}",
              String.valueOf(user.getUsername()));
        }
        ClipboardUtil.copy(fragment.getActivity(), text);
      }
    }
  }
}
