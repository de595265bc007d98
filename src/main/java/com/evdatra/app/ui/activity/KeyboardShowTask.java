package com.evdatra.app.ui.activity;

import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Runs once on the Timer's thread shortly after the post screen opens and hands itself to the
 * main thread, where the title field takes the focus and the keyboard opens.
 */
class KeyboardShowTask extends TimerTask {
	final PostActivity activity;

	KeyboardShowTask(PostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			activity.handler.post(this);
			return;
		}
		activity.title_et.requestFocus();
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(activity.title_et, InputMethodManager.SHOW_IMPLICIT);
	}
}
