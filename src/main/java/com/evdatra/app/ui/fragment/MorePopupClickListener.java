/*
 * Builds a new PopupWindows for the More fragment on each tap, passing the fragment's activity and
 * avatar view.
 */
package com.evdatra.app.ui.fragment;

import android.view.View;

class MorePopupClickListener implements View.OnClickListener {
  final MoreFragment fragment;

  MorePopupClickListener(MoreFragment moreFragment) {
    fragment = moreFragment;
  }

  @Override
  public void onClick(View view) {
    new PopupWindows(fragment, fragment.getActivity(), fragment.avatarView);
  }
}
