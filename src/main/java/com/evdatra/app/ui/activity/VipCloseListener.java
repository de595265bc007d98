package com.evdatra.app.ui.activity;

import android.view.View;

/**
 * Click handler that finishes the held VIP video activity when the attached view is tapped.
 */
class VipCloseListener implements View.OnClickListener {
    final VipVideoActivity activity;

    VipCloseListener(VipVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
