/*
 * Holds the PublicTopicListActivity given at construction and calls its finish on every click,
 * whichever view was clicked.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

/**
 * Closes PublicTopicListActivity and does nothing else.
 */
class PublicTopicBackListener implements View.OnClickListener {
    final PublicTopicListActivity activity;

    PublicTopicBackListener(PublicTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
