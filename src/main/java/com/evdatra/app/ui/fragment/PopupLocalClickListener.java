/*
 * Calls the popup fragment's getFromLocal and then dismisses the popup, so the action starts
 * before the popup closes.
 */
package com.evdatra.app.ui.fragment;

import android.view.View;

class PopupLocalClickListener implements View.OnClickListener {
  final PopupWindows popup;

  PopupLocalClickListener(PopupWindows popupWindows) {
    popup = popupWindows;
  }

  @Override
  public void onClick(View view) {
    popup.fragment.getFromLocal();
    popup.dismiss();
  }
}
