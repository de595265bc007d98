/*
 * Handles taps on the normal category list by passing the tapped link and its permission tag to
 * the activity's startVideoActivity.
 */
package com.evdatra.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evdatra.app.vo.Link;

class NormalCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final VideoNormalCategoryActivity activity;

    NormalCategoryItemClickListener(VideoNormalCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position != 0) {
            // Position minus one skips the header row, so position 1 reads links.get(0).
            Link link = activity.links.get(position-1);
            activity.startVideoActivity(link, link.getPerm());
        }
    }

}
