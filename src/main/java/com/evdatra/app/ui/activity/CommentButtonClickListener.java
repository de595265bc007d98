/*
 * Opens the topic's comment page from the detail screen's comment button by delegating to the
 * activity's go2commentPage.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class CommentButtonClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    CommentButtonClickListener(TopicDetailActivity topicDetailActivity) {
        this.activity = topicDetailActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.go2commentPage();
    }
}
