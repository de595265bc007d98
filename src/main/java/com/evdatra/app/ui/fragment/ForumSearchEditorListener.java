/*
 * Runs the forum search when the keyboard's editor action fires and the search text is non-empty,
 * then hides the soft input.
 */
package com.evdatra.app.ui.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evdatra.app.commons.StringUtils;

class ForumSearchEditorListener implements TextView.OnEditorActionListener {
  final ForumFragment fragment;

  ForumSearchEditorListener(ForumFragment forumFragment) {
    fragment = forumFragment;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    String search = fragment.searchEt.getText().toString();
    if (StringUtils.isNotEmpty(search)) {
      fragment.searchForum(search);
    }
    // Hiding is posted 500 ms later and happens even for empty text; returning true consumes the
    // action.
    fragment.searchEt.postDelayed(new ForumHideInputRunnable(this), 500);
    return true;
  }
}
