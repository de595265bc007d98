/*
 * Broadcast receiver that restarts a topic list from the start. It resets the activity's page
 * counter to 1 before calling loadTopic, so loadTopic sees page 1.
 */
package com.evdatra.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TopicListReloadReceiver extends BroadcastReceiver {
    final TopicListActivity activity;

    TopicListReloadReceiver(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.page = 1;
        activity.loadTopic();
    }
}
