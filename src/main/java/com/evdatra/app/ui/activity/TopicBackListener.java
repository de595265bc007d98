/*
 * Closes the topic detail screen by finishing TopicDetailActivity when its back view is tapped.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class TopicBackListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    TopicBackListener(TopicDetailActivity topicDetailActivity) {
        this.activity = topicDetailActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
