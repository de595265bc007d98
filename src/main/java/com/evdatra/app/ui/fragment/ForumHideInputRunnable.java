/*
 * Deferred task that hides the forum fragment's soft input, reaching the fragment through the
 * editor listener it was given.
 */
package com.evdatra.app.ui.fragment;

class ForumHideInputRunnable implements Runnable {
  final ForumSearchEditorListener listener;

  ForumHideInputRunnable(ForumSearchEditorListener editorListener) {
    listener = editorListener;
  }

  @Override
  public void run() {
    listener.fragment.hiddenInput();
  }
}
