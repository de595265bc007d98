/*
 * Click handler that finishes the held video activity when the attached view is tapped.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class VideoActivityCloseListener implements View.OnClickListener {
    final VideoActivity activity;

    VideoActivityCloseListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
