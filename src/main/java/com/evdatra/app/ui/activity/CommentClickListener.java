/*
 * Opens the topic's comment page on tap by delegating to the detail activity's go2commentPage,
 * like the comment button.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    CommentClickListener(TopicDetailActivity topicDetailActivity) {
        this.activity = topicDetailActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.go2commentPage();
    }
}
