/*
 * Field holder for a simple topic row's title text and divider, plus the ForumTopicAdapter passed
 * in.
 */
package com.evdatra.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

class ForumTopicSimpleViewHolder {
    TextView titleText;
    View divider;

    final ForumTopicAdapter adapter;

    ForumTopicSimpleViewHolder(ForumTopicAdapter adapter) {
        this.adapter = adapter;
    }
}
