/*
 * Bottom-tab handler for the video page: it sets the title, switches page, selects the tapped
 * StatusButton and then tells the discover fragment it has appeared.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

import com.evdatra.app.ui.widget.StatusButton;

class DiscoverClickListener implements View.OnClickListener {
    final MainActivity activity;

    DiscoverClickListener(MainActivity mainactivity) {
       this.activity = mainactivity;
    }
    @Override
    public void onClick(View view) {
        activity.setTitle("发现");
        activity.switchToPage(MainActivity.PAGE_VIDEO);
        activity.resetButtonStatus();
        ((StatusButton) view).setStatusSelected(true);
        activity.mDiscoverFragment.appear();
    }
}
