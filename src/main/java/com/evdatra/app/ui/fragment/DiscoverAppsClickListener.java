/*
 * Handles a tap on the Discover screen's apps entry. With no logged-in user it opens the login
 * screen. Otherwise it clears the fragment's apps notice and then opens the app center.
 */
package com.evdatra.app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.evdatra.app.XYApplication;
import com.evdatra.app.ui.activity.AppCenterActivity;
import com.evdatra.app.ui.activity.LoginActivity;

class DiscoverAppsClickListener implements View.OnClickListener {
  final DiscoverFragment fragment;

  DiscoverAppsClickListener(DiscoverFragment discoverFragment) {
    fragment = discoverFragment;
  }

  @Override
  public void onClick(View view) {
    if (XYApplication.getInstance().getLoginUser() == null) {
      fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
    } else {
      fragment.clearAppsNotify();
      fragment.startActivity(new Intent(fragment.getActivity(), AppCenterActivity.class));
    }
  }
}
