/*
 * Click handler that finishes the followed-topics list activity it holds and has no other effect.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class FollowTopicBackClickListener implements View.OnClickListener {
    final FollowTopicListActivity activity;

    FollowTopicBackClickListener(FollowTopicListActivity followtopiclistactivity) {
        this.activity = followtopiclistactivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
