/*
 * Dismisses the owning popup on tap without calling back into its fragment.
 */
package com.evdatra.app.ui.fragment;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener {
  final PopupWindows popup;

  PopupCancelClickListener(PopupWindows popupWindows) {
    popup = popupWindows;
  }

  @Override
  public void onClick(View view) {
    popup.dismiss();
  }
}
