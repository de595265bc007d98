/*
 * Broadcast receiver that makes the forum fragment reload through loadInfo for every broadcast it
 * receives, ignoring the intent's action and extras.
 */
package com.evdatra.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ForumReloadReceiver extends BroadcastReceiver {
  final ForumFragment fragment;

  ForumReloadReceiver(ForumFragment forumFragment) {
    fragment = forumFragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    fragment.loadInfo();
  }
}
