/*
 * Opens the public topic list from the More fragment, set up to list the current user's own
 * topics.
 */
package com.evdatra.app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.evdatra.app.XYApplication;
import com.evdatra.app.ui.activity.PublicTopicListActivity;

import java.util.HashMap;

class MyTopicClickListener implements View.OnClickListener {
  final MoreFragment fragment;

  MyTopicClickListener(MoreFragment moreFragment) {
    fragment = moreFragment;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(fragment.getActivity(), PublicTopicListActivity.class);
    intent.putExtra("title", "我的帖子");
    intent.putExtra("module", "Forum");
    intent.putExtra("method", "topic");

    // Precondition: a user must be logged in, since getLoginUser() is dereferenced directly when
    // building the uid parameter.
    HashMap<String, Object> params = new HashMap<>();
    params.put("uid", XYApplication.getInstance().getLoginUser().getUid());
    params.put("type", "user");
    intent.putExtra("params", params);
    fragment.startActivity(intent);
  }
}
