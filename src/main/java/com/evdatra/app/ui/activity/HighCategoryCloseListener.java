/*
 * Click handler that finishes the held high-category activity whenever the attached view is
 * tapped, closing that screen.
 */
package com.evdatra.app.ui.activity;

import android.view.View;

class HighCategoryCloseListener implements View.OnClickListener {
    final VideoHighCategoryActivity activity;

    HighCategoryCloseListener(VideoHighCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
