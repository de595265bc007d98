/*
 * Calls the popup fragment's takePhoto and then dismisses the popup, so the action starts before
 * the popup closes.
 */
package com.evdatra.app.ui.fragment;

import android.view.View;

class PopupTakePhotoClickListener implements View.OnClickListener {
  final PopupWindows popup;

  PopupTakePhotoClickListener(PopupWindows popupWindows) {
    popup = popupWindows;
  }

  @Override
  public void onClick(View view) {
    popup.fragment.takePhoto();
    popup.dismiss();
  }
}
