package com.evdatra.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the more tab's header when someone logs in or out.
 */
class LoginStateReceiver extends BroadcastReceiver {
  final MoreFragment fragment;

  LoginStateReceiver(MoreFragment moreFragment) {
    fragment = moreFragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    fragment.initLoginInfo();
  }
}
