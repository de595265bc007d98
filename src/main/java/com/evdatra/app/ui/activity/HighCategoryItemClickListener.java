/*
 * Opens the VIP video list for a tapped category by passing the link's URL, name and any
 * permission tag as intent extras to VipVideoActivity.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evdatra.app.vo.Link;

class HighCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final VideoHighCategoryActivity activity;

    HighCategoryItemClickListener(VideoHighCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position != 0) {
            // Subtracting one maps the row past the header onto links, so position 3 reads
            // links.get(2).
            Link link = activity.links.get(position-1);
            Intent intent = new Intent(activity, VipVideoActivity.class);
            intent.putExtra("api_url", link.getUrl());
            intent.putExtra("name", link.getName());
            // A null or empty perm is left out, so VipVideoClickListener later reads a null "perm"
            // extra and skips its permission check.
            if(link.getPerm()!= null && !link.getPerm().equals("")) {
                intent.putExtra("perm", link.getPerm());
            }
            activity.startActivity(intent);
        }
    }

}
