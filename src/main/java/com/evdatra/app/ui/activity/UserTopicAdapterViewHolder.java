/*
 * Holds the views of one topic row so they are looked up once and reused, along with the
 * TopicAdapter it was created for.
 */
package com.evdatra.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

class UserTopicAdapterViewHolder {
    final TopicAdapter adapter;
    TextView titleView;
    TextView summaryView;
    TextView authorView;
    TextView timeView;
    TextView replyCountView;
    ImageView imageView;

    UserTopicAdapterViewHolder(TopicAdapter adapter) {
        this.adapter = adapter;
    }
}
