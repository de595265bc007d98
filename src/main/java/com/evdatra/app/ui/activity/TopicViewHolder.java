package com.evdatra.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view references for FollowTopicListActivity.TopicAdapter.
 */
class TopicViewHolder {

	TextView title;
	TextView summary;
	TextView author;
	TextView count;
	TextView time;
	ImageView icon;
    final FollowTopicListActivity.TopicAdapter adapter;

    TopicViewHolder(FollowTopicListActivity.TopicAdapter topicadapter) {
        adapter = topicadapter;
    }
}
