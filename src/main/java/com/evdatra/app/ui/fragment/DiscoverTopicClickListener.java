/*
 * Opens a topic list for the logged-in user from the Discover fragment, or the login screen when
 * nobody is logged in.
 */
package com.evdatra.app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.evdatra.app.XYApplication;
import com.evdatra.app.ui.activity.LoginActivity;
import com.evdatra.app.ui.activity.PublicTopicListActivity;

import java.util.HashMap;

class DiscoverTopicClickListener implements View.OnClickListener {
  final DiscoverFragment fragment;

  DiscoverTopicClickListener(DiscoverFragment discoverFragment) {
    fragment = discoverFragment;
  }

  @Override
  public void onClick(View view) {
    if (XYApplication.getInstance().getLoginUser() == null) {
      fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
    } else {
      // The extras carry a display title, an API module and method name, and a parameter map
      // holding the current user's uid.
      Intent intent = new Intent(fragment.getActivity(), PublicTopicListActivity.class);
      intent.putExtra("title", "象友圈");
      intent.putExtra("module", "Friend");
      intent.putExtra("method", "follow_topics");
      // HashMap is Serializable, which is what lets the map travel as an intent extra.
      HashMap<String, Object> params = new HashMap<>();
      params.put("uid", XYApplication.getInstance().getLoginUser().getUid());
      intent.putExtra("params", params);
      fragment.startActivity(intent);
    }
  }
}
