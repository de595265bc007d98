/*
 * Follows the forum in the tapped row, whose ForumViewHolder is taken from the view tag. It asks
 * ApiClient to follow by fid, shows unfollow in place of follow, and adds the forum to ApiClient's
 * forum list.
 */
package com.evdatra.app.ui.adapter;

import android.view.View;

import com.evdatra.app.api.ApiClient;

class ForumFollowClickListener implements View.OnClickListener {

    final ForumTopicAdapter adapter;

    ForumFollowClickListener(ForumTopicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ForumViewHolder holder = (ForumViewHolder) v.getTag();
        ApiClient.followForum(holder.forum.getFid());
        holder.followButton.setVisibility(View.GONE);
        holder.unfollowButton.setVisibility(View.VISIBLE);
        ApiClient.getForumList().add(holder.forum);
    }
}
