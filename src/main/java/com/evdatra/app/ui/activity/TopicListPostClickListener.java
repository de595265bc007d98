/*
 * Click handler for posting in a topic list. Without a logged-in user it opens LoginActivity;
 * otherwise it opens PostActivity with the activity's forum as the "forum" extra. Nothing resumes
 * the post after login, so a fresh tap is needed.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.evdatra.app.XYApplication;

class TopicListPostClickListener implements View.OnClickListener {
    final TopicListActivity activity;

    TopicListPostClickListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (XYApplication.getInstance().getLoginUser() == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, PostActivity.class);
            intent.putExtra("forum", activity.forum);
            activity.startActivity(intent);
        }
    }
}
