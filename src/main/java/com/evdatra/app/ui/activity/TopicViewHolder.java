/*
 * Plain holder for the title, description, source, comment-count, time and tip views of one
 * followed-topic row.
 */
package com.evdatra.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

class TopicViewHolder {

	TextView titleTv;
	TextView descriptionTv;
	TextView sourceTv;
	TextView commentCountTv;
	TextView timeTv;
	ImageView tipIv;
    final FollowTopicListActivity.TopicAdapter adapter;

    TopicViewHolder(FollowTopicListActivity.TopicAdapter adapter) {
        this.adapter = adapter;
    }
}
