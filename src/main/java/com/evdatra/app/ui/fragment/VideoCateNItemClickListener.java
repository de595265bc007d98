/*
 * Hands a tapped category to the video fragment's startVideoActivity, together with the link's
 * perm value.
 */
package com.evdatra.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evdatra.app.vo.Link;

class VideoCateNItemClickListener implements AdapterView.OnItemClickListener {
  final VideoCateNPager pager;

  VideoCateNItemClickListener(VideoCateNPager videoCateNPager) {
    pager = videoCateNPager;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Row 0 is ignored, and row n maps to links.get(n - 1).
    if (position != 0) {
      Link link = pager.links.get(position - 1);
      pager.fragment.startVideoActivity(link, link.getPerm());
    }
  }
}
