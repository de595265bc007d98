/*
 * Opens the video high-category screen from the Discover fragment on every tap, with no login
 * check and no intent extras.
 */
package com.evdatra.app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.evdatra.app.ui.activity.VideoHighCategoryActivity;

class DiscoverHighCategoryClickListener implements View.OnClickListener {
  final DiscoverFragment fragment;

  DiscoverHighCategoryClickListener(DiscoverFragment discoverFragment) {
    fragment = discoverFragment;
  }

  @Override
  public void onClick(View view) {
    fragment.startActivity(new Intent(fragment.getActivity(), VideoHighCategoryActivity.class));
  }
}
