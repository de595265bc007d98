/*
 * Field holder for a forum row's views and the Forum it shows. The follow and unfollow listeners
 * read the Forum's fid and toggle the two buttons through this holder.
 */
package com.evdatra.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.evdatra.app.vo.Forum;

class ForumViewHolder {
    ImageView icon;
    TextView nameText;
    TextView adminsText;
    TextView descText;
    TextView applyAdminText;
    TextView followButton;
    TextView unfollowButton;

    Forum forum;

    final ForumTopicAdapter adapter;

    ForumViewHolder(ForumTopicAdapter adapter) {
        this.adapter = adapter;
    }
}
