/*
 * Finishes opening a link that needs authentication. Once the access token request returns, it
 * appends the token to the link's URL. It then opens the link either through an external
 * ACTION_VIEW intent or in the in-app web view.
 */
package com.evdatra.app.ui.fragment;

import android.content.Intent;
import android.net.Uri;

import com.evdatra.app.api.ResultCallback;
import com.evdatra.app.ui.activity.WebViewActivity;
import com.evdatra.app.ui.widget.DialogUtil;
import com.evdatra.app.vo.Link;
import com.evdatra.app.vo.TypeData;

class LinkTokenCallback extends ResultCallback<TypeData<String>> {
  final MoreLinkClickListener linkClick;
  private final Link link;

  LinkTokenCallback(MoreLinkClickListener linkClickListener, Link link) {
    linkClick = linkClickListener;
    this.link = link;
  }

  @Override
  public void onComplete(TypeData<String> response) {
    handleToken(response);
  }

  public void handleToken(TypeData<String> token) {
    // A null response shows a network error alert, and nothing is opened.
    if (token == null) {
      DialogUtil.getDialogUtil().alert(linkClick.fragment.getActivity(), "出错啦，请检查网络是否通畅");
    } else {
      // The token is joined with an ampersand onto the existing URL, so a URL ending in ?id=7
      // becomes ?id=7&access_token=T; setUrl changes the Link object itself.
      link.setUrl(link.getUrl() + "&access_token=" + token.getInfo());

      // Link types other than jump and app leave the tokened URL unopened.
      if (link.getType().equals("jump")) {
        Uri uri = Uri.parse(link.getUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        linkClick.fragment.startActivity(intent);
      } else if (link.getType().equals("app")) {
        Intent intent = new Intent(linkClick.fragment.getActivity(), WebViewActivity.class);
        intent.putExtra("link", link.getUrl());
        intent.putExtra("name", link.getName());
        linkClick.fragment.startActivity(intent);
      }
    }
  }
}
