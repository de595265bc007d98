/*
 * Click handler that finishes the held normal-category activity when the attached view is tapped,
 * closing that screen.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class NormalCategoryCloseListener implements View.OnClickListener {
    final VideoNormalCategoryActivity activity;

    NormalCategoryCloseListener(VideoNormalCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
