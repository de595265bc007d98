package com.evdatra.app.ui.activity;

import android.view.View;

/**
 * Click handler that finishes the held web view activity when the attached view is tapped.
 */
class WebCloseListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebCloseListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
