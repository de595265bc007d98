/*
 * Hides the forum fragment's soft input on every touch of the attached view. It returns false so
 * the touch still gets the view's normal handling.
 */
package com.evdatra.app.ui.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class ForumTouchListener implements View.OnTouchListener {
  final ForumFragment fragment;

  ForumTouchListener(ForumFragment forumFragment) {
    fragment = forumFragment;
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public boolean onTouch(View view, MotionEvent event) {
    fragment.hiddenInput();
    return false;
  }
}
