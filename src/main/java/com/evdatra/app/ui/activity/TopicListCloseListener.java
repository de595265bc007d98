/*
 * Click handler that closes the TopicListActivity it was built with by calling finish on it.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class TopicListCloseListener implements View.OnClickListener {
    final TopicListActivity activity;

    TopicListCloseListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
