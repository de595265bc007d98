/*
 * Opens the login screen when the More fragment's login area is tapped and nobody is logged in.
 * Once a user is logged in, the tap does nothing.
 */
package com.evdatra.app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.evdatra.app.XYApplication;
import com.evdatra.app.ui.activity.LoginActivity;
import com.evdatra.app.vo.User;

class MoreLoginClickListener implements View.OnClickListener {
  final MoreFragment fragment;

  MoreLoginClickListener(MoreFragment moreFragment) {
    fragment = moreFragment;
  }

  @Override
  public void onClick(View view) {
    User user = XYApplication.getInstance().getLoginUser();
    if (user == null) {
      fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
    }
  }
}
