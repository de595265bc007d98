/*
 * Bottom-tab handler that shows the forum page under its own title and marks the tapped
 * StatusButton as selected.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

import com.evdatra.app.ui.widget.StatusButton;

class CommunityClickListener implements View.OnClickListener {
    final MainActivity activity;

    CommunityClickListener(MainActivity mainactivity) {
       this.activity = mainactivity;
    }

    @Override
    public void onClick(View view) {
    	activity.setTitle("象吧");
        activity.switchToPage(MainActivity.PAGE_FORUM);
        // The reset comes before selecting, or the tapped button would be cleared as well.
        activity.resetButtonStatus();
        ((StatusButton) view).setStatusSelected(true);
    }
}
