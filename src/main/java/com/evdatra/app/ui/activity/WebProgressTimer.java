/*
 * Drives the web activity's progress bar by raising the shared progress counter on each tick, and
 * hides the bar when the counter reaches 100 or the timer ends.
 */
package com.evdatra.app.ui.activity;

import android.os.CountDownTimer;
import android.view.View;

class WebProgressTimer extends CountDownTimer {
    final WebViewActivity activity;

    public WebProgressTimer(WebViewActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.progress = 100;
        activity.progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.progress == 100) {
            activity.progressbar.setVisibility(View.GONE);
        } else {
            // The bar gets the value before the increment, so starting from 0 it shows 99 after
            // 100 ticks, about 5 seconds at 50 ms each, and the next tick hides it.
            activity.progressbar.setProgress(activity.progress++);
        }
    }
}
