/*
 * Opens the topic author's profile in UserInfoActivity, passing the author object as the "user"
 * extra. Taps before the topic has loaded are ignored.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.view.View;

class TopicAuthorClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    TopicAuthorClickListener(TopicDetailActivity topicDetailActivity) {
        this.activity = topicDetailActivity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.topic != null) {
            Intent intent = new Intent(this.activity, UserInfoActivity.class);
            intent.putExtra("user", this.activity.topic.getAuthor());
            this.activity.startActivity(intent);
        }
    }
}
