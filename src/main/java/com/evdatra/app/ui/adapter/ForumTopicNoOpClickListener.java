/*
 * Click listener whose onClick does nothing; it stores the given ForumTopicAdapter and never reads
 * it.
 */
package com.evdatra.app.ui.adapter;

import android.view.View;

class ForumTopicNoOpClickListener implements View.OnClickListener {

    final ForumTopicAdapter adapter;

    ForumTopicNoOpClickListener(ForumTopicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }
}
