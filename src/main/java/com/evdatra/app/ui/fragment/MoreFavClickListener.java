/*
 * Opens the favourites list from the More fragment on every tap, without checking whether a user
 * is logged in.
 */
package com.evdatra.app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.evdatra.app.ui.activity.FavListActivity;

class MoreFavClickListener implements View.OnClickListener {
  final MoreFragment fragment;

  MoreFavClickListener(MoreFragment moreFragment) {
    fragment = moreFragment;
  }

  @Override
  public void onClick(View view) {
    fragment.startActivity(new Intent(fragment.getActivity(), FavListActivity.class));
  }
}
