/*
 * Opens the VIP video screen for the category tapped in the video category pager.
 */
package com.evdatra.app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evdatra.app.ui.activity.VipVideoActivity;
import com.evdatra.app.vo.Link;

class VideoCateItemClickListener implements AdapterView.OnItemClickListener {
  final VideoCatePager pager;

  VideoCateItemClickListener(VideoCatePager videoCatePager) {
    pager = videoCatePager;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Row 0 is skipped and the rest shift by one, so row 3 reads links.get(2).
    if (position != 0) {
      Link link = pager.links.get(position - 1);
      Intent intent = new Intent(pager.fragment.getActivity(), VipVideoActivity.class);
      intent.putExtra("api_url", link.getUrl());
      intent.putExtra("name", link.getName());
      // The perm extra is added only when it is non-null and non-empty; otherwise the extra is
      // absent.
      if (link.getPerm() != null && !link.getPerm().equals("")) {
        intent.putExtra("perm", link.getPerm());
      }
      pager.fragment.startActivity(intent);
    }
  }
}
