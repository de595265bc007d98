/*
 * On a tap, clears the Discover fragment's recommendation notice first, then opens the
 * recommendation screen from the same fragment.
 */
package com.evdatra.app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.evdatra.app.ui.activity.RecActivity;

class DiscoverRecClickListener implements View.OnClickListener {
  final DiscoverFragment fragment;

  DiscoverRecClickListener(DiscoverFragment discoverFragment) {
    fragment = discoverFragment;
  }

  @Override
  public void onClick(View view) {
    fragment.clearRecNotify();
    fragment.startActivity(new Intent(fragment.getActivity(), RecActivity.class));
  }
}
