/*
 * Opens the topic list for a tapped forum row, passing the Forum object itself as the forum extra.
 */
package com.evdatra.app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evdatra.app.ui.activity.TopicListActivity;
import com.evdatra.app.vo.Forum;

class ForumItemClickListener implements AdapterView.OnItemClickListener {
  final ForumFragment fragment;

  ForumItemClickListener(ForumFragment forumFragment) {
    fragment = forumFragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // items holds plain Objects, so only entries that are Forum instances open a topic list; a tap
    // on any other row does nothing.
    Object object = fragment.items.get(position);
    if (object instanceof Forum) {
      Forum forum = (Forum) object;
      Intent forumIntent = new Intent(fragment.getActivity(), TopicListActivity.class);
      forumIntent.putExtra("forum", forum);
      fragment.startActivity(forumIntent);
    }
  }
}
