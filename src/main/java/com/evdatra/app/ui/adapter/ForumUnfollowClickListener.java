/*
 * Undoes a follow for the tapped row. ApiClient.unfollowForum gets the holder's fid, and the
 * follow button shows again in place of unfollow.
 */
package com.evdatra.app.ui.adapter;

import android.view.View;

import com.evdatra.app.api.ApiClient;

class ForumUnfollowClickListener implements View.OnClickListener {

    final ForumTopicAdapter adapter;

    ForumUnfollowClickListener(ForumTopicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ForumViewHolder holder = (ForumViewHolder) view.getTag();
        ApiClient.unfollowForum(holder.forum.getFid());
        holder.followButton.setVisibility(View.VISIBLE);
        holder.unfollowButton.setVisibility(View.GONE);
        // List.remove matches by equals and drops only the first equal forum; nothing changes if
        // none is present.
        ApiClient.getForumList().remove(holder.forum);
    }
}
